// Stand-in for the map renderer's Box: an axis-aligned area, in map coordinates or degrees.
package org.oscim.core;

public class Box {
    public double xmin, ymin, xmax, ymax;

    /** Converts in place from map coordinates (mercator 0..1) to degrees. */
    public void map2mercator() {
        double y0 = ymin;
        xmin = MercatorProjection.toLongitude(xmin);
        xmax = MercatorProjection.toLongitude(xmax);
        ymin = MercatorProjection.toLatitude(ymax);
        ymax = MercatorProjection.toLatitude(y0);
    }

    public boolean contains(double x, double y) {
        return xmin <= x && x <= xmax && ymin <= y && y <= ymax;
    }
}
