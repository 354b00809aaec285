/*
 * Runnable for the UI thread that calls the splash activity's applyFullscreen, which re-enables
 * its start buttons.
 */
package com.alririx.trac;

class EnableButtonsAction implements Runnable {

    final SplashLicenseListener owner;

    EnableButtonsAction(final SplashLicenseListener owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.activity.applyFullscreen();
    }

}
