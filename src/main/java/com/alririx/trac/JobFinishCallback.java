package com.alririx.trac;

import android.view.View;

import com.alririx.trac.lightbar.LightBarFragment;

import tech.sigro.navigator.R;

class JobFinishCallback extends EmptyCallback {
    final MapActivity activity;
    final LoadingDialogFragment dialog;

    JobFinishCallback(MapActivity activity, LoadingDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    /**
     * Returns the controls to the idle look and removes the vehicle and navigation fragments in
     * one transaction. It also drops the application's job controller and stops the tracker.
     */
    @Override
    public void onSuccess(Object data) {
        activity.jobStarted = false;
        activity.startStop.setImageResource(R.drawable.btn_start);
        activity.startText.setVisibility(View.VISIBLE);
        activity.stopText.setVisibility(View.INVISIBLE);
        activity.menu.setImageResource(R.drawable.btn_menu);
        activity.getSupportFragmentManager().beginTransaction().remove(activity.vehicleController).remove(activity.navigationFragment).commit();
        activity.application.setJobController(null);
        ((LightBarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.lightbar)).setReadoutVisible(false);
        activity.jobTracker.stop();

        // Tracker data and sync state are wiped only when clear_on_job_finish is true. Otherwise
        // the stopped track stays.
        if (activity.getResources().getBoolean(R.bool.clear_on_job_finish)) {
            activity.jobTracker.resetAll();
            activity.vehicleTracker.clearLayers();
        }
        // The dialog is hidden only on success and after all cleanup.
        dialog.dismissAllowingStateLoss();
    }
}
