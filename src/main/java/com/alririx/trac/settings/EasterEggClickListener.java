/*
 * Counts taps on the fragment; the tenth tap toggles developer mode and resets the count, so taps
 * 11 to 20 toggle it back.
 */
package com.alririx.trac.settings;

import android.view.View;

class EasterEggClickListener implements View.OnClickListener {
    final AboutSettingsFragment fragment;

    EasterEggClickListener(AboutSettingsFragment target) {
        fragment = target;
    }

    @Override
    public void onClick(View view) {
        fragment.clickCount++;
        if (fragment.clickCount == 10) {
            fragment.toggleDeveloperMode();
            fragment.clickCount = 0;
        }
    }
}
