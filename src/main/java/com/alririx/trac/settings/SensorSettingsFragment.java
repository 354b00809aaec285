/*
 * Settings page that lists sensors and saves their order. Callers must call setSensors, and
 * optionally setVisibleCount, before the view is created. onCreateView resolves each name resource
 * to a display string and builds the adapter. save maps the adapter's current order back to sensor
 * keys.
 */
package com.alririx.trac.settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alririx.trac.controls.DynamicListView;
import com.alririx.trac.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.sigro.navigator.R;

public class SensorSettingsFragment extends BaseSettingsFragment {

    private SensorOrderAdapter adapter;

    private List<String> sensorNames;
    private List nameResIds;

    private ArrayList<String> displayNames;
    private Map<String, String> nameToSensor;
    /**
     * Rows at or past this index are drawn as hidden; the value is copied into the adapter in
     * onCreateView, so later changes do not reach an existing adapter.
     */
    private int visibleCount = 1;

    @Override
    public int getTitleResId() {
        return R.string.sensor_settings;
    }

    @Override
    public void save() {
        // Display names come back in their current list order and are translated to sensor keys;
        // for example, display order Y, X becomes keys y, x.
        List<String> sensorNames = adapter.getItems();
        List<String> sensorsOrder = new ArrayList<String>();
        for (String name : sensorNames) {
            sensorsOrder.add(nameToSensor.get(name));
        }

        SharedPreferences settings = Settings.getPreferences();
        UiUtils.saveStringList(sensorsOrder, "Sensors.Order", settings);
    }

    @Override
    public void load() {
    }

    public void setVisibleCount(int numberVisible) {
        this.visibleCount = numberVisible;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_sensors, container, false);

        displayNames = new ArrayList<String>();
        nameToSensor = new HashMap<String, String>();
        // Pairs index i of both lists, which setSensors requires to be the same size; each
        // resource id is cast to Integer.
        for (int i = 0; i < sensorNames.size(); i++) {
            String displayName = getContext().getString((Integer) nameResIds.get(i));
            displayNames.add(displayName);
            nameToSensor.put(displayName, sensorNames.get(i));
        }

        DynamicListView listView = (DynamicListView) view.findViewById(R.id.sensors_list_order);
        adapter = new SensorOrderAdapter(getContext(), R.layout.settings_sensor_item, displayNames, visibleCount);
        // The same displayNames list instance is passed to both the list view and the adapter.
        listView.setElementsList(displayNames);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return view;
    }

    @SuppressLint("DefaultLocale")
    public void setSensors(ArrayList sensorNames, ArrayList nameResIds) {
        if (sensorNames.size() != nameResIds.size()) {
            throw new IllegalArgumentException(String.format(
                    "Incorrect size of sensor name arrays: %d != %d",
                    sensorNames.size(), nameResIds.size()));
        }
        this.sensorNames = sensorNames;
        this.nameResIds = nameResIds;
    }
}
