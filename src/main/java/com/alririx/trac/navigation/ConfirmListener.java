/*
 * Receives the cancel dialog's button result and, for the positive button only, resets the A-B
 * manager reached through the owning listener's fragment.
 */
package com.alririx.trac.navigation;

import android.support.v4.app.DialogFragment;

import com.alririx.trac.controls.DialogButton;
import com.alririx.trac.controls.DialogButtonListener;

class ConfirmListener implements DialogButtonListener {

    final CancelClickListener owner;

    ConfirmListener(CancelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onButtonClicked(DialogFragment dialogFragment, DialogButton button) {
        if (button == DialogButton.POSITIVE) {
            owner.fragment.manager.reset();
        }
        // Returns true for every button, including the negative one.
        return true;
    }
}
