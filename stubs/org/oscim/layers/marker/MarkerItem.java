// Stand-in for the map renderer's MarkerItem: a titled point with a marker symbol.
package org.oscim.layers.marker;

public class MarkerItem {
    public final String title, description;
    private org.oscim.core.GeoPoint point;
    public MarkerSymbol symbol;

    public MarkerItem(String title, String description, org.oscim.core.GeoPoint point) {
        this.title = title;
        this.description = description;
        this.point = point;
    }

    public void setMarker(MarkerSymbol symbol) {
        this.symbol = symbol;
    }

    public org.oscim.core.GeoPoint getPoint() {
        return point;
    }

    public void setPoint(org.oscim.core.GeoPoint point) {
        this.point = point;
    }
}
