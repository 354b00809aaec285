// Stand-in for the map renderer's MarkerItem: a titled point with a marker symbol.
package org.oscim.e.a;

public class f {
    public final String title, description;
    private org.oscim.core.GeoPoint point;
    public l symbol;

    public f(String title, String description, org.oscim.core.GeoPoint point) {
        this.title = title;
        this.description = description;
        this.point = point;
    }

    public void a(l symbol) {
        this.symbol = symbol;
    }

    public org.oscim.core.GeoPoint a() {
        return point;
    }

    public void a(org.oscim.core.GeoPoint point) {
        this.point = point;
    }
}
