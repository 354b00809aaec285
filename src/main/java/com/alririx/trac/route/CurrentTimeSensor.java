/*
 * Shows the wall-clock time and refreshes it about once per second, starting from construction
 * rather than from start. scheduleTick writes the time and posts a CurrentTimeTask on a
 * main-looper Handler. That task calls scheduleTick again, so the loop keeps itself going. Only
 * destroy ends it, and start, stop, reset and refresh leave the clock running.
 */
package com.alririx.trac.route;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Calendar;

import tech.sigro.navigator.R;

public class CurrentTimeSensor extends Sensor {

    private Context context;
    private Handler handler;
    private TimeSensorView view;
    /**
     * Checked at each tick. Once destroy sets it, the next tick neither redraws nor posts again.
     */
    private boolean stopped = false;
    private final int updateIntervalMs = 1000;

    public CurrentTimeSensor(Context context) {
        this.context = context;

        view = new TimeSensorView(context);
        view.setTitle(getTitle().toUpperCase());

        // Bound to the main looper, so every tick and view write runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        scheduleTick();
    }

    final void scheduleTick() {
        if (!stopped) {
            view.setValue(formatCurrentTime());

            handler.postDelayed(new CurrentTimeTask(this), updateIntervalMs);
        }
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public void destroy() {
        stopped = true;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void refresh() {
        // do nothing
    }

    @Override
    public int getTitleResId() {
        return R.string.time_current;
    }

    @Override
    public String getKey() {
        return "CurrentTime";
    }

    public String getTitle() {
        Resources res = context.getResources();
        return res.getString(getTitleResId());
    }

    private String formatCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        // Uses 24-hour fields, each padded to two digits. For example, 9 h 5 min 3 s gives
        // "09:05:03".
        return String.format("%02d:%02d:%02d", h, m, s);
    }
}
