/*
 * Feeds track segment events into the PathTotalSensor distance sum while that sensor is running.
 * It posts the rounded sum for display after each fix except the first, which only sets the
 * anchor.
 */
package com.alririx.trac.route;

import com.alririx.trac.ActivityState;
import com.alririx.trac.GeoPosition;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.TrailEnds;
import com.alririx.trac.util.GeoMath;

class PathLocationListener implements TrackEventListener {
    final PathTotalSensor owner;

    PathLocationListener(PathTotalSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onSegmentAdded(long eventTime, GeoPosition geoPosition, TrailEnds trailEnds) {
        // PathTotalSensor.stop clears running, so segments that arrive after stop add nothing.
        if (!owner.running)
            return;

        org.oscim.core.GeoPoint location = new org.oscim.core.GeoPoint(geoPosition.latitude,
                geoPosition.longitude);

        if (owner.lastLocation == null) {
            owner.lastLocation = location;
        } else {
            double distance = owner.lastLocation.sphericalDistance(location);
            // A shorter step leaves the anchor in place, so slow drift still counts once it
            // reaches 0.5 from that anchor. For example, with anchor A, a fix 0.3 away is skipped;
            // the next fix, 0.6 from A, is added and becomes the anchor.
            if (!Double.isNaN(distance) && distance >= 0.5) {
                owner.totalDistance += distance;
                owner.lastLocation = location;
            }
            // Only the displayed value is rounded; totalDistance keeps the unrounded sum.
            double result = GeoMath.roundTo(owner.totalDistance, 0.5);
            owner.updateTotal(result);
        }
    }

    @Override
    public void onVisibilityChanged(long eventTime, boolean isPathVisible) {
        // do nothing
    }

    @Override
    public void onStateChanged(long eventTime, ActivityState state) {
        // do nothing
    }
}
