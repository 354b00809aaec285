/*
 * Runs on the main thread for each fix status change posted by SentenceAdapter and maps it to a
 * source status. Only a 3D fix counts as AVAILABLE; any other status becomes
 * TEMPORARILY_UNAVAILABLE, both with an empty message.
 */
package com.alririx.trac.location.connection;

import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

import net.sf.marineapi.nmea.util.GpsFixStatus;

class FixStatusRunnable implements Runnable {
    final SentenceAdapter adapter;
    final GpsFixStatus status;
    FixStatusRunnable(SentenceAdapter adapter, GpsFixStatus status) {
        this.adapter = adapter;
        this.status = status;
    }
    public void run() {
        if (status.equals(GpsFixStatus.GPS_3D))
            adapter.base.receiverListener.onStatus(SourceStatus.AVAILABLE, new StatusMessage(""));
        else
            adapter.base.receiverListener.onStatus(SourceStatus.TEMPORARILY_UNAVAILABLE, new StatusMessage(""));
    }
}
