/*
 * Click handler that forwards taps on the tracking toggle button to its vehicle control fragment.
 */
package com.alririx.trac;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final VehicleControlFragment fragment;

    ToggleClickListener(final VehicleControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.onToggleClicked();
    }
}
