// Stand-in for the map renderer's GLState: no GL in the plain view.
package org.oscim.renderer;

public final class h {
    private h() {
    }

    public static void a(boolean depthTest, boolean stencilTest) {
    }

    public static void a(boolean blend) {
    }

    public static void a(int attrib1, int attrib2) {
    }
}
