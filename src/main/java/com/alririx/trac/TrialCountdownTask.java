/*
 * Splash step run after the license check. It opens the map when there is no trial end or a trial
 * has already started. Otherwise it hides the trial selector and shows a continue button labelled
 * with the remaining whole days.
 */
package com.alririx.trac;

import android.view.View;
import android.widget.Button;

import tech.sigro.navigator.R;

class TrialCountdownTask implements Runnable {
    final Long trialEnd;
    final SplashLicenseListener owner;

    TrialCountdownTask(final SplashLicenseListener owner, final Long trialEnd) {
        this.owner = owner;
        this.trialEnd = trialEnd;
    }

    public void run() {
        if (trialEnd == null || owner.activity.trialStarted) {
            owner.activity.openMap();
        } else {
            owner.activity.findViewById(R.id.trial_selector).setVisibility(View.GONE);
            final Button button = (Button) owner.activity.findViewById(R.id.continue_trial);
            button.setVisibility(View.VISIBLE);
            // trialEnd is in epoch seconds; e.g. 200000 seconds ahead gives 2 days, since the
            // division truncates.
            final long daysLeft = (trialEnd.longValue() - (System.currentTimeMillis() / 1000L)) / 60 / 60 / 24;
            button.setText(
                    String.format(
                            owner.activity.getString(R.string.continue_trial),
                            daysLeft));
        }
    }
}
