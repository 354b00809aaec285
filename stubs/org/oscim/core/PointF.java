// Stand-in for the map renderer's PointF (float x, y).
package org.oscim.core;

public class PointF {
    public float x, y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
