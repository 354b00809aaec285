/*
 * Holds the smoothed speed and its view. Values arrive only through the listener from getListener,
 * which SensorManager adds to the location source, so the lifecycle methods and refresh do
 * nothing. The view shows a dash until the first fix.
 */
package com.alririx.trac.route;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.alririx.trac.FormattedValue;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.units.UnitManager;

import tech.sigro.navigator.R;

public class SpeedSensor extends Sensor {

    Context context;
    UnitSensorView view;
    /**
     * Written by SpeedListener and starts at 0, so a first fix of 20 shows 15.
     */
    float speed = 0;
    /**
     * Weight of the previous value; SpeedListener gives the new value a weight of 0.75.
     */
    final float smoothing = 0.25f;
    private LocationListener listener = new SpeedListener(this);

    public SpeedSensor(Context context) {
        this.context = context;

        view = new UnitSensorView(context);
        view.setTitle(getTitle().toUpperCase());
        view.setValue(null);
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
        // do nothing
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
        return R.string.speed;
    }

    @Override
    public String getKey() {
        return "Speed";
    }

    LocationListener getListener() {
        return listener;
    }

    public String getTitle() {
        Resources res = context.getResources();
        return res.getString(getTitleResId());
    }

    FormattedValue formatSpeed(float sourceValue) {
        UnitManager unitManager = UnitManager.getInstance(context);
        // Units are chosen at format time, so each fix uses the current unit setting.
        return unitManager.formatSpeed(sourceValue);
    }
}
