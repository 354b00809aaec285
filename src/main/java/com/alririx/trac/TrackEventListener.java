package com.alririx.trac;

/**
 * Callbacks about a track, each identified by its trackId.
 */
public interface TrackEventListener {
    void onStateChanged(long trackId, ActivityState newState);
    void onSegmentAdded(long trackId, GeoPosition position, TrailEnds trailEnds);
    void onVisibilityChanged(long trackId, boolean visible);
}
