package com.alririx.trac;

/**
 * Callbacks about a track, each stamped with the time of the event in milliseconds.
 */
public interface TrackEventListener {
    void onStateChanged(long timestamp, ActivityState newState);
    void onSegmentAdded(long timestamp, GeoPosition position, TrailEnds trailEnds);
    void onVisibilityChanged(long timestamp, boolean visible);
}
