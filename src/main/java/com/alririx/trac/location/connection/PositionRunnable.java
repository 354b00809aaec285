/*
 * Delivers one LocationFix built by PositionAdapter on the reader thread to the source's listener.
 * Because it is posted to the main-looper handler, onLocation runs on the main thread.
 */
package com.alririx.trac.location.connection;

import com.alririx.trac.location.LocationFix;

class PositionRunnable implements Runnable {
    final PositionAdapter adapter;
    final LocationFix position;
    PositionRunnable(PositionAdapter adapter, LocationFix position) {
        this.adapter = adapter;
        this.position = position;
    }
    public void run() {
        adapter.base.receiverListener.onLocation(position);
    }
}
