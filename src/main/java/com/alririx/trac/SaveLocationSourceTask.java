/*
 * Stores the demo location source as the chosen source in shared preferences, then opens the map
 * from the splash activity.
 */
package com.alririx.trac;

import android.content.SharedPreferences;

import com.alririx.trac.settings.LocationSource;
import com.alririx.trac.settings.Settings;

class SaveLocationSourceTask implements Runnable {
    final SplashActivity activity;

    SaveLocationSourceTask(final SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        final SharedPreferences.Editor p = Settings.getPreferences().edit();
        p.putInt("Location.Source", LocationSource.demo.getValue());
        // apply writes asynchronously, so openMap does not wait for the disk.
        p.apply();
        activity.openMap();
    }
}
