/*
 * Receives errors from the SentenceReader and sends to Crashlytics and the log only those that are
 * neither IOExceptions nor ones whose message starts with "Parser for type". All other errors are
 * dropped.
 */
package com.alririx.trac.location.connection;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import net.sf.marineapi.nmea.io.ExceptionListener;

/** 4. Handles exception in sentence reader module. */
class ExceptionAdapter implements ExceptionListener {
    final GpsSource base;
    ExceptionAdapter(GpsSource base) {
        this.base = base;
    }
    public void onException(Exception e) {
        String message = e.getMessage();
        // A null message counts as not matching, so such exceptions are reported unless they are
        // IOExceptions.
        if ((message == null || !message.startsWith("Parser for type")) && !(e instanceof IOException)) {
            Crashlytics.logException(e);
            Log.w("agro", "Exception in NMEA reader: " + e.toString());
        }
    }
}
