/*
 * Bridges a track-loading job to the tracker. When storage reports the loaded TrackBundle, it
 * clears the tracker's extrapolation state, marks the source available and notifies listeners. It
 * then resumes both layers and reattaches the location listener before reporting success to the
 * wrapped callback. Progress and failure pass straight through.
 */
package com.alririx.trac;

import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.storage.TrackBundle;

class JobCallback implements Callback {
    final VehicleTrackerImpl controller;
    final Callback callback;

    JobCallback(final VehicleTrackerImpl controller, final Callback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final Object param) {
        onLoaded((TrackBundle) param);
    }

    @Override
    public void onProgress(final float progress) {
        callback.onProgress(progress);
    }

    public void onLoaded(final TrackBundle track) {
        // Reset under the tracker's lock, so that a fix handled concurrently does not mix old
        // positions into the freshly loaded track.
        synchronized (controller.lock) {
            controller.extrapolatedPosition = null;
            controller.lastPosition = null;
            controller.originPosition = null;
            controller.lastUpdateNanos = 0;
            controller.currentPosition = null;
            controller.status = SourceStatus.AVAILABLE;
        }
        controller.notifyTracking(System.currentTimeMillis());
        controller.notifyListeners(System.currentTimeMillis());
        controller.trailLayer.resume();
        controller.pathLayer.resume();
        controller.locationSource.addListener(controller.updateTask);
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(final Throwable t) {
        callback.onFailure(t);
    }
}
