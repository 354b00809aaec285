// Stand-in for the map renderer's LineStyle.
package org.oscim.theme.b;

public class e {
    public final int level, color;
    public final float width;

    public e(int level, int color, float width) {
        this.level = level;
        this.color = color;
        this.width = width;
    }
}
