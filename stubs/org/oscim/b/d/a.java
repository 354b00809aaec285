// Stand-in for the map renderer's GL ES 2.0 calls: the plain view has no GL context, so these do nothing.
package org.oscim.b.d;

public final class a {
    private a() {
    }

    public static void e(int sfactor, int dfactor) {
    }

    public static void a(int index, int size, int type, boolean normalized, int stride, int offset) {
    }

    public static void a(int mode, int count, int type, int offset) {
    }
}
