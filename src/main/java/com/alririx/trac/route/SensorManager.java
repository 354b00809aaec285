package com.alririx.trac.route;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.alririx.trac.TrackEventListener;
import com.alririx.trac.VehicleTrackerImpl;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tech.sigro.navigator.R;

/**
 * Builds every sensor and orders them by the saved key order. Only the first visibleCount are
 * shown in the sensors container; start, stop, reset and refresh go to all of them.
 */
public class SensorManager {

    public static final String TAG = SensorManager.class.getName();

    private List sensors;
    private List listeners;
    private List dataSinks;
    private LinearLayout sensorsContainer;
    private LocationManager sensorSource;
    private VehicleTrackerImpl mapView;
    private Activity activity;
    private int visibleCount;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SensorPreferenceListener(this);

    public SensorManager(Activity activity,
                         VehicleTrackerImpl mapView,
                         LocationManager sensorSource) {

        this.activity = activity;
        this.mapView = mapView;
        this.sensorSource = sensorSource;

        sensorsContainer = (LinearLayout) activity.findViewById(R.id.sensors_list);
        // Only this many sensors from the head of the ordered list get views; the rest keep
        // running without one.
        visibleCount = activity.getResources().getInteger(R.integer.visible_sensors_num);

        sensors = new ArrayList();
        listeners = new ArrayList();
        dataSinks = new ArrayList();

        // The create methods fill listeners and dataSinks as a side effect, so those lists must
        // exist before this call.
        sensors = createSensors();
        // Must come before addViews, because the visible set is the head of the sorted list.
        sortSensors();
        addViews();

        SharedPreferences prefs = Settings.getPreferences();
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * This order does not decide the display; sortSensors reorders the list by key.
     */
    private List createSensors() {
        List list = new ArrayList();
        list.add(createPathSensor());
        list.add(createTimeTotalSensor());
        list.add(createTimeWorkSensor());
        list.add(createSpeedSensor());
        list.add(createUniqueAreaSensor());
        list.add(createSphericalAreaSensor());
        list.add(createCurrentTimeSensor());
        list.add(createToolWidthSensor());
        return list;
    }

    /**
     * Speed comes from the location source, not from map track events, so its listener is kept in
     * dataSinks.
     */
    private Sensor createSpeedSensor() {
        SpeedSensor speedSensor = new SpeedSensor(activity);
        dataSinks.add(speedSensor.getListener());
        sensorSource.addListener(speedSensor.getListener());

        return speedSensor;
    }

    /**
     * Reads the width from settings and needs no event listener.
     */
    private Sensor createToolWidthSensor() {
        ToolWidthSensor toolWidth = new ToolWidthSensor(activity);
        return toolWidth;
    }

    private Sensor createUniqueAreaSensor() {
        WorkAreaSensor workArea = new WorkAreaSensor(activity, FormulaType.UNIQUE);
        listeners.add(workArea.getListener());
        mapView.addListener(workArea.getListener());
        return workArea;
    }

    private Sensor createSphericalAreaSensor() {
        WorkAreaSensor workSphere = new WorkAreaSensor(activity, FormulaType.SPHERICAL);
        listeners.add(workSphere.getListener());
        mapView.addListener(workSphere.getListener());
        return workSphere;
    }

    /**
     * Track listeners are added to mapView at once and remembered so unregisterListeners and
     * registerListeners can detach and re-add them.
     */
    private Sensor createPathSensor() {
        PathTotalSensor path = new PathTotalSensor(activity);
        listeners.add(path.getListener());
        mapView.addListener(path.getListener());
        return path;
    }

    private Sensor createTimeWorkSensor() {
        TimeSensor timeWork = new TimeSensor(true, activity);
        listeners.add(timeWork.getListener());
        mapView.addListener(timeWork.getListener());
        return timeWork;
    }

    private Sensor createTimeTotalSensor() {
        TimeSensor timeTotal = new TimeSensor(false, activity);
        listeners.add(timeTotal.getListener());
        mapView.addListener(timeTotal.getListener());
        return timeTotal;
    }

    private Sensor createCurrentTimeSensor() {
        CurrentTimeSensor currentTime = new CurrentTimeSensor(activity);
        return currentTime;
    }

    public void start() {
        for (Sensor sensor : (List<Sensor>) sensors)
            sensor.start();
    }

    public void stop() {
        for (Sensor sensor : (List<Sensor>) sensors)
            sensor.stop();
    }

    /**
     * Detaches every remembered listener from the map and from the location source;
     * registerListeners re-adds the same objects.
     */
    public void unregisterListeners() {
        Iterator listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext())
            mapView.removeListener((TrackEventListener) listenerIterator.next());

        Iterator dataIterator = dataSinks.iterator();
        while (dataIterator.hasNext())
            sensorSource.removeListener((LocationListener) dataIterator.next());
    }

    /**
     * Counterpart of unregisterListeners, using the same remembered listener objects.
     */
    public void registerListeners() {
        Iterator listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext())
            mapView.addListener((TrackEventListener) listenerIterator.next());

        Iterator dataIterator = dataSinks.iterator();
        while (dataIterator.hasNext())
            sensorSource.addListener((LocationListener) dataIterator.next());
    }

    public void resetAll() {
        for (Sensor sensor : (List<Sensor>) sensors)
            sensor.reset();
    }

    /**
     * The preference listener goes first so an order change arriving during teardown cannot re-add
     * views; then listeners, stop, view removal and destroy follow.
     */
    public void destroy() {
        // unregister shared preferences listener
        SharedPreferences prefs = Settings.getPreferences();
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);

        unregisterListeners();
        stop();
        removeViews();
        Iterator iterator = sensors.iterator();
        while (iterator.hasNext())
            ((Sensor) iterator.next()).destroy();
    }

    public ArrayList getSensorIds() {
        ArrayList result = new ArrayList();
        for (Sensor sensor : (List<Sensor>) sensors)
            result.add(sensor.getTitleResId());
        return result;
    }

    public ArrayList getSensorKeys() {
        ArrayList result = new ArrayList();
        for (Sensor sensor : (List<Sensor>) sensors)
            result.add(sensor.getKey());
        return result;
    }

    final void refreshUnits() {
        for (Sensor sensor : (List<Sensor>) sensors)
            sensor.refresh();
    }

    /**
     * Rebuilds the list from the saved key order. Saved keys with no matching sensor are skipped.
     * Sensors missing from the saved order go at the end in HashMap order, and the completed order
     * is saved. E.g. saved [Speed, X] with eight sensors gives Speed first, then the other seven.
     */
    final void sortSensors() {
        Map map = new HashMap();
        for (Sensor sensor : (List<Sensor>) sensors) {
            map.put(sensor.getKey(), sensor);
        }

        sensors = new ArrayList();

        List loadedOrder = loadOrder();
        if (loadedOrder != null) {
            for (String key : (List<String>) loadedOrder) {
                if (map.containsKey(key)) {
                    Sensor sensor = (Sensor) map.get(key);
                    sensors.add(sensor);
                    map.remove(key);
                }
            }
        }

        // Saved only when something was appended, so a complete saved order is not rewritten.
        if (map.size() > 0) {
            for (String key : (Set<String>) map.keySet()) {
                Sensor sensor = (Sensor) map.get(key);
                sensors.add(sensor);
            }
            saveOrder();
        }
    }

    private void saveOrder() {
        ArrayList list = getSensorKeys();
        UiUtils.saveStringList(list, "Sensors.Order", Settings.getPreferences());
    }

    /**
     * Copies the settings list so sortSensors works on its own list; null when nothing is saved.
     */
    private List loadOrder() {
        ArrayList list = Settings.getSensorsOrder();
        return list != null ? new ArrayList(list) : null;
    }

    /**
     * Removes the same head of the list that addViews added, so call it before the order changes.
     */
    final void removeViews() {
        for (int i = 0; i < Math.min(visibleCount, sensors.size()); ++i)
            sensorsContainer.removeView(((Sensor) sensors.get(i)).getView());
    }

    /**
     * A visibleCount larger than the number of sensors is clamped to that number.
     */
    final void addViews() {
        for (int i = 0; i < Math.min(visibleCount, sensors.size()); ++i)
            sensorsContainer.addView(((Sensor) sensors.get(i)).getView());
    }
}
