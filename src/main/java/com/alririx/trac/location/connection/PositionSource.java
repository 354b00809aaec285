/*
 * Common operations of all position sources: stop, react to a changed setting key, and report the
 * update rate.
 */
package com.alririx.trac.location.connection;

public interface PositionSource {
    void stop();
    void onSettingChanged(String key);
    float getFixInterval();
}
