// Stand-in for the map renderer's vector Style: stroke width/colour, fill colour, buffer; built with a Builder.
package org.oscim.e.c.a;

public class e {
    public final float a;
    public final int b;
    public final int fillColor;
    public final double buffer;

    private e(Builder builder) {
        a = builder.strokeWidth;
        b = builder.strokeColor;
        fillColor = builder.fillColor;
        buffer = builder.buffer;
    }

    public float a() {
        return a;
    }

    public int b() {
        return b;
    }

    public static Builder d() {
        return new Builder();
    }

    public static final class Builder {
        float strokeWidth = 1;
        int strokeColor = 0xFF000000, fillColor;
        double buffer = 1;

        public Builder a(int color) {
            strokeColor = color;
            return this;
        }

        public Builder a(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder b(int color) {
            fillColor = color;
            return this;
        }

        public Builder a(double v) {
            buffer = v;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
