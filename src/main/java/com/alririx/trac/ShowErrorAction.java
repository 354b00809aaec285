/*
 * UI-thread runnable that passes a licensing error message to the splash activity's showError,
 * which makes it visible.
 */
package com.alririx.trac;

class ShowErrorAction implements Runnable {

    final SplashLicenseListener owner;
    final String message;

    ShowErrorAction(final SplashLicenseListener owner, final String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.activity.showError(message);
    }

}
