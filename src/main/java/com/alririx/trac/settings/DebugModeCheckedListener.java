/*
 * Saves the fragment's settings on every toggle of the debug switch, and vibrates only when the
 * switch turns on.
 */
package com.alririx.trac.settings;

import android.widget.CompoundButton;

import com.alririx.trac.util.UiUtils;

class DebugModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OtherSettingsFragment fragment;

    DebugModeCheckedListener(OtherSettingsFragment target) {
        fragment = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean state) {
        fragment.save();
        if (state) {
            UiUtils.vibrateDefault(fragment.getContext());
        }
    }
}
