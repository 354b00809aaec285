package com.alririx.trac;

import org.oscim.c.b_2;

/**
 * Supplies the vehicle position, its screen point and the trail ends to map layers.
 */
public interface VehicleTracker {
    void addListener(TrackEventListener listener);

    void updatePosition();

    void removeListener(TrackEventListener listener);

    GeoPosition getPosition();

    b_2 getPositionPoint();

    TrailEnds getTrail();
}
