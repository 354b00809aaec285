package com.alririx.trac.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.alririx.trac.controls.NDSpinner;

import java.util.ArrayList;

import tech.sigro.navigator.R;

/**
 * Settings page for choosing where location fixes come from, plus each source's parameters. load()
 * fills the views from Settings and save() writes them back to the shared preferences.
 */
public class GpsSettingsFragment extends BaseSettingsFragment {

    private View rootView;
    private RadioGroup sourceGroup;
    String[] trackNames = { "glonash_5m", "straight_4m", "curved_4m" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_gps, container, false);

        sourceGroup = (RadioGroup) rootView.findViewById(R.id.gps_radio_group);
        // load() runs before the radio listener is attached, so checking the stored source here
        // does not hide the keyboard during setup.
        load();
        sourceGroup.setOnCheckedChangeListener(new GpsRadioListener(this));

        NDSpinner demoTrackSpinner = (NDSpinner) rootView.findViewById(R.id.demo_track);
        demoTrackSpinner.setOnItemSelectedListener(new FieldItemSelectedListener(this, LocationSource.demo));

        NDSpinner bluetoothSpinner = (NDSpinner) rootView.findViewById(R.id.mac_address);
        bluetoothSpinner.setOnItemSelectedListener(new FieldItemSelectedListener(this, LocationSource.bluetooth));

        EditText baudRateText = (EditText) rootView.findViewById(R.id.baud_rate);
        baudRateText.setOnEditorActionListener(new FieldEditorActionListener(this, LocationSource.usb));

        EditText tcpHostText = (EditText) rootView.findViewById(R.id.tcp_host);
        tcpHostText.setOnEditorActionListener(new FieldEditorActionListener(this, LocationSource.tcp));

        EditText tcpPortText = (EditText)rootView.findViewById(R.id.tcp_port);
        tcpPortText.setOnEditorActionListener(new FieldEditorActionListener(this, LocationSource.tcp));

        if (Settings.isDeveloperMode()) {
            rootView.findViewById(R.id.developer_settings).setVisibility(View.VISIBLE);
        }

        // Build flavor check: only the glonash flavor hides these sources
        if ("navigator".equals("glonash")) {
            hideUnsupportedSources();
        }

        // Without a license every source control except the demo radio and its track spinner is
        // disabled. getSelectedSource() also returns demo in that case, so demo is what gets
        // saved.
        if (!LicenseManager.getInstance().hasLicense()) {
            for (int viewId : new int[]{R.id.radio_bluetooth, R.id.mac_address,
                    R.id.radio_usb, R.id.baud_rate, R.id.baud_rate_label,
                    R.id.radio_internal,
                    R.id.radio_tcp, R.id.tcp_host, R.id.tcp_host_label,
                    R.id.tcp_port, R.id.tcp_port_label}) {
                rootView.findViewById(viewId).setEnabled(false);
            }
        }

        return rootView;
    }

    /**
     * Checks the radio button for the stored source. A null source leaves the group unchanged.
     */
    void showLocationSource(LocationSource source) {
        if (source == null) {
            return;
        }
        RadioButton button = null;
        switch (source) {
            case bluetooth:
                button = (RadioButton) rootView.findViewById(R.id.radio_bluetooth);
                break;
            case usb:
                button = (RadioButton) rootView.findViewById(R.id.radio_usb);
                break;
            case internal:
                button = (RadioButton) rootView.findViewById(R.id.radio_internal);
                break;
            case demo:
                button = (RadioButton) rootView.findViewById(R.id.radio_demo);
                break;
            case tcp:
                button = (RadioButton) rootView.findViewById(R.id.radio_tcp);
                break;
        }

        if (button != null) {
            button.setChecked(true);
        }
    }

    /**
     * The focused view is taken first, then focus is cleared from the three text fields so none
     * keeps it after a source change. The soft keyboard is hidden only if a view had the focus.
     */
    final void hideKeyboard()
    {
        final View currentFocus = getActivity().getCurrentFocus();
        rootView.findViewById(R.id.baud_rate).clearFocus();
        rootView.findViewById(R.id.tcp_host).clearFocus();
        rootView.findViewById(R.id.tcp_port).clearFocus();
        if (currentFocus != null)
        {
            InputMethodManager inputManager = (InputMethodManager)getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Without a license this returns demo without reading the group. It throws when no button is
     * checked (id -1) or the id is not one of the five sources.
     */
    private LocationSource getSelectedSource()
    {
        if (!LicenseManager.getInstance().hasLicense())
        {
            return LocationSource.demo;
        }

        int id = sourceGroup.getCheckedRadioButtonId();
        switch (id)
        {
            case (R.id.radio_demo)      : return LocationSource.demo;
            case (R.id.radio_bluetooth) : return LocationSource.bluetooth;
            case (R.id.radio_usb)       : return LocationSource.usb;
            case (R.id.radio_tcp)       : return LocationSource.tcp;
            case (R.id.radio_internal)  : return LocationSource.internal;
        }

        throw new RuntimeException ("Unknown location source id: " + id);
    }

    @Override
    public int getTitleResId() {
        return R.string.gps_settings;
    }

    /**
     * All values go into one editor and are applied asynchronously. A number field with empty or
     * non-numeric text keeps its stored value; the other values are still stored.
     */
    @Override
    public void save() {
        SharedPreferences.Editor editor = Settings.getPreferences().edit();
        editor.putInt("Location.Source", getSelectedSource().getValue());

        Spinner bluetoothSpinner = (Spinner)rootView.findViewById(R.id.mac_address);
        BluetoothDevice device = (BluetoothDevice)bluetoothSpinner.getSelectedItem();
        // When no bonded device is selected, the all-zero address is stored.
        editor.putString("Location.Bluetooth.MAC",
                device != null ? device.getAddress() : "00:00:00:00:00:00");

        try {
            editor.putInt("Location.Serial.BaudRate",
                    Integer.parseInt(((EditText) rootView.findViewById(R.id.baud_rate)).getText().toString()));
        } catch (NumberFormatException e) {
        }

        editor.putString("Location.Tcp.Host",
                ((EditText) rootView.findViewById(R.id.tcp_host)).getText().toString());

        try {
            editor.putInt("Location.Tcp.Port",
                    Integer.parseInt(((EditText) rootView.findViewById(R.id.tcp_port)).getText().toString()));
        } catch (NumberFormatException e) {
        }

        editor.putString("Location.Demo.TrackName",
                (String)((Spinner) rootView.findViewById(R.id.demo_track)).getSelectedItem());
        try {
            editor.putFloat("Location.SimplificationTolerance",
                    Float.parseFloat(((EditText) rootView.findViewById(R.id.simplification_tolerance)).getText().toString()));
        } catch (NumberFormatException e) {
        }
        try {
            editor.putFloat("Location.DriftSpeedTreshold",
                    Float.parseFloat(((EditText) rootView.findViewById(R.id.gnss_drift_speed)).getText().toString()));
        } catch (NumberFormatException e) {
        }
        editor.apply();

        // The permission request comes after apply(), so the settings are kept whether or not the
        // user grants it. 225 is the request code passed with it.
        if (getSelectedSource() == LocationSource.internal &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 225);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void load() {
        showLocationSource(Settings.getLocationSource());

        Spinner spinner = (Spinner)rootView.findViewById(R.id.demo_track);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, trackNames);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spinner.setAdapter(adapter);

        // Only an exact match of the stored name moves the selection. Otherwise the spinner stays
        // on its first entry.
        String trackName = Settings.getDemoTrackName();
        for (int i = 0; i < trackNames.length; ++i) {
            if (trackName.equals(trackNames[i])) {
                spinner.setSelection(i, false);
                break;
            }
        }

        spinner = (Spinner) rootView.findViewById(R.id.mac_address);
        ArrayAdapter<BluetoothDevice> btAdapter = new BluetoothDeviceAdapter(getActivity(), R.layout.item_spinner, loadBluetoothDevices());
        btAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spinner.setAdapter(btAdapter);

        // Devices are matched by address. A stored address that is not among the bonded devices
        // leaves the first device selected.
        String macAddress = Settings.getBluetoothMac();
        for (int i = 0; i < btAdapter.getCount(); ++i) {
            if (macAddress.equals(btAdapter.getItem(i).getAddress())) {
                spinner.setSelection(i, false);
                break;
            }
        }

        ((EditText) rootView.findViewById(R.id.baud_rate)).setText(Integer.toString(Settings.getBaudRate()));
        ((EditText) rootView.findViewById(R.id.tcp_host)).setText(Settings.getTcpHost());
        ((EditText) rootView.findViewById(R.id.tcp_port)).setText(Integer.toString(Settings.getTcpPort()));
        ((EditText) rootView.findViewById(R.id.simplification_tolerance)).setText(Float.toString(Settings.getSimplificationTolerance()));
        ((EditText) rootView.findViewById(R.id.gnss_drift_speed)).setText(Float.toString(Settings.getDriftSpeedThreshold()));
    }

    /**
     * With no adapter, or one reporting no address, this shows a toast and returns an empty list.
     * Otherwise it turns Bluetooth on if needed and returns bonded devices only, so unpaired
     * receivers never appear.
     */
    private ArrayList<BluetoothDevice> loadBluetoothDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getAddress() == null) {
            Log.e("agro", "Bluetooth is not supported");
            Toast.makeText(getActivity(), getResources().getString(R.string.bluetooth_is_not_supported), Toast.LENGTH_SHORT).show();
            return new ArrayList<>();
        }
        if (!adapter.isEnabled()) {
            adapter.enable();
        }

        return new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
    }

    /**
     * Hides the USB, TCP and internal sources with their input rows, leaving only Bluetooth and
     * demo.
     */
    private void hideUnsupportedSources() {
        rootView.findViewById(R.id.radio_usb).setVisibility(View.GONE);
        rootView.findViewById(R.id.usb_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.radio_tcp).setVisibility(View.GONE);
        rootView.findViewById(R.id.tcp_host_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.tcp_port_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.radio_internal).setVisibility(View.GONE);
    }
}
