// Stand-in for the map renderer's GLState: no GL in the plain view.
package org.oscim.renderer;

public final class GLState {
    private GLState() {
    }

    public static void test(boolean depthTest, boolean stencilTest) {
    }

    public static void blend(boolean blend) {
    }

    public static void enableVertexArrays(int attrib1, int attrib2) {
    }
}
