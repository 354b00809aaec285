// Stand-in for the map renderer's GeoPoint: latitude/longitude in degrees, with spherical distance.
package org.oscim.core;

public class GeoPoint {
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * Coordinates are kept as unclamped doubles here, while the library's GeoPoint stores them as
     * microdegree ints.
     */
    private final double latitude, longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Distance to other in metres. */
    public double sphericalDistance(GeoPoint other) {
        return sphericalDistance(latitude, longitude, other.latitude, other.longitude);
    }

    /** Haversine distance in metres. */
    public static double sphericalDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
