// Stand-in for the map renderer's Point (x, y).
package org.oscim.core;

public class Point {
    public double x, y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
