/*
 * Base for dialog fragments whose window takes the host activity's system UI visibility.
 * setupDialog leaves the window unfocusable, and show then copies the visibility flags and clears
 * that flag, so the two steps depend on this order.
 */
package com.alririx.trac;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

public abstract class FullScreenDialogFragment extends DialogFragment {
    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        super.setupDialog(dialog, style);
        // Keep the dialog unfocusable until the system UI visibility is copied from the activity
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        super.show(manager, tag);
        syncWindowFlags(manager);
    }

    private void syncWindowFlags(final FragmentManager manager) {
        // Runs the queued show transaction so that getDialog returns the created dialog before its
        // window is touched.
        manager.executePendingTransactions();
        getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        // Make the window focusable again
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
