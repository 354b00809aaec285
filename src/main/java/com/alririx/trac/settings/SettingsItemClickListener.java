/*
 * Swaps the settings page when a different menu row is tapped, saving the current page first so
 * its edits are kept; tapping the selected row only vibrates.
 */
package com.alririx.trac.settings;

import android.view.View;
import android.widget.AdapterView;

import com.alririx.trac.util.UiUtils;

import tech.sigro.navigator.R;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity target) { activity = target; }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        UiUtils.vibrateDefault(activity.getBaseContext());
        if (position != activity.selectedPosition) {
            activity.saveCurrentFragment();

            android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (activity.currentFragment != null)
                transaction.remove(activity.currentFragment);

            // The selection and current fragment are updated before the commit, so the next tap
            // compares against the new position.
            activity.selectedPosition = position;
            activity.currentFragment = activity.fragments.get(position);
            transaction.add(R.id.settings_bar, activity.currentFragment);
            transaction.commit();
        }
    }
}
