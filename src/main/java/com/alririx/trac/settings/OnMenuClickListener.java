/*
 * Forwards a click on the menu control to the fragment's onMenuClick, with Butter Knife's
 * DebouncingOnClickListener base calling doClick only for clicks it does not drop as rapid
 * repeats.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnMenuClickListener extends DebouncingOnClickListener {
    final FieldSettingsFragment$$ViewBinder binder;
    final FieldSettingsFragment fragment;

    OnMenuClickListener(FieldSettingsFragment$$ViewBinder binder, FieldSettingsFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    public void doClick(View view) {
        this.fragment.onMenuClick();
    }
}
