/*
 * Selects the curved pattern in the fragment's flag and images only; nothing is stored until save
 * runs.
 */
package com.alririx.trac.settings;

import android.view.View;

class CurvePatternClickListener implements View.OnClickListener {
    final NavigationPatternFragment fragment;

    CurvePatternClickListener(NavigationPatternFragment target) {
        fragment = target;
    }

    @Override
    public void onClick(View view) {
        fragment.applyPattern(true);
    }
}
