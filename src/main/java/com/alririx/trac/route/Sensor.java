package com.alririx.trac.route;

import android.view.View;

/**
 * A sensor shows one measured value (speed, distance, time, area, etc.) in its own view.
 */
public abstract class Sensor {

    public abstract void start();

    public abstract void stop();

    public abstract void reset();

    /**
     * SensorManager.destroy calls this after stop and after the views are removed.
     */
    public abstract void destroy();

    public abstract View getView();

    public abstract void refresh();

    public abstract int getTitleResId();

    /**
     * Keys are saved as the display order and must differ between sensors; sortSensors maps
     * sensors by key, so a duplicate would drop one.
     */
    public abstract String getKey();
}
