// Stand-in for the map renderer's Color helpers (ARGB ints).
package org.oscim.backend.canvas;

public final class Color {
    private Color() {
    }

    public static int get(int r, int g, int b) {
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    public static int get(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static int a(int c) {
        return (c >>> 24) & 0xFF;
    }

    public static int r(int c) {
        return (c >> 16) & 0xFF;
    }

    public static int g(int c) {
        return (c >> 8) & 0xFF;
    }

    public static int b(int c) {
        return c & 0xFF;
    }
}
