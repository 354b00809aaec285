/*
 * Watches navigation point state and schedules a map refresh when the state becomes 0.
 */
package com.alririx.trac;

import android.os.Handler;

import com.alririx.trac.navigation.NavigationListener;

class MapStateListener implements NavigationListener {
    final MapActivity activity;

    MapStateListener(MapActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onDistanceUpdate(double distance, Double distanceToCenter) {

    }

    @Override
    public void onPointStateChanged(int oldState, int newState) {
        // Only a change into state 0 counts, so repeated reports of 0 do nothing. The post runs
        // the refresh later on the calling thread's Looper instead of inside this callback.
        if (oldState != newState && newState == 0) {
            new Handler().post(new RefreshMapRunnable(this));
        }
    }
}
