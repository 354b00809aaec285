// Stand-in for the map renderer's LineDrawable: a polyline of geo points with a replaceable style.
package org.oscim.layers.vector.geometries;

import java.util.ArrayList;
import java.util.List;

public class LineDrawable implements Drawable {
    public final List<org.oscim.core.GeoPoint> points;
    public Style style;

    public LineDrawable(List<org.oscim.core.GeoPoint> points) {
        this(points, null);
    }

    public LineDrawable(List<org.oscim.core.GeoPoint> points, Style style) {
        this.points = new ArrayList<>(points);
        this.style = style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
