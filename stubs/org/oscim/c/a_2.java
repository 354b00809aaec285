// Stand-in for the map renderer's Box: an axis-aligned area, in map coordinates or degrees.
package org.oscim.c;

public class a_2 {
    public double xmin, ymin, xmax, ymax;

    /** Converts in place from map coordinates (mercator 0..1) to degrees. */
    public void a() {
        double y0 = ymin;
        xmin = g.toLongitude(xmin);
        xmax = g.toLongitude(xmax);
        ymin = g.toLatitude(ymax);
        ymax = g.toLatitude(y0);
    }

    public boolean a(double x, double y) {
        return xmin <= x && x <= xmax && ymin <= y && y <= ymax;
    }
}
