/*
 * Selects the straight pattern in the fragment's flag and images only; nothing is stored until
 * save runs.
 */
package com.alririx.trac.settings;

import android.view.View;

class StraightPatternClickListener implements View.OnClickListener {
    final NavigationPatternFragment fragment;

    StraightPatternClickListener(NavigationPatternFragment target) {
        fragment = target;
    }

    @Override
    public void onClick(View view) {
        fragment.applyPattern(false);
    }
}
