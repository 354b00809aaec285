package com.alririx.trac.navigation;

import android.content.SharedPreferences;

import com.alririx.trac.settings.Settings;
import com.alririx.trac.units.UnitManager;

/**
 * Copies the changed preference into the manager; other keys are ignored.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final ABNavigationManager manager;

    PreferenceChangeListener(ABNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (key) {
            case "Lightbar.Smoothing":
                manager.scale = ABNavigationManager.alphaFor(Settings.getLightbarSmoothing());
                break;
            case "MeasurementSystemType":
                // The distance needed before point B can be set follows the unit system.
                manager.maxDistance = UnitManager.getInstance(manager.context).scaleLength();
                break;
            case "Map.NightMode":
                boolean value = Settings.isNightMode();
                // Night mode is reapplied only when it actually changes.
                if (value != manager.nightMode) {
                    manager.setNightMode(value);
                }
                break;
        }
    }
}
