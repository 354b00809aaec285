// Stand-in for the map renderer's LineDrawable: a polyline of geo points with a replaceable style.
package org.oscim.e.c.a;

import java.util.ArrayList;
import java.util.List;

public class c implements a_2 {
    public final List<org.oscim.core.GeoPoint> points;
    public e style;

    public c(List<org.oscim.core.GeoPoint> points) {
        this(points, null);
    }

    public c(List<org.oscim.core.GeoPoint> points, e style) {
        this.points = new ArrayList<>(points);
        this.style = style;
    }

    public void a(e style) {
        this.style = style;
    }
}
