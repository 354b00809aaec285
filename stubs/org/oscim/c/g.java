// Stand-in for the map renderer's MercatorProjection: degrees <-> map coordinates (0..1).
package org.oscim.c;

public final class g {
    private static final double LAT_MAX = 85.05112877980659;

    private g() {
    }

    public static double c(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double a(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-LAT_MAX, Math.min(LAT_MAX, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public static double toLatitude(double y) {
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }

    public static double toLongitude(double x) {
        return 360 * (x - 0.5);
    }
}
