/*
 * Receives the outcome of TrackLoadRunnable's track load. Progress goes to the loading dialog. On
 * success the job resumes, or, if the activity is paused, is marked for restore. On failure the
 * error is logged, reported to Crashlytics and shown as a toast.
 */
package com.alririx.trac;

import com.crashlytics.android.Crashlytics;

import tech.sigro.navigator.R;

class TrackLoadCallback implements Callback {
    final TrackLoadRunnable job;

    TrackLoadCallback(TrackLoadRunnable job) {
        this.job = job;

    }

    @Override
    public void onSuccess(Object data) {
        // A non-null result that is not a Void would throw ClassCastException here.
        onComplete((Void) data);
    }

    @Override
    public void onProgress(float progress) {
        job.dialog.setProgress(progress);
    }

    public void onComplete(Void result) {
        job.dialog.dismissAllowingStateLoss();
        if (!job.activity.paused) {
            job.activity.resumeJob(job.trackId);
        } else {
            // When the activity is paused, the resume is left for later through jobRestorePending.
            job.activity.jobRestorePending = true;
        }
    }

    @Override
    public void onFailure(Throwable th) {
        job.dialog.dismissAllowingStateLoss();
        MapActivity.LOG.error("Error loading track " + job.trackId, th);
        Crashlytics.logException(th);
        job.activity.showToast(R.string.error_job_loading);
    }
}
