/*
 * Debounced click handler that passes the clicked view, cast through the finder, to the map
 * activity's sensor panel toggle.
 */
package com.alririx.trac;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class SensorPanelClickListener extends DebouncingOnClickListener {
    final MapActivity$$ViewBinder binder;
    final MapActivity activity;
    final ButterKnife.Finder finder;

    SensorPanelClickListener(MapActivity$$ViewBinder binder, MapActivity activity, ButterKnife.Finder finder) {
        this.binder = binder;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void doClick(final View view) {
        // castParam converts the view to the parameter type of onSensorPanelToggle, and the method
        // names given here label the error if the cast fails.
        activity.onSensorPanelToggle(finder.castParam(view, "doClick", 0, "onSensorPanelToggle", 0));
    }
}
