/*
 * Reacts to two preference keys: an order timestamp change re-sorts the shown sensors, and a
 * measurement system change re-formats them.
 */
package com.alririx.trac.route;

import android.content.SharedPreferences;

class SensorPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SensorManager owner;

    SensorPreferenceListener(SensorManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("Sensors.Order.Timestamp")) {
            // Views are removed before sorting so the ones taken out are the ones currently shown.
            owner.removeViews();
            owner.sortSensors();
            owner.addViews();
        } else if (key.equals("MeasurementSystemType")) {
            owner.refreshUnits();
        }
    }
}
