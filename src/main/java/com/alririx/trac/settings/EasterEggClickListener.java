package com.alririx.trac.settings;

import android.view.View;

class EasterEggClickListener implements View.OnClickListener {
    final AboutSettingsFragment fragment;

    EasterEggClickListener(AboutSettingsFragment target) {
        fragment = target;
    }

    @Override
    public void onClick(View view) {
        // Every tenth click toggles developer mode and resets the count to zero, so twenty clicks
        // toggle it twice.
        fragment.pendingCount++;
        if (fragment.pendingCount == 10) {
            fragment.toggleDeveloperMode();
            fragment.pendingCount = 0;
        }
    }
}
