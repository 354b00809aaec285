/*
 * Turns each position update from the marineapi PositionProvider into a LocationFix and posts it
 * to the main thread through PositionRunnable. Along the way it updates the source's fixInterval
 * from the time between updates and attaches the HDOP last stored by SentenceAdapter.
 */
package com.alririx.trac.location.connection;

import com.alririx.trac.location.LocationFix;

import java.util.Calendar;
import java.util.TimeZone;

import net.sf.marineapi.nmea.util.Date;
import net.sf.marineapi.nmea.util.Time;
import net.sf.marineapi.provider.event.PositionEvent;
import net.sf.marineapi.provider.event.PositionListener;

/** 1. Pass Position message from sentence-read callback (in background) to UI thread
     and add time-related metadata. */
class PositionAdapter implements PositionListener {
    final GpsSource base;
    PositionAdapter(GpsSource base) {
        this.base = base;
    }

    private Float toFloat(Double coordinate) {
        return coordinate == null ? null : new Float(coordinate.doubleValue());
    }

    public void providerUpdate(PositionEvent event) {
        final long fixTime = System.nanoTime();
        if (base.lastFixNanos != null) {
            // Stores a rate in updates per second: two updates 500,000,000 ns apart give 1 / 5e8 *
            // 1e9 = 2.0, and getFixInterval floors the value at 0.5.
            base.fixInterval = 1.0F / (fixTime - base.lastFixNanos) * 1.0E9F;
        }
        base.lastFixNanos = fixTime;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date date = event.getDate();
        Time time = event.getTime();
        // NMEA months start at 1 while Calendar months start at 0, hence the minus one. Fractional
        // seconds are truncated and milliseconds cleared, so the UTC time has whole-second
        // precision.
        c.set(date.getYear(), date.getMonth() - 1, date.getDay(),
            time.getHour(), time.getMinutes(), (int)time.getSeconds());
        c.set(Calendar.MILLISECOND, 0);
        // Speed is scaled by 1000 / 60 / 60, the kilometres-per-hour to metres-per-second factor,
        // so 36 becomes 10.
        LocationFix position = new LocationFix(
            event.getPosition().getLatitude(),
            event.getPosition().getLongitude(),
            event.getPosition().getAltitude(),
            toFloat(event.getCourse()),
            toFloat(event.getSpeed() * 1000 / 60 / 60),
            c.getTimeInMillis(),
            (float) base.hdop,
            event.getFixQuality());
        base.handler.post(new PositionRunnable(this, position));
    }
}
