/*
 * Receives the number of leds a light bar can show.
 */
package com.alririx.trac.lightbar;

public interface LedCountListener {
    void onLedCountChanged(int newCount);
}
