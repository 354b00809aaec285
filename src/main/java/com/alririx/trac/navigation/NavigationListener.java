package com.alririx.trac.navigation;

/**
 * Receives offset and heading updates, and point state changes given as PointState ordinals.
 */
public interface NavigationListener {

    public void onDistanceUpdate(double offset, Double bearing);
    public void onPointStateChanged(int oldState, int newState);
}
