// Stand-in for the map renderer's MercatorProjection: degrees <-> map coordinates (0..1).
package org.oscim.core;

public final class MercatorProjection {
    private static final double LATITUDE_MAX = 85.05112877980659;

    private MercatorProjection() {
    }

    public static double longitudeToX(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double latitudeToY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-LATITUDE_MAX, Math.min(LATITUDE_MAX, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public static double toLatitude(double y) {
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }

    public static double toLongitude(double x) {
        return 360 * (x - 0.5);
    }
}
