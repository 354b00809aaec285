// Stand-in for the map renderer's strip drawable: segments given as point pairs; the list is kept by reference and may grow.
package org.oscim.layers.vector.geometries;

import java.util.List;

public class SegmentsDrawable implements Drawable {
    public final List<org.oscim.core.GeoPoint> points;
    public final Style style;

    public SegmentsDrawable(List<org.oscim.core.GeoPoint> points, Style style) {
        this.points = points;
        this.style = style;
    }
}
