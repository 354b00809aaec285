/*
 * Shows the configured tool width as a distance in the current units. The width is read from
 * Settings at construction, on start and on refresh, and each read is posted to the view. No
 * listener is involved, so a changed width appears only after one of these calls.
 */
package com.alririx.trac.route;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.alririx.trac.FormattedValue;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.units.UnitManager;

import tech.sigro.navigator.R;

public class ToolWidthSensor extends Sensor {

    private Context context;
    UnitSensorView view;

    ToolWidthSensor(Context context) {
        this.context = context;

        view = new UnitSensorView(context);
        view.setTitle(getTitle().toUpperCase());
        // Drawn immediately as a placeholder; the actual width is posted right after.
        view.setValue(formatWidth(0));

        updateWidth(Settings.getToolWidth());
    }

    @Override
    public void start() {
        updateWidth(Settings.getToolWidth());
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
        updateWidth(Settings.getToolWidth());
    }

    @Override
    public int getTitleResId() {
        return R.string.tool_width;
    }

    @Override
    public String getKey() {
        return "ToolWidthSensor";
    }

    private void updateWidth(double width) {
        // View.post runs ToolWidthUpdateTask on the UI thread, and formatting there uses the unit
        // setting current at that moment.
        view.post(new ToolWidthUpdateTask(this, width));
    }

    public String getTitle() {
        Resources res = context.getResources();
        return res.getString(getTitleResId());
    }

    final FormattedValue formatWidth(double width) {
        return UnitManager.getInstance(context).formatDistance(width);
    }
}
