package com.alririx.trac.location.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alririx.telemetry.NmeaLog;
import com.alririx.telemetry.TrackPoint;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SourceStatus;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.marineapi.nmea.event.SentenceListener;
import net.sf.marineapi.nmea.io.ExceptionListener;
import net.sf.marineapi.nmea.io.SentenceReader;
import net.sf.marineapi.nmea.util.GpsFixStatus;
import net.sf.marineapi.provider.PositionProvider;
import net.sf.marineapi.provider.event.PositionListener;

/** Handles stream from location receiver. Is inherited by GPS providers.
 *
 * Sends set of input callbacks to sentence reader module. These callbacks are called directly
 * from pipe's background thread.
 *
 * Parsed data is reported to upper level via listener. We filter data at this level:
 * - trigger callback only after complete set of NMEA messages;
 * - track fix state change.
 *
 */
public abstract class GpsSource implements PositionSource {
    protected Context context;
    protected LocationListener receiverListener;
    protected PipedOutputStream pipeOut;
    SentenceReader reader;
    Handler handler;
    /**
     * Null when not recording; isRecording depends on this.
     */
    List recorded;

    // fix control:
    protected GpsFixStatus lastFixStatus = null;
    /**
     * System.nanoTime of the previous position event; null until the first one.
     */
    protected Long lastFixNanos = null;
    /**
     * Fixes per second; stays 1 until two positions have arrived.
     */
    float fixInterval = 1;
    /**
     * HDOP of the latest GGA sentence, reported as the accuracy of each fix; 0 until one arrives.
     */
    double hdop;

    private PipedInputStream pipeIn;

    private final PositionListener positionListener = new PositionAdapter(this);
    private final SentenceListener sentenceListener = new SentenceAdapter(this);
    private final ExceptionListener exceptionListener = new ExceptionAdapter(this);
    private final SentenceListener recordingListener = new SentenceRecorder(this);

    GpsSource(Context context, LocationListener listener) {
        this.receiverListener = listener;
        this.context = context;
        handler = new Handler(Looper.getMainLooper());

        this.pipeOut = new PipedOutputStream();
        try {
            // Writers block once the 16 KB buffer is full until the reader thread drains it.
            this.pipeIn = new PipedInputStream(pipeOut, 16384);
        } catch (IOException e) {
            // The error is reported on the main thread and no reader is created.
            handler.post(new InitErrorRunnable(this, listener, e));
            return;
        }
        // Listeners are attached before start so no sentence is read before they are in place.
        reader = new SentenceReader(this.pipeIn);
        reader.setExceptionListener(exceptionListener);
        new PositionProvider(reader).addListener(positionListener);
        reader.addSentenceListener(sentenceListener);
        reader.start();
    }

    public void startRecording() {
        // The list must exist before the listener is added, since the recorder appends from the
        // reader thread.
        this.recorded = new ArrayList();
        reader.addSentenceListener(recordingListener);
    }

    public boolean isRecording() {
        return this.recorded != null;
    }

    public NmeaLog stopRecording() {
        final NmeaLog result;
        // Detached first so the reader thread stops appending before the list is copied.
        reader.removeSentenceListener(recordingListener);
        result = new NmeaLog();
        result.points = (TrackPoint[])this.recorded.toArray(new TrackPoint[this.recorded.size()]);
        this.recorded = null;
        return result;
    }

    /**
     * Closing the pipe ends the reader's input; if close fails the reader is left running.
     */
    public void stop() {
        try {
            pipeOut.close();
        } catch (IOException e) {
            Log.e("agro", "Couldn't close sink");
            return;
        }
        reader.stop();
    }

    public float getFixInterval() {
        // Clamped, e.g. a 4 s gap gives 0.25 but 0.5 is returned.
        return Math.max(fixInterval, 0.5F);
    }

    protected void reportState(SourceStatus state, int toastResId, int messageResId) {
        handler.post(new StatusToastRunnable(this, toastResId, state, messageResId));
        // Cleared so the next GSA sentence reports the fix state again after a status change.
        lastFixStatus = null;
    }
}
