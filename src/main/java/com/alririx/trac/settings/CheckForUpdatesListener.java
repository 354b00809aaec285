/*
 * Debounced click listener that, on each accepted tap, calls checkForUpdates on the
 * AboutSettingsFragment it was built with, keeping the view binder alongside it.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckForUpdatesListener extends DebouncingOnClickListener
{

    final AboutSettingsFragment$$ViewBinder binder;
    final AboutSettingsFragment fragment;

    CheckForUpdatesListener(AboutSettingsFragment$$ViewBinder binder,AboutSettingsFragment fragment)
    {
        super();
        this.binder=binder;
        this.fragment=fragment;
    }

    @Override
    public void doClick(View view)
    {
        fragment.checkForUpdates();
    }
}
