/*
 * Contract for a vehicle position source: listener registration, a refresh of the extrapolated
 * position, and queries for the position, its map point and the trail ends.
 */
package com.alririx.trac;

import org.oscim.core.GeoPoint;

public interface VehicleTracker {
    void addListener(TrackEventListener listener);

    void updatePosition();

    void removeListener(TrackEventListener listener);

    GeoPosition getPosition();

    GeoPoint getPositionPoint();

    TrailEnds getTrail();
}
