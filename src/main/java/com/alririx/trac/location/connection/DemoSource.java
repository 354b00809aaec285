package com.alririx.trac.location.connection;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alririx.telemetry.NmeaLog;
import com.alririx.telemetry.TrackPoint;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;
import com.alririx.trac.settings.Settings;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Drives pipe with synthetic stream. */
public class DemoSource extends GpsSource {
    private Handler handler2;
    private boolean stopped = false;
    private int trackIndex;
    private NmeaLog track;

    public DemoSource(Context context, LocationListener listener) {
        super(context, listener);
        handler2 = new Handler(Looper.getMainLooper());

        // The track must be loaded first because tick runs synchronously here and writes the first
        // sentence.
        loadTrack();
        tick();
    }

    /**
     * Reads until end of stream in 64 KB chunks; the stream is not closed here.
     */
    private static byte[] readAll(InputStream s)
        throws IOException
    {
        ByteArrayOutputStream dest = new ByteArrayOutputStream();
        byte[] buffer = new byte[65535];
        int read;
        while ((read = s.read(buffer)) != -1)
            dest.write(buffer, 0, read);
        dest.flush();
        return dest.toByteArray();
    }

    private void loadTrack() {
        trackIndex = 0;
        Resources resources = context.getResources();
        String trackName = Settings.getDemoTrackName();
        // getIdentifier returns 0 for an unknown name; openRawResource then throws and the catch
        // reports NOT_CONNECTED.
        int identifier = resources.getIdentifier(trackName, "raw", context.getPackageName());
        try (InputStream in = resources.openRawResource(identifier)) {
            track = NmeaLog.parseFrom(readAll(in));
            Log.d("agro", "Loaded demo track " + trackName);
        } catch (Exception e) {
            String message = "Couldn't load demo track " + trackName + ": " + e.getMessage();
            Log.e("agro", message);
            Crashlytics.logException(new RuntimeException(message, e));
            track = null;
            receiverListener.onStatus(SourceStatus.NOT_CONNECTED, new StatusMessage("Error"));
            // Cleared so the next GSA sentence reports its fix status again.
            lastFixStatus = null;
        }
    }

    private void scheduleTick(long delay) {
        handler2.postDelayed(new DemoTickRunnable(this), delay);
    }

    /**
     * Runs on the main looper; writes one sentence and schedules the next after the recorded gap.
     */
    final void tick() {
        if (stopped) {
            receiverListener.onStatus(SourceStatus.NOT_CONNECTED, new StatusMessage(""));
            lastFixStatus = null;
            return;
        }
        // With no usable track, polls every second so a later loadTrack takes effect.
        if (track == null || track.points.length == 0) {
            scheduleTick(1000);
            return;
        }

        // At the start of each pass through the track, status goes back to NO_DATA and fix status
        // is re-reported.
        if (trackIndex == 0) {
            lastFixStatus = null;
            receiverListener.onStatus(SourceStatus.NO_DATA, new StatusMessage(""));
        }
        TrackPoint point = track.points[trackIndex];

        try {
            // Stored sentences have no terminator; CRLF ends each one for the reader. Write errors
            // are ignored.
            pipeOut.write(point.sentence.getBytes());
            pipeOut.write('\r');
            pipeOut.write('\n');
            pipeOut.flush();
        } catch (IOException e) {
        }
        trackIndex++;
        if (trackIndex == track.points.length) {
            trackIndex = 0;
            // After the last point the track restarts one second later.
            scheduleTick(1000);
        } else {
            // Gap between recorded arrival times, e.g. 1000 ms and 1200 ms give 200 ms.
            scheduleTick(track.points[trackIndex].timeMs - point.timeMs);
        }
    }

    public void stop() {
        // A pending tick still runs once, sees stopped, reports NOT_CONNECTED and schedules
        // nothing.
        stopped = true;
        super.stop();
    }

    public void onSettingChanged(String key) {
        if ("Location.Demo.TrackName".equals(key))
            loadTrack();
    }
}
