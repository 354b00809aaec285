/*
 * Advances A-B setup on a tap. With no points it places A; with A placed it places B. Any other
 * state is ignored and produces no vibration.
 */
package com.alririx.trac.navigation;

import android.view.View;

import com.alririx.trac.util.UiUtils;

class PointAbClickListener implements View.OnClickListener {

    final NavigationFragment fragment;

    PointAbClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.manager.getState() == PointState.noPoints) {
            UiUtils.vibrateDefault(fragment.getContext());
            fragment.manager.setPointA();
        } else if (fragment.manager.getState() == PointState.pointA) {
            UiUtils.vibrateDefault(fragment.getContext());
            fragment.manager.setPointB();
        }
    }
}
