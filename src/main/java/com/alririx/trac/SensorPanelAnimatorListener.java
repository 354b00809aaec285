/*
 * Makes the activity's sensor panel space visible when an animation ends. Android also calls
 * onAnimationEnd after a cancel, so a cancelled animation shows the panel too.
 */
package com.alririx.trac;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SensorPanelAnimatorListener extends AnimatorListenerAdapter {
    final MapActivity activity;

    SensorPanelAnimatorListener(MapActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.sensorPanelSpace.setVisibility(View.VISIBLE);
    }
}
