// Stand-in for the map renderer's strip drawable: segments given as point pairs; the list is kept by reference and may grow.
package org.oscim.e.c.a;

import java.util.List;

public class h implements a_2 {
    public final List<org.oscim.core.GeoPoint> points;
    public final e style;

    public h(List<org.oscim.core.GeoPoint> points, e style) {
        this.points = points;
        this.style = style;
    }
}
