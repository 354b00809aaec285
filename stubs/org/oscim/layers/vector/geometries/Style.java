// Stand-in for the map renderer's vector Style: stroke width/colour, fill colour, buffer; built with a Builder.
package org.oscim.layers.vector.geometries;

public class Style {
    public final float strokeWidth;
    public final int strokeColor;
    public final int fillColor;
    public final double buffer;

    private Style(Builder builder) {
        strokeWidth = builder.strokeWidth;
        strokeColor = builder.strokeColor;
        fillColor = builder.fillColor;
        buffer = builder.buffer;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        float strokeWidth = 1;
        /**
         * Stroke colour defaults to opaque black and fill colour to 0 in this stub, unlike the
         * library's builder, which defaults both to gray.
         */
        int strokeColor = 0xFF000000, fillColor;
        double buffer = 1;

        public Builder strokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Builder strokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder fillColor(int color) {
            fillColor = color;
            return this;
        }

        public Builder buffer(double v) {
            buffer = v;
            return this;
        }

        public Style build() {
            return new Style(this);
        }
    }
}
