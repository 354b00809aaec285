/*
 * Settings page for the map type and night mode. onCreateView finds the radio group and checkbox
 * and fills them from Settings, and save writes the current selection back to preferences. Two
 * switch helpers convert between map types and radio button ids in both directions.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import tech.sigro.navigator.R;

public class MapSettingsFragment extends BaseSettingsFragment {

    private RadioGroup mapRadioGroup;
    private CheckBox nightModeCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_map, container, false);

        mapRadioGroup = (RadioGroup) view.findViewById(R.id.mapSettings_radioGroup);
        nightModeCheckBox = (CheckBox) view.findViewById(R.id.mapSettings_nightMode);
        // Must come after both findViewById calls, because load writes into those views.
        load();
        return view;
    }

    @Override
    public int getTitleResId() {
        return R.string.map_settings;
    }

    @Override
    public void save() {
        SharedPreferences.Editor editor = Settings.getPreferences().edit();
        // Stores the enum's numeric value, 0 for noMap and 1 for roadMap, not its name.
        editor.putInt("Map.Type", getSelectedMapType().getValue())
                .putBoolean("Map.NightMode", nightModeCheckBox.isChecked())
                .apply();
    }

    @Override
    public void load() {
        MapType type = Settings.getMapType();
        mapRadioGroup.check(mapTypeToRadioId(type));

        nightModeCheckBox.setChecked(Settings.isNightMode());
    }

    /**
     * Any MapType without a matching radio button throws IllegalArgumentException instead of
     * leaving the group unchecked.
     */
    private int mapTypeToRadioId(MapType type) {
        int id;
        switch (type) {
            case noMap:
                id = R.id.mapSettings_noMap;
                break;
            case roadMap:
                id = R.id.mapSettings_roadMap;
                break;
            default:
                throw new IllegalArgumentException("Map type not supported: " + type.name());
        }
        return id;
    }

    /**
     * Throws when no button is checked, because getCheckedRadioButtonId then returns -1, which
     * matches neither case.
     */
    private MapType getSelectedMapType() {
        MapType type;
        switch (mapRadioGroup.getCheckedRadioButtonId()) {
            case R.id.mapSettings_noMap:
                type = MapType.noMap;
                break;
            case R.id.mapSettings_roadMap:
                type = MapType.roadMap;
                break;
            default:
                throw new IllegalArgumentException("Selected map type not supported");
        }
        return type;
    }

}
