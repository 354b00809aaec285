/*
 * Runs a stopwatch in one of two modes: the total clock counts all time since reset, and the work
 * clock counts only while the path is visible. Time is kept as banked milliseconds in
 * accumulatedMs plus a live span from startTime. TimeStateListener moves these on visibility
 * changes, and TimeStorageListener restores them when a track stops. While running, tick redraws
 * and posts a TimeTickTask that calls tick again one second later; stop banks the elapsed time and
 * ends the loop.
 */
package com.alririx.trac.route;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.storage.TrackListener;

import tech.sigro.navigator.R;

public class TimeSensor extends Sensor {

    private Context context;
    private TimeSensorView view;
    private TrackEventListener listener = new TimeStateListener(this);
    private TrackListener storageListener = new TimeStorageListener(this);
    private Handler handler;

    final boolean isWork;
    private final int updateIntervalMs = 1000;
    boolean running;
    boolean pathVisible;
    long startTime;
    long accumulatedMs;

    public TimeSensor(boolean isWork, Context context) {
        this.isWork = isWork;
        this.context = context;

        running = false;
        pathVisible = false;

        view = new TimeSensorView(context);
        view.setTitle(getTitle().toUpperCase());
        view.setValue(formatDuration(0));

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start() {
        // Only the storage listener is registered here; SensorManager adds the visibility listener
        // to the tracker.
        registerListener();
        // Must be set before tick, which only loops while running is true. reset then clears the
        // banked time and starts the live span now.
        running = true;
        reset();
        tick();
    }

    final void tick() {
        if (running) {
            updateDisplay(currentElapsed());
            handler.postDelayed(new TimeTickTask(this), updateIntervalMs);
        }
    }

    @Override
    public void reset() {
        // The work clock waits for a visibility event before it counts live time again.
        pathVisible = false;
        accumulatedMs = 0;
        startTime = System.currentTimeMillis();
        // Posted to the main-looper handler, so the view is written on the UI thread whichever
        // thread calls reset.
        postDisplay(0);
    }

    @Override
    public void stop() {
        // Banks the reading while startTime still describes the live span. A pending tick then
        // sees running as false and does not post again.
        accumulatedMs = currentElapsed();
        running = false;
        unregisterListener();
    }

    @Override
    public void destroy() {
        stop();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void refresh() {
        // do nothing
    }

    public TrackEventListener getListener() {
        return listener;
    }

    @Override
    public int getTitleResId() {
        return isWork ? R.string.time_work : R.string.time_total;
    }

    @Override
    public String getKey() {
        return isWork ? "Time" : "TimeTotal";
    }

    public String getTitle() {
        Resources res = context.getResources();
        return res.getString(getTitleResId());
    }

    /**
     * The total clock is banked time plus time since startTime. The work clock adds live time only
     * while pathVisible is true; otherwise it shows banked time alone. E.g. 60000 banked, visible,
     * started 5000 ms ago gives 65000.
     */
    final long currentElapsed() {
        return isWork ? (!pathVisible ? accumulatedMs :
                (accumulatedMs + System.currentTimeMillis() - startTime)) :
                (accumulatedMs + System.currentTimeMillis() - startTime);
    }

    private void registerListener() {
        AgroApplication.getInstance().getStorageManager().addListener(storageListener);
    }

    private void unregisterListener() {
        AgroApplication.getInstance().getStorageManager().removeListener(storageListener);
    }

    final void updateDisplay(long elapsed) {
        String dateString = formatDuration(elapsed);
        view.setValue(dateString);
    }

    final void postDisplay(long elapsed) {
        handler.post(new TimeUpdateTask(this, elapsed));
    }

    /**
     * Splits whole seconds into hours, minutes and seconds. For example, 3725000 ms is 3725 s,
     * which gives "01:02:05". Hours do not wrap at 24.
     */
    private static String formatDuration(long timeMs) {
        int sec = (int) (timeMs / 1000);
        int hrs = sec / (60 * 60);
        int min = (sec - hrs * 60 * 60) / 60;
        sec = sec - hrs * 60 * 60 - min * 60;
        return String.format("%02d:%02d:%02d", hrs, min, sec);
    }
}
