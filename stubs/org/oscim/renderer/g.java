// Stand-in for the map renderer's GLShader: the plain view has no GL context, so no program is compiled.
package org.oscim.renderer;

public class g {
    public boolean a(String shaderFile) {
        return false;
    }

    public int b(String name) {
        return -1;
    }

    public int c(String name) {
        return -1;
    }

    public void a() {
    }
}
