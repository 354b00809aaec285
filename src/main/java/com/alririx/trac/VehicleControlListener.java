/*
 * Tracker listener that mirrors tracking on/off changes onto the vehicle control fragment's toggle
 * icon; segment and state events are ignored.
 */
package com.alririx.trac;

class VehicleControlListener implements TrackEventListener {
    final VehicleControlFragment fragment;

    VehicleControlListener(final VehicleControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(final long timestamp, final boolean isTracking) {
        fragment.updateToggleIcon(isTracking);
    }

    @Override
    public void onSegmentAdded(final long timestamp, final GeoPosition geoPosition, final TrailEnds trailEnds) {

    }

    @Override
    public void onStateChanged(final long timestamp, final ActivityState state) {

    }
}
