/*
 * Forwards a click on the delete control to the fragment's onMenuDelete, with the Butter Knife
 * debouncing base calling doClick only for clicks it does not drop as rapid repeats.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnMenuDeleteListener extends DebouncingOnClickListener {
    final FieldSettingsFragment$$ViewBinder binder;
    final FieldSettingsFragment fragment;

    OnMenuDeleteListener(FieldSettingsFragment$$ViewBinder binder, FieldSettingsFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.onMenuDelete();
    }
}
