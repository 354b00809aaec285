/*
 * Receives LicenseManager callbacks for SplashActivity and posts each event's work through
 * runOnUiThread, so views are touched on the UI thread. onFinished re-enables the buttons when a
 * serial number is stored and otherwise falls back to onNotRegistered, which does the same through
 * another runnable. onLicensed reads the license expiry and starts a TrialCountdownTask with it.
 */
package com.alririx.trac;

import com.alririx.trac.settings.LicenseListener;
import com.alririx.trac.settings.LicenseManager;

class SplashLicenseListener implements LicenseListener {

    final SplashActivity activity;

    SplashLicenseListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotRegistered() {
        activity.runOnUiThread(new EnableButtonsAction(this));
    }

    @Override
    public void onFinished() {
        if( LicenseManager.getInstance().getSerialNumber() != null ) {
            activity.runOnUiThread(new EnableButtonsOnLicenseAction(this));
        } else {
            onNotRegistered();
        }
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(new ShowErrorAction(this, error));
    }

    @Override
    public void onLoading() {
        activity.runOnUiThread(new ShowSerialAction(this));
    }

    @Override
    public void onLicensed() {
        Long expiry = LicenseManager.getInstance().getLicenseExpiry();
        activity.runOnUiThread(new TrialCountdownTask(this, expiry));
    }

}
