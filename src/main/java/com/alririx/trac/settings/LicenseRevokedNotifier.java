/*
 * Runs on the main thread after a revocation: shows a license-revoked toast and sends the user
 * back to the splash screen.
 */
package com.alririx.trac.settings;

import android.widget.Toast;

import tech.sigro.navigator.R;

class LicenseRevokedNotifier implements Runnable {
    final LicenseManager manager;
    LicenseRevokedNotifier(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Toast.makeText(manager.context,
                manager.context.getResources().getString(R.string.license_revoked),
                Toast.LENGTH_SHORT).show();

        manager.returnToSplash();
    }
}
