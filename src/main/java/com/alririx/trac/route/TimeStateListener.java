/*
 * Updates a TimeSensor's clock state on path visibility changes. It ignores segment and
 * activity-state events, and ignores every event while the sensor is not running.
 */
package com.alririx.trac.route;

import com.alririx.trac.ActivityState;
import com.alririx.trac.GeoPosition;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.TrailEnds;

class TimeStateListener implements TrackEventListener {
    final TimeSensor owner;

    TimeStateListener(TimeSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onSegmentAdded(long eventTime, GeoPosition geoPosition, TrailEnds trailEnds) {
        // do nothing
    }

    @Override
    public void onVisibilityChanged(long eventTime, boolean isPathVisible) {
        if (!owner.running)
            return;

        if (owner.isWork) {
            // Only an actual change does anything: hiding banks the visible span, and showing
            // restarts the live span. For example, startTime 1000 hidden at 6000 adds 5000. A
            // repeated event with the same visibility changes nothing.
            if (owner.pathVisible && !isPathVisible) {
                owner.accumulatedMs += eventTime - owner.startTime;
            } else if (!owner.pathVisible && isPathVisible) {
                owner.startTime = eventTime;
            }
        }

        // pathVisible is kept also for the total clock, where it does not affect the count.
        owner.pathVisible = isPathVisible;
    }

    @Override
    public void onStateChanged(long eventTime, ActivityState state) {
        // do nothing
    }
}
