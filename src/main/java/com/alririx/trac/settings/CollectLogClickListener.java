/*
 * Forwards a click to the fragment's collectLog; the debouncing base drops clicks that arrive
 * right after an earlier one, so a fast double tap reaches collectLog once.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CollectLogClickListener extends DebouncingOnClickListener {
    final OtherSettingsFragment$$ViewBinder binder;
    final OtherSettingsFragment fragment;

    CollectLogClickListener(OtherSettingsFragment$$ViewBinder viewBinder, OtherSettingsFragment target) {
        super();
        binder = viewBinder;
        fragment = target;
    }

    @Override
    public void doClick(View view) {
        fragment.collectLog();
    }
}
