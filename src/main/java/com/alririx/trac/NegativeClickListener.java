/*
 * Handles the loading dialog's negative button: it forwards a BUTTON_NEGATIVE click to the
 * fragment's cancel listener and dismisses the dialog, and does nothing when no listener is set.
 */
package com.alririx.trac;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final LoadingDialogFragment fragment;

    NegativeClickListener(final LoadingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (fragment.cancelListener != null) {
            fragment.cancelListener.onClick(fragment.getDialog(), DialogInterface.BUTTON_NEGATIVE);
            fragment.dismissAllowingStateLoss();
        }
    }
}
