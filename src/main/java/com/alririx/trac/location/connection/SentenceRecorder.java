/*
 * Added to the reader by startRecording; it appends every sentence, with the wall-clock time it
 * arrived, to the source's recorded list.
 */
package com.alririx.trac.location.connection;

import com.alririx.telemetry.TrackPoint;

import net.sf.marineapi.nmea.event.SentenceEvent;
import net.sf.marineapi.nmea.event.SentenceListener;

/** 3. Records received sentences with their arrival time. */
class SentenceRecorder implements SentenceListener {
    final GpsSource base;
    SentenceRecorder(GpsSource base) {
        this.base = base;
    }
    public void readingPaused() {}
    public void readingStarted() {}
    public void readingStopped() {}

    public void sentenceRead(SentenceEvent event) {
        // The check runs before the add, so the list stops at 360001 points; later sentences are
        // dropped until stopRecording.
        if (base.recorded.size() > 360000)
            return;
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.timeMs = System.currentTimeMillis();
        trackPoint.sentence = event.getSentence().toString();
        base.recorded.add(trackPoint);
    }
}
