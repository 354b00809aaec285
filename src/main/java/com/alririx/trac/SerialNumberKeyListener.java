/*
 * Key listener for the serial number field: pressing Enter hides the soft keyboard and triggers
 * serial activation on the splash activity.
 */
package com.alririx.trac;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SerialNumberKeyListener implements View.OnKeyListener {
    final SplashActivity activity;

    SerialNumberKeyListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only key-down is handled, so one Enter press activates once; returning true consumes it,
        // and every other key passes on with false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // [Enter] hides the keyboard and activates the serial number
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.serialNumberEdit.getWindowToken(), 0);
                activity.activateSerial();
                return true;
            }
        }
        return false;
    }
}
