/*
 * Handles the finish-job dialog. Positive finishes the job with false. Neutral opens a second
 * confirmation whose ClearWorkListener finishes the job with true and closes this dialog.
 */
package com.alririx.trac;

import android.support.v4.app.DialogFragment;

import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.controls.DialogButton;
import com.alririx.trac.controls.DialogButtonListener;

import tech.sigro.navigator.R;

class RemoveWorkListener implements DialogButtonListener {
    final MapActivity activity;

    RemoveWorkListener(MapActivity activity) {
        this.activity = activity;

    }

    @Override
    public boolean onButtonClicked(DialogFragment dialog, DialogButton button) {
        if (button == DialogButton.POSITIVE) {
            activity.finishJob(false);
        } else if (button == DialogButton.NEUTRAL) {
            // The current dialog is handed to ClearWorkListener so it can dismiss it once the
            // removal is confirmed.
            ConfirmationDialogFragment.newInstance(R.string.remove_work_message, R.string.back, 0,
                    R.string.remove, new ClearWorkListener(this, dialog)
            ).show(activity.getSupportFragmentManager(), null);
            // Neutral is the only button that returns false. The other buttons return true.
            return false;
        }
        return true;
    }
}
