/*
 * Accumulates and shows the distance covered while running. Segment events arrive through the
 * listener that getListener returns, which the caller adds to the tracker. start and stop only add
 * and remove the storage listener with the application storage manager. lastLocation,
 * totalDistance and running are package-visible so PathLocationListener and PathStorageListener
 * can update them. Every display change goes through updateTotal.
 */
package com.alririx.trac.route;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.FormattedValue;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.storage.TrackListener;
import com.alririx.trac.units.UnitManager;

import tech.sigro.navigator.R;

public class PathTotalSensor extends Sensor {

    private Context context;
    UnitSensorView view;
    private TrackEventListener pathListener = new PathLocationListener(this);
    private TrackListener storageListener = new PathStorageListener(this);

    org.oscim.core.GeoPoint lastLocation;
    double totalDistance;
    boolean running;

    public PathTotalSensor(Context context) {
        this.context = context;
        running = false;

        view = new UnitSensorView(context);
        view.setTitle(getTitle().toUpperCase());
        view.setValue(formatTotal(0));
    }

    @Override
    public void start() {
        // Clears the anchor and the sum before enabling, so each start counts from zero.
        reset();
        running = true;

        registerListener();
    }

    @Override
    public void stop() {
        // The path listener stays registered with the tracker; clearing running is what makes it
        // ignore segments.
        running = false;
        unregisterListener();
    }

    @Override
    public void reset() {
        lastLocation = null;
        // The zero is passed in as a value, so posting it before totalDistance is cleared still
        // shows zero.
        updateTotal(0);
        totalDistance = 0;
    }

    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void refresh() {
        // Re-formats the current sum, for example after the unit setting changes.
        updateTotal(totalDistance);
    }

    @Override
    public int getTitleResId() {
        return R.string.path_work;
    }

    @Override
    public String getKey() {
        return "PathTotal";
    }

    public String getTitle() {
        Resources res = context.getResources();
        return res.getString(getTitleResId());
    }

    public TrackEventListener getListener() {
        return pathListener;
    }

    private void registerListener() {
        AgroApplication.getInstance().getStorageManager().addListener(storageListener);
    }

    private void unregisterListener() {
        AgroApplication.getInstance().getStorageManager().removeListener(storageListener);
    }

    final void updateTotal(double distance) {
        // View.post runs the update on the UI thread, so this can be called from other threads.
        view.post(new PathUpdateTask(this, distance));
    }

    final FormattedValue formatTotal(double distance) {
        return UnitManager.getInstance(context).formatDistance(distance);
    }
}
