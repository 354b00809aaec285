/*
 * Clears the stored license and signature, then re-runs refreshLicense; with a serial stored,
 * verification then fails and a fresh license is requested from the server.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;

class LicenseResetTask implements Runnable {
    final LicenseManager manager;
    final LicenseListener listener;
    LicenseResetTask(LicenseManager manager, LicenseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onLoading();

        SharedPreferences.Editor editor = manager.prefs.edit();
        editor.remove("license");
        editor.remove("licenseSignature");
        editor.apply();

        manager.refreshLicense(listener);
    }
}
