/*
 * Posted by the GpsSource constructor when the piped input stream cannot be created. On the main
 * thread it reports NO_DATA to the listener, with the exception text as the message.
 */
package com.alririx.trac.location.connection;

import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

import java.io.IOException;

class InitErrorRunnable implements Runnable {
    final GpsSource receiver;
    final LocationListener listener;
    final IOException error;
    InitErrorRunnable(GpsSource receiver, LocationListener listener, IOException error) {
        this.receiver = receiver;
        this.listener = listener;
        this.error = error;
    }
    public void run() {
        listener.onStatus(SourceStatus.NO_DATA,
            new StatusMessage("Couldn't init piped stream: " + error.toString()));
    }
}
