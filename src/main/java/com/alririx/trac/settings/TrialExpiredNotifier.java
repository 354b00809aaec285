/*
 * Posted by verifyLicense to fire ten seconds after the demo license expires: shows a
 * trial-expired toast and returns the user to the splash screen.
 */
package com.alririx.trac.settings;

import android.widget.Toast;

import tech.sigro.navigator.R;

class TrialExpiredNotifier implements Runnable {
    final LicenseManager manager;
    TrialExpiredNotifier(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Toast.makeText(manager.context,
                manager.context.getResources().getString(R.string.trial_period_expired),
                Toast.LENGTH_SHORT).show();

        manager.returnToSplash();
    }
}
