package com.alririx.trac.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alririx.trac.Callback;
import com.alririx.trac.layer.ItemListener;

/**
 * Entry points a host uses to drive navigation: readiness, fragment, listeners, track loading and
 * release/stop.
 */
public interface NavigationHost {

    boolean isRunning();
    boolean isReady();

    Fragment getFragment(FragmentManager fragmentManager);
    void setNavigationLayer(ItemListener layer);

    void addListener(NavigationListener listener);
    void setDistanceOffset(double toolWidth, double overlap);
    NavigationLine getLine();

    void loadTrack(long trackId, Callback callback);

    void release();
    void stop();
}
