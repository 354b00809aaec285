// Stand-in for the map renderer's LineStyle.
package org.oscim.theme.styles;

public class LineStyle {
    public final int level, color;
    public final float width;

    public LineStyle(int level, int color, float width) {
        this.level = level;
        this.color = color;
        this.width = width;
    }
}
