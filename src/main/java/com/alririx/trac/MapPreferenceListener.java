package com.alririx.trac;

import android.content.SharedPreferences;

import com.alririx.trac.settings.Settings;

class MapPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MapActivity activity;

    MapPreferenceListener(MapActivity activity) {
        this.activity = activity;

    }

    /**
     * Reapplies only the setting whose key changed, and ignores other keys. Values are read back
     * from Settings, not from the passed preferences.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "Map.Type":
                activity.mapView.setBaseMap(Settings.getMapType());
                break;
            case "Map.NightMode":
                activity.setNightMode(Settings.isNightMode());
                break;
            case "MeasurementSystemType":
                activity.applyUnits(Settings.getMeasurementSystem());
                break;
            case "DeveloperMode":
                // Developer mode raises the maximum zoom from 24 to 27.
                activity.mapView.setMaxZoom(Settings.isDeveloperMode() ? 27 : 24);
                break;
        }
    }
}
