/*
 * Writes the path total into the track bundle when a track starts. When it stops, the listener
 * resets the sensor and restores the total from the bundle, or leaves it at zero if the bundle has
 * no distance.
 */
package com.alririx.trac.route;

import com.alririx.trac.storage.TrackBundle;
import com.alririx.trac.storage.TrackConverter;
import com.alririx.trac.storage.TrackListener;

class PathStorageListener implements TrackListener {
    final PathTotalSensor owner;

    PathStorageListener(PathTotalSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onTrackStarted(TrackBundle bundle) {
        bundle.distance = TrackConverter.toScalarValue(owner.totalDistance);
    }

    @Override
    public void onTrackStopped(TrackBundle bundle) {
        owner.reset();
        if (bundle.distance != null)
            owner.totalDistance = bundle.distance.value;
        // Posted after the zero that reset posts, so the restored value is the one shown last.
        owner.updateTotal(owner.totalDistance);
    }
}
