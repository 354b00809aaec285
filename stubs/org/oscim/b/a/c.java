// Stand-in for the map renderer's Color helpers (ARGB ints).
package org.oscim.b.a;

public final class c {
    private c() {
    }

    public static int a(int r, int g, int b) {
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    public static int a(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static int e(int c) {
        return (c >>> 24) & 0xFF;
    }

    public static int f(int c) {
        return (c >> 16) & 0xFF;
    }

    public static int g(int c) {
        return (c >> 8) & 0xFF;
    }

    public static int h(int c) {
        return c & 0xFF;
    }
}
