// Stand-in for the map renderer's GLShader: the plain view has no GL context, so no program is compiled.
package org.oscim.renderer;

public class GLShader {
    public boolean create(String shaderFile) {
        return false;
    }

    public int getAttrib(String name) {
        return -1;
    }

    public int getUniform(String name) {
        return -1;
    }

    public void useProgram() {
    }
}
