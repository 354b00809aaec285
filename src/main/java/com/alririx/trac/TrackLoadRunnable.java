package com.alririx.trac;

class TrackLoadRunnable implements Runnable {
    final MapActivity activity;
    final long trackId;
    final LoadingDialogFragment dialog;

    TrackLoadRunnable(MapActivity activity, long trackId, LoadingDialogFragment dialog) {
        this.activity = activity;
        this.trackId = trackId;
        this.dialog = dialog;

    }

    /**
     * Marks the job removable and goes fullscreen before the asynchronous load starts.
     * TrackLoadCallback handles the outcome.
     */
    @Override
    public void run() {
        activity.jobRemovable = true;
        activity.applyFullscreen();
        activity.vehicleTracker.loadJob(trackId, new TrackLoadCallback(this));
    }
}
