/*
 * Contract for settings pages: a menu title resource, plus saving and loading preferences.
 */
package com.alririx.trac.settings;

import android.support.v4.app.Fragment;

public abstract class BaseSettingsFragment extends Fragment {

    public abstract int getTitleResId();

    public abstract void save();

    public abstract void load();

}
