/*
 * Forwards a click to the fragment's collectNmea; the debouncing base drops clicks that arrive
 * right after an earlier one, so a fast double tap reaches collectNmea once.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NmeaClickListener extends DebouncingOnClickListener {
    final OtherSettingsFragment$$ViewBinder binder;
    final OtherSettingsFragment fragment;

    NmeaClickListener(OtherSettingsFragment$$ViewBinder viewBinder, OtherSettingsFragment target) {
        super();
        binder = viewBinder;
        fragment = target;
    }

    @Override
    public void doClick(View view) {
        fragment.collectNmea();
    }
}
