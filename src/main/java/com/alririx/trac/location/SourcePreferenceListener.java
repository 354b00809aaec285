package com.alririx.trac.location;

import android.content.SharedPreferences;

/**
 * Listener for location related preferences. When a source is active, it is
 * told about the changed setting.
 */
class SourcePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final LocationManager manager;

    SourcePreferenceListener(LocationManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        // Only keys starting with "Location." react. refreshSource may replace the source first,
        // so the new source also gets onSettingChanged.
        if (key.startsWith("Location."))
        {
            manager.refreshSource();
            if (manager.source != null)
            {
                manager.source.onSettingChanged(key);
            }
        }
    }
}
