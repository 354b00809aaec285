// Stand-in for the map renderer's MapPosition: centre in mercator 0..1, scale, bearing and tilt.
package org.oscim.core;

public class MapPosition {
    public double x = 0.5, y = 0.5, scale = 1;
    public float bearing, tilt;

    public MapPosition() {
    }

    public MapPosition(double lat, double lon, double scale) {
        x = MercatorProjection.longitudeToX(lon);
        y = MercatorProjection.latitudeToY(lat);
        this.scale = scale;
    }

    public MapPosition setBearing(float bearing) {
        // The angle is stored as given here, while the library's setBearing wraps it into
        // -180..180.
        this.bearing = bearing;
        return this;
    }

    public MapPosition setScale(double scale) {
        this.scale = scale;
        return this;
    }

    public void copy(MapPosition o) {
        x = o.x;
        y = o.y;
        scale = o.scale;
        bearing = o.bearing;
        tilt = o.tilt;
    }

    public float getBearing() {
        return bearing;
    }

    public float getTilt() {
        return tilt;
    }

    public double getScale() {
        return scale;
    }

    public double getLatitude() {
        return MercatorProjection.toLatitude(y);
    }

    public double getLongitude() {
        return MercatorProjection.toLongitude(x);
    }
}
