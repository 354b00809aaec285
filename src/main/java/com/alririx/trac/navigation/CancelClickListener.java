/*
 * Handles a tap on the A-B cancel button: it vibrates, then shows a yes/no confirmation dialog
 * whose ConfirmListener resets the fragment's manager only when the positive button is chosen.
 */
package com.alririx.trac.navigation;

import android.view.View;

import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.util.UiUtils;

import tech.sigro.navigator.R;

class CancelClickListener implements View.OnClickListener {

    final NavigationFragment fragment;

    CancelClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        UiUtils.vibrateDefault(fragment.getContext());
        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                R.string.remove_ab_lines,
                R.string.no, 0, R.string.yes,
                new ConfirmListener(this)
        );
        // The dialog is shown with no tag through the hosting activity's support fragment manager.
        dialog.show(fragment.getActivity().getSupportFragmentManager(), null);
    }
}
