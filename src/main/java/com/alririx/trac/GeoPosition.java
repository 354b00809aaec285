/*
 * Mutable latitude and longitude with an optional heading, built from a location fix; toPoint
 * converts it to a map GeoPoint and leaves the heading out.
 */
package com.alririx.trac;

import com.alririx.trac.location.LocationFix;

import lombok.AllArgsConstructor;

import org.oscim.core.GeoPoint;

@AllArgsConstructor
public class GeoPosition {
    public double latitude;
    public double longitude;
    public Float heading;

    public static GeoPosition fromFix(final LocationFix fix) {
        return new GeoPosition(fix.getLatitude(), fix.getLongitude(), fix.getBearing());
    }

    public GeoPoint toPoint() {
        return new GeoPoint(latitude, longitude);
    }
}
