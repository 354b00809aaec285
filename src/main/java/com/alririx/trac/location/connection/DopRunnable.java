/*
 * Carries the DOP values and satellite IDs gathered by SentenceAdapter to the main thread. There
 * run passes them to the listener as one SatelliteInfo; either DOP may be null when no GSA in the
 * batch carried it.
 */
package com.alririx.trac.location.connection;

import com.alririx.trac.location.SatelliteInfo;

import java.util.List;

class DopRunnable implements Runnable {
    final SentenceAdapter adapter;
    final Double pdop;
    final Double hdop;
    final List satellites;
    DopRunnable(SentenceAdapter adapter, Double pdop, Double hdop, List satellites) {
        this.adapter = adapter;
        this.pdop = pdop;
        this.hdop = hdop;
        this.satellites = satellites;
    }
    public void run() {
        adapter.base.receiverListener.onSatellites(new SatelliteInfo(hdop, pdop, satellites));
    }
}
