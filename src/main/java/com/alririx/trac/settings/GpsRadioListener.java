/*
 * Relays each radio-button change in the source group to the fragment, which hides the soft
 * keyboard and clears field focus.
 */
package com.alririx.trac.settings;

import android.widget.RadioGroup;

class GpsRadioListener implements RadioGroup.OnCheckedChangeListener {

    final GpsSettingsFragment fragment;

    GpsRadioListener(GpsSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        fragment.hideKeyboard();
    }
}
