/*
 * Runs on the UI thread while licensing loads: it shows the stored serial number on the splash
 * screen and colours its label green.
 */
package com.alririx.trac;

import android.widget.TextView;

import com.alririx.trac.settings.LicenseManager;

import tech.sigro.navigator.R;

class ShowSerialAction implements Runnable {

    final SplashLicenseListener owner;

    ShowSerialAction(final SplashLicenseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.activity.showSerialNumber(LicenseManager.getInstance().getSerialNumber());

        TextView label = (TextView) owner.activity.findViewById(R.id.serial_number_label);

        // The colour is ARGB: full alpha and pure green.
        label.setTextColor(0xFF00FF00);

    }

}
