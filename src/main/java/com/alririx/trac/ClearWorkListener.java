/*
 * Handles the second confirmation that RemoveWorkListener opens. A positive press finishes the job
 * with true and then dismisses the first dialog, which was passed in as fragment.
 */
package com.alririx.trac;

import android.support.v4.app.DialogFragment;

import com.alririx.trac.controls.DialogButton;
import com.alririx.trac.controls.DialogButtonListener;

class ClearWorkListener implements DialogButtonListener {
    final RemoveWorkListener outerListener;
    final DialogFragment fragment;

    ClearWorkListener(RemoveWorkListener outerListener, DialogFragment fragment) {
        this.outerListener = outerListener;
        this.fragment = fragment;

    }

    @Override
    public boolean onButtonClicked(DialogFragment dialog, DialogButton button) {
        if (button == DialogButton.POSITIVE) {
            outerListener.activity.finishJob(true);
            // fragment is the earlier dialog, not the confirmation itself, so both dialogs end up
            // closed.
            fragment.dismissAllowingStateLoss();
        }
        return true;
    }
}
