/*
 * Launch screen that gates entry to the map behind licensing: the user enters a serial number,
 * starts a demo or a trial, or continues with an existing license. Each action hands
 * SplashLicenseListener to LicenseManager, and its callbacks post runnables to the UI thread that
 * show errors, show the serial or re-enable the start buttons. The build flavour decides which
 * inputs appear. READ_PHONE_STATE must be granted before an existing license is refreshed.
 */
package com.alririx.trac;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alririx.trac.controls.BaseActivity;
import com.alririx.trac.settings.LicenseListener;
import com.alririx.trac.settings.LicenseManager;

import tech.sigro.navigator.BuildConfig;
import tech.sigro.navigator.R;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.serial_number_edit)
    EditText serialNumberEdit;

    @Bind(R.id.error_message)
    TextView errorMessage;

    @Bind(R.id.logo)
    ImageView logoView;

    boolean trialStarted = false;

    /**
     * A single listener for all license calls, so every callback routes back into this activity.
     */
    private LicenseListener licenseListener = new SplashLicenseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Demo edition: hide the serial number input
        if(BuildConfig.FLAVOR.equals("acme_demo")) {
            serialNumberEdit.setVisibility(View.GONE);
            findViewById(R.id.serial_number_caption).setVisibility(View.GONE);
        }

        // Partner edition: hide the trial selector
        if(BuildConfig.FLAVOR.equals("globex")) {
            findViewById(R.id.trial_selector).setVisibility(View.GONE);
        }

        final View activityRootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);

        ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(
                new LogoResizeListener(this, activityRootView)
        );

        // Licensed: hide the trial selector
        if( LicenseManager.getInstance().hasLicense() ) {
            // Hides the same selector as the globex branch above, so either condition alone is
            // enough.
            this.findViewById(R.id.trial_selector).setVisibility(View.GONE);
        }

        serialNumberEdit.setOnKeyListener(new SerialNumberKeyListener(this));
        serialNumberEdit.addTextChangedListener(new SerialNumberFormatter(this));

        // Display the device ID
        String deviceId;

        // The Bluetooth hardware address serves as the identifier, and the adapter is enabled
        // first when it is off; without an adapter, the upper-cased Android ID is used instead.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled())
                adapter.enable();
            deviceId = adapter.getAddress();
        } else {

            // No Bluetooth adapter: fall back to the Android ID
            deviceId = Settings.Secure.getString(
                    this.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            ).toUpperCase();

        }

        ((TextView) this.findViewById(R.id.androidIdView)).setText(deviceId);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Refresh the license once the permission is granted
        switch(requestCode) {

            // 225 matches the request code that onResume passes to requestPermissions.
            case 225: {

                // An empty grantResults, which Android delivers when the request is interrupted,
                // counts as denied.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    LicenseManager.getInstance().refreshLicense(licenseListener);

                } else {
                    showError(this.getResources().getString(R.string.permission_not_granted));
                }

                break;

            }

            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }

    // Activity callbacks

    @Override
    protected void onResume() {

        super.onResume();

        LicenseManager manager = LicenseManager.getInstance();

        // A revoked license only shows the error; the permission check below still runs.
        if(manager.isRevoked()) {
            showError(this.getResources().getString(R.string.license_has_been_revoked));
        }

        final int readPhoneState = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        // When the permission is granted, only an existing license is refreshed. Otherwise the
        // result arrives in onRequestPermissionsResult, which refreshes even without a license.
        if(readPhoneState == PackageManager.PERMISSION_GRANTED) {

            if(manager.hasLicense())
                manager.refreshLicense(licenseListener);

        } else {

            android.support.v4.app.ActivityCompat.requestPermissions(
                    this,
                    new String[] { Manifest.permission.READ_PHONE_STATE },
                    225
            );

        }

    }

    // Helpers

    void showError(String text) {
        errorMessage.setText(text);
        errorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables the demo and trial buttons and, outside the demo flavour, shows the serial field
     * and hides the serial label, undoing disableStartButtons.
     */
    final void applyFullscreen() {

        findViewById(R.id.demo).setEnabled(true);
        findViewById(R.id.trial).setEnabled(true);

        if(!BuildConfig.FLAVOR.equals("acme_demo")) {
            serialNumberEdit.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift.
            findViewById(R.id.serial_number_label).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Runs while a license request is pending; the listener's callbacks later call applyFullscreen
     * to restore the buttons.
     */
    private void disableStartButtons() {

        findViewById(R.id.demo).setEnabled(false);
        findViewById(R.id.trial).setEnabled(false);

        if(!BuildConfig.FLAVOR.equals("acme_demo"))
            serialNumberEdit.setVisibility(View.INVISIBLE);

    }

    // Serial number

    void showSerialNumber(String serialNumber) {
        // The serial is written back into the edit field, so the normalized value replaces what
        // was typed.
        TextView view = (TextView) findViewById(R.id.serial_number_label);
        view.setText(serialNumber);
        view.setVisibility(View.VISIBLE);
        serialNumberEdit.setText(serialNumber);
    }

    private String normalizeSerial(String serial) {

        // Upper-casing first lets lowercase input match the table; for example, "xo12" becomes
        // "X012".
        String result = serial.toUpperCase();

        // Cyrillic look-alike letters become Latin ones; Cyrillic and Latin O become zero
        char cyr[] = { '\u0415', '\u0422', '\u0420', '\u0410', '\u041d', '\u041a', '\u0425', '\u0421', '\u0412', '\u041c', '\u0423', '\u041e', 'O' };
        char lat[] = { 'E', 'T', 'P', 'A', 'H', 'K', 'X', 'C', 'B', 'M', 'Y', '0', '0' };

        // cyr and lat are paired by index, so they must stay the same length.
        for(int i = 0; i < cyr.length; ++i)
            result = result.replace(cyr[i], lat[i]);

        return result;

    }

    final void activateSerial() {

        errorMessage.setVisibility(View.GONE);

        // The input is trimmed before normalizing; an all-blank entry becomes empty and is ignored
        // without any message.
        String serialNumber = normalizeSerial(serialNumberEdit.getText().toString().trim());

        if(serialNumber.isEmpty() == false) {
            showSerialNumber(serialNumber);
            // Demo and trial are disabled before registration starts, so neither can begin while
            // it runs.
            disableStartButtons();
            LicenseManager.getInstance().registerSerial(serialNumber, licenseListener);
        }

    }

    // Launch map view

    final void openMap() {
        // Settings are fetched before MapActivity starts, and finish closes the splash screen so
        // Back does not return to it.
        AgroApplication.getInstance().getPreferences().fetchSettings();
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }

    // Actions

    public void startDemo(View view) {

        disableStartButtons();
        errorMessage.setVisibility(View.GONE);

        // The demo path asks LicenseManager to authenticate, passing a SaveLocationSourceTask for
        // this activity alongside the listener.
        LicenseManager.getInstance().ensureAuthenticated(licenseListener, new SaveLocationSourceTask(this));

    }

    public void startTrial(View view) {

        trialStarted = true;

        disableStartButtons();
        errorMessage.setVisibility(View.GONE);

        LicenseManager.getInstance().startTrial(licenseListener);

    }

    public void continueTrial(View view) {

        // Without a license this does nothing, and the user stays on this screen.
        if(LicenseManager.getInstance().hasLicense())
            openMap();

    }

}
