/*
 * Binds the map screen's views from a source into the MapActivity fields and wires the sensor
 * panel handle's clicks. Each lookup goes through findRequiredView, which fails with the quoted
 * description if the layout lacks the id. castView then turns the view into the field's type,
 * while the two fields typed as plain View are assigned without a cast. unbind nulls every field
 * that bind set but leaves the handle's click listener in place.
 */
package com.alririx.trac;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class MapActivity$$ViewBinder implements ButterKnife.ViewBinder<MapActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, MapActivity activity, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.switchNavigation, "field 'gpsInformer'");
        activity.gpsInformer = finder.castView(view, R.id.switchNavigation, "field 'gpsInformer'");
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        activity.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.navigation_panel, "field 'horizontalToolMenu'");
        // navigation_panel is kept as a plain View, so any view type in the layout is accepted.
        activity.horizontalToolMenu = view;
        view = finder.findRequiredView(source, R.id.switch2d3d, "field 'switch2d3dButton'");
        activity.switch2d3dButton = finder.castView(view, R.id.switch2d3d, "field 'switch2d3dButton'");
        view = finder.findRequiredView(source, R.id.cursorDirection, "field 'cursorDirection'");
        activity.cursorDirection = finder.castView(view, R.id.cursorDirection, "field 'cursorDirection'");
        view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
        activity.menu = finder.castView(view, R.id.menu, "field 'menu'");
        view = finder.findRequiredView(source, R.id.startStopButton, "field 'startStop'");
        activity.startStop = finder.castView(view, R.id.startStopButton, "field 'startStop'");
        view = finder.findRequiredView(source, R.id.startText, "field 'startText'");
        activity.startText = finder.castView(view, R.id.startText, "field 'startText'");
        view = finder.findRequiredView(source, R.id.stopText, "field 'stopText'");
        activity.stopText = finder.castView(view, R.id.stopText, "field 'stopText'");
        view = finder.findRequiredView(source, R.id.sensors_panel, "field 'sensorPanel'");
        activity.sensorPanel = finder.castView(view, R.id.sensors_panel, "field 'sensorPanel'");
        view = finder.findRequiredView(source, R.id.sensor_panel_space, "field 'sensorPanelSpace'");
        activity.sensorPanelSpace = view;
        // Here the description names the target method, so a missing handle is reported as a
        // failure to bind onSensorPanelToggle.
        view = finder.findRequiredView(source, R.id.sensors_panel_handle, "method 'onSensorPanelToggle'");
        // Clicks on the handle are delegated to SensorPanelClickListener, which is given this
        // binder, the activity and the finder.
        view.setOnClickListener(new SensorPanelClickListener(this, activity, finder));
    }

    @Override
    public void unbind(MapActivity activity) {
        activity.gpsInformer = null;
        activity.mapView = null;
        activity.horizontalToolMenu = null;
        activity.switch2d3dButton = null;
        activity.cursorDirection = null;
        activity.menu = null;
        activity.startStop = null;
        activity.startText = null;
        activity.stopText = null;
        activity.sensorPanel = null;
        activity.sensorPanelSpace = null;
    }
}
