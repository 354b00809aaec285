/*
 * Runnable run on the UI thread once licensing finishes with a stored serial number; it calls
 * applyFullscreen.
 */
package com.alririx.trac;

class EnableButtonsOnLicenseAction implements Runnable {

    final SplashLicenseListener owner;

    EnableButtonsOnLicenseAction(final SplashLicenseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.activity.applyFullscreen();

    }

}
