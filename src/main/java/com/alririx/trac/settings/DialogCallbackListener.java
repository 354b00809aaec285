/*
 * Starts the database dump when the positive button is pressed; onButtonClicked returns true for
 * every button, positive or not.
 */
package com.alririx.trac.settings;

import com.alririx.trac.controls.DialogButton;
import com.alririx.trac.controls.DialogButtonListener;

class DialogCallbackListener implements DialogButtonListener {
    final OtherSettingsFragment fragment;

    DialogCallbackListener(OtherSettingsFragment target) {
        fragment = target;
    }

    @Override
    public boolean onButtonClicked(android.support.v4.app.DialogFragment dialog, DialogButton button) {
        if (button == DialogButton.POSITIVE) {
            fragment.dumpDatabase();
        }
        return true;
    }
}
