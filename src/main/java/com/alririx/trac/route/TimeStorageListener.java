/*
 * Saves the clock reading into the track bundle when a track starts. When it stops, the listener
 * resets the clock and reloads the banked time from the bundle field that matches the mode.
 */
package com.alririx.trac.route;

import com.alririx.proto.data.EpochTime;
import com.alririx.trac.storage.TrackBundle;
import com.alririx.trac.storage.TrackConverter;
import com.alririx.trac.storage.TrackListener;

class TimeStorageListener implements TrackListener {
    final TimeSensor owner;

    TimeStorageListener(TimeSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onTrackStarted(TrackBundle bundle) {
        // Elapsed milliseconds are stored as an EpochTime: the work clock in workTime, the total
        // clock in totalTime.
        EpochTime value = TrackConverter.toEpochTime(owner.currentElapsed());
        if (owner.isWork) {
            bundle.workTime = value;
        } else {
            bundle.totalTime = value;
        }
    }

    @Override
    public void onTrackStopped(TrackBundle bundle) {
        // reset restarts the live span now and clears pathVisible. Afterwards the total clock runs
        // on from the restored value, while the work clock holds it until the path is visible
        // again. If the field is null, the banked time stays 0.
        owner.reset();
        EpochTime point = owner.isWork ? bundle.workTime : bundle.totalTime;
        if (point != null)
            owner.accumulatedMs = point.value;
        owner.postDisplay(owner.accumulatedMs);
    }
}
