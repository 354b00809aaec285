/*
 * Periodically checks the demo license expiry against the time of the last location fix and sends
 * the user back to the splash screen once it has passed; otherwise it reschedules itself.
 */
package com.alririx.trac.settings;

import android.widget.Toast;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.location.LocationFix;

import tech.sigro.navigator.R;

class LicenseExpiryCheck implements Runnable {
    final LicenseManager manager;
    LicenseExpiryCheck(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LocationFix fix = AgroApplication.getInstance().getLocationService().getLastFix();
        Long licenseExpiry = manager.getLicenseExpiry();

        // Fix time is in milliseconds and the expiry in seconds, hence the division. Without a fix
        // or a demo expiry, or before expiry, the shared expiryCheck runnable is reposted after
        // 21,600,000 ms, six hours, the same as the manager's recheck interval.
        if (fix != null && licenseExpiry != null && licenseExpiry < fix.getTimestamp() / 1000) {
            Toast.makeText(manager.context,
                    manager.context.getResources().getString(R.string.trial_period_expired),
                    Toast.LENGTH_SHORT).show();
            manager.returnToSplash();
        } else {
            // recheck later
            AgroApplication.getInstance().getBackgroundHandler().postDelayed(
                    manager.expiryCheck,
                    21600000L
            );
        }
    }
}
