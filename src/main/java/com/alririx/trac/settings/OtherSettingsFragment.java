package com.alririx.trac.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alririx.telemetry.NmeaLog;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.LoadingDialogFragment;
import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.util.DiagnosticsUtil;
import com.alririx.trac.util.FileUploader;
import com.alririx.trac.util.UiUtils;
import com.google.protobuf.nano.MessageNano;

import java.io.FileOutputStream;
import java.io.IOException;

import tech.sigro.navigator.R;

/**
 * Settings page for vibration, autorun, lightbar smoothing and measurement units, plus diagnostic
 * actions that collect NMEA logs and app logs and send the database.
 */
public class OtherSettingsFragment extends BaseSettingsFragment {
    @Bind(R.id.vibrateCheckBox)
    CheckBox vibrateCheckBox;
    @Bind(R.id.autorunCheckBox)
    CheckBox autorunCheckBox;
    @Bind(R.id.lightbar_smoothing_mode)
    Spinner lightbarSmoothingSelector;

    @Bind(R.id.units_wrapper)
    ViewGroup unitsWrapper;
    @Bind(R.id.units_spinner)
    Spinner unitsSpinner;
    @Bind(R.id.collect_nmea)
    Button collectNmea;
    @Bind(R.id.copy_db)
    Button dumpDb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_other, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        // These listeners are attached before load(), so the setChecked calls in load() fire them
        // whenever a stored value differs from the checkbox's current state.
        vibrateCheckBox.setOnCheckedChangeListener(new DebugModeCheckedListener(this));
        autorunCheckBox.setOnCheckedChangeListener(new BootReceiverToggleListener(this));

        // The item order must follow the stored smoothing values: save() writes the spinner
        // position and load() selects getLightbarSmoothing().getValue(), so position i means value
        // i. For example, the third item, medium, is stored as 2.
        String[] lightbarSmoothingItems = new String[] {
                getString(R.string.lightbar_smoothing_no),
                getString(R.string.lightbar_smoothing_light),
                getString(R.string.lightbar_smoothing_medium),
                getString(R.string.lightbar_smoothing_strong),
        };

        ArrayAdapter<String> lightbarSmoothingAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, lightbarSmoothingItems);
        lightbarSmoothingAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

        lightbarSmoothingSelector.setAdapter(lightbarSmoothingAdapter);

        // The array position is both what save() stores under "MeasurementSystemType" and what
        // load() selects from getMeasurementSystem().getValue(), so the array order must match
        // those values.
        String[] items = getResources().getStringArray(R.array.measurement_units_array);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, items);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

        unitsSpinner.setAdapter(adapter);

        // the units selector is hidden in the glonash flavor
        if ("sigro".equals("glonash")) {
            unitsWrapper.setVisibility(View.GONE);
        }

        // This runs last so that both adapters are set before load() calls setSelection on the
        // spinners.
        load();
    }

    @Override
    public int getTitleResId() {
        return R.string.other_settings;
    }

    @Override
    public void save() {
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background.
        SharedPreferences.Editor editor = Settings.getPreferences().edit();
        editor.putBoolean("Vibrate", vibrateCheckBox.isChecked());
        editor.putBoolean("Autorun", autorunCheckBox.isChecked());
        // INVALID_POSITION (-1) means nothing is selected. In that case the key is not written, so
        // the previously stored value is kept.
        if (lightbarSmoothingSelector.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            editor.putInt("Lightbar.Smoothing", lightbarSmoothingSelector.getSelectedItemPosition());
        }
        if (unitsSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            editor.putInt("MeasurementSystemType", unitsSpinner.getSelectedItemPosition());
        }
        editor.apply();
    }

    @Override
    public void load() {
        autorunCheckBox.setChecked(Settings.isAutorun());

        lightbarSmoothingSelector.setSelection(Settings.getLightbarSmoothing().getValue());

        unitsSpinner.setSelection(Settings.getMeasurementSystem().getValue());
        // Last, as its listener saves the page: the spinners must already show the stored values.
        vibrateCheckBox.setChecked(Settings.isVibrate());

        // The button label follows the recording state, which is why collectNmea() calls load()
        // again after it toggles recording.
        if (AgroApplication.getInstance().getLocationService().isRecording()) {
            collectNmea.setText(R.string.nmea_send);
        } else {
            collectNmea.setText(R.string.nmea_collect);
        }
    }

    @OnClick(R.id.copy_db)
    void copyDb() {
        // The task gets the application context, which stays valid even if the fragment's activity
        // is destroyed while the copy runs.
        Context ctx = getContext().getApplicationContext();
        new CopyDbTask(this, ctx).execute();
    }

    // Finishes a running NMEA recording (saves and uploads it) or reports whether a new one has started
    @OnClick(R.id.collect_nmea)
    void collectNmea() {
        LocationManager locationManager = AgroApplication.getInstance().getLocationService();
        if (locationManager.isRecording()) {
            NmeaLog log = locationManager.getRecording();
            // Produces a name such as <external cache dir>/nmea_<timestamp>.log.
            String fileName = String.format("%s/%s_%s.log", getContext().getExternalCacheDir(), "nmea", UiUtils.timestamp());
            try (FileOutputStream os = new FileOutputStream(fileName)) {
                os.write(MessageNano.toByteArray(log));
                os.close();
                Toast.makeText(getContext(), getString(R.string.nmea_log_finished, fileName), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("agro", "Couldn't write NMEA log to a file: " + e);
            }
            // The upload runs whether or not writing the local file succeeded. The log is
            // serialized again for it.
            FileUploader.upload(getContext().getApplicationContext(), MessageNano.toByteArray(log), "nmea", "nmea");
        } else {
            boolean success = locationManager.startRecording();
            if (success) {
                Toast.makeText(getContext(), getString(R.string.nmea_log_started), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.nmea_no_log), Toast.LENGTH_LONG).show();
            }
        }
        load();
    }

    @OnClick(R.id.collect_log)
    void collectLog() {
        WriteLogTask task = new WriteLogTask(this);
        task.execute();
    }

    @SuppressLint("DefaultLocale")
    final void showSendDatabaseDialog() {
        // "%1$,.2f" uses the default locale with grouping and two decimals. For example, 1234.5 is
        // shown as "1,234.50" in an English locale.
        float databaseSize = DiagnosticsUtil.databaseSizeMb(getContext());
        String dbSize = String.format("%1$,.2f", databaseSize);
        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                getContext().getString(R.string.send_database_to_server, dbSize),
                getContext().getString(R.string.back), null,
                getContext().getString(R.string.send),
                new DialogCallbackListener(this));
        dialog.show(getFragmentManager(), null);
    }

    final void dumpDatabase() {
        // CancelDumpListener is given this fragment so that cancelling the dialog can reach the
        // running dump.
        LoadingDialogFragment fragment = LoadingDialogFragment.newInstanceWithListener(R.string.dump_loading_progress, false, new CancelDumpListener(this));
        fragment.show(getFragmentManager(), LoadingDialogFragment.TAG);

        // The Handler is bound to the calling thread's looper. DumpUploadCallback receives it
        // together with the dialog it has to close.
        Handler handler = new Handler();
        okhttp3.Call tag = DiagnosticsUtil.createDatabaseCache(getContext(), new DumpUploadCallback(this, handler, fragment));
        // The value returned by createDatabaseCache is stored as the dump button's tag, so code
        // holding that view can fetch it later.
        dumpDb.setTag(tag);
    }
}
