/*
 * Settings screen for sending tracks to the cloud: a checkbox for whether tracks are sent and a
 * text field for the send interval, both read from and written to the shared preferences.
 * onCreateView inflates the layout, binds both controls and then calls load, so save and load only
 * work once the view exists.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import tech.sigro.navigator.R;

public class CloudSettingsFragment extends BaseSettingsFragment {

    private View view;
    private CheckBox sendTracksCheckBox;
    private EditText trackSendIntervalInput;

    @Override
    public int getTitleResId() {
        return R.string.cloud_settings;
    }

    @Override
    public void save() {
        // Both values go into one editor and are stored together by apply, which writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = Settings.getPreferences().edit();
        editor.putBoolean("Cloud.SendTracksToCloud", sendTracksCheckBox.isChecked());
        try {
            // The text must parse as a whole number, which load reads back through
            // getCloudSendInterval; "30" stores 30, and the checkbox value is still saved when
            // parsing fails.
            editor.putLong("Cloud.SendInterval", Long.parseLong(trackSendIntervalInput.getText().toString()));
        } catch (NumberFormatException e) {
            // An empty or unreadable interval keeps the stored one.
        }
        editor.apply();
    }

    @Override
    public void load() {
        sendTracksCheckBox.setChecked(Settings.isSendTracksToCloud());
        trackSendIntervalInput.setText(Long.toString(Settings.getCloudSendInterval()));
    }

    // Builds the settings view and fills it from the stored preferences
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance survives configuration changes, but the view and control fields
        // are reassigned each time the view is recreated.
        setRetainInstance(true);
        view = inflater.inflate(R.layout.fragment_settings_cloud, container, false);
        sendTracksCheckBox = (CheckBox) view.findViewById(R.id.sendTracksToCloudCheckBox);
        trackSendIntervalInput = (EditText)view.findViewById(R.id.track_send_interval);
        load();
        return view;
    }
}
