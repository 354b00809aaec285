/*
 * Drives SplashActivity through Robolectric from the launcher intent, against the local API server
 * that ApiServerRule starts for each test, which refuses every licence. Each test first checks the
 * screen right after launch, then triggers the trial button, the demo button or serial entry. It
 * then uses await to run the main looper until the server's reply has reached the screen or the
 * activity finishes. The activity field is set only by launch, so view and text work only after
 * it. Sign-in is checked against the server's tokens.properties and the app's AuthPreferences.
 */
package com.alririx.trac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alririx.trac.settings.LicenseManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import tech.sigro.navigator.R;

/** The start screen, from the launcher, against the API server stand-in (which refuses every licence). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * As a rule this runs before each test, after Robolectric has created the app, so the Api.Url
     * it writes is in place before launch.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private SplashActivity activity;

    /** Robolectric's device knows neither its Android ID nor its Bluetooth address, unless a test sets them. */
    @Before
    public void grantPhoneState() {
        // Every test starts with the permission granted; the denial test revokes it again before
        // launching.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * setup() takes the activity through create, start and resume. The result is stored in the
     * field that view and text read.
     */
    private SplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return activity;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Runs the main looper until the answer of the server (on OkHttp's threads) has reached the screen. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each pass, so an already met condition returns at once;
        // otherwise each pass checks the 10 s deadline, idles the main looper and sleeps 10 ms.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void awaitError() throws InterruptedException {
        // Both conditions must hold, so the wait ends only once the reply has been fully handled
        // and the trial button re-enabled, not as soon as the message appears.
        await(() -> view(R.id.error_message).getVisibility() == View.VISIBLE && view(R.id.trial).isEnabled());
    }

    private SharedPreferences auth() {
        return app.getSharedPreferences("AuthPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOpensSplashWithButtonsAndDeviceId() {
        // With a Bluetooth address set, that address is what the screen shows as the device ID.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:11:22:33:44:55");
        launch();
        assertEquals(View.VISIBLE, view(R.id.serial_number_edit).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.trial_selector).getVisibility());
        assertTrue(view(R.id.demo).isEnabled() && view(R.id.trial).isEnabled());
        assertEquals("02:11:22:33:44:55", text(R.id.androidIdView));
    }

    @Test
    public void withoutBluetoothTheAndroidIdIsShown() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Without Bluetooth the screen falls back to ANDROID_ID, shown upper-cased:
        // "9774d56d682e549c" is expected as "9774D56D682E549C".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        launch();
        assertEquals("9774D56D682E549C", text(R.id.androidIdView));
    }

    @Test
    public void phoneStatePermissionIsRequestedAndItsDenialShown() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity must request with code 225; the denial is fed back under that same code, so
        // the error message comes from the activity's own handler.
        assertEquals(225, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(225, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_not_granted), text(R.id.error_message));
    }

    @Test
    public void revokedLicenceIsShown() {
        auth().edit().putBoolean("revoked", true).commit();
        launch();
        assertEquals(app.getString(R.string.license_has_been_revoked), text(R.id.error_message));
    }

    @Test
    public void serialIsNormalisedSentAndItsRefusalShown() throws Exception {
        launch();
        TextView edit = (TextView) view(R.id.serial_number_edit);
        // A blank serial is ignored on Enter: the demo button stays enabled and the field stays
        // visible.
        edit.setText("   ");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(view(R.id.demo).isEnabled());
        assertEquals(View.VISIBLE, edit.getVisibility());

        // lower-case Cyrillic look-alikes (Cyrillic O becomes zero); the dashes come by themselves
        edit.setText("асмо1234нкрхтеsт");
        assertEquals("асмо-1234-нкрх-теsт", edit.getText().toString());
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // While the request is out, the label shows the upper-case Latin form, both buttons are
        // disabled and the field is hidden.
        assertEquals("ACM0-1234-HKPX-TEST", text(R.id.serial_number_label));
        assertFalse(view(R.id.demo).isEnabled() || view(R.id.trial).isEnabled());
        assertEquals(View.INVISIBLE, edit.getVisibility());

        awaitError();
        assertEquals(app.getString(R.string.invalid_serial_number), text(R.id.error_message));
        assertTrue(view(R.id.demo).isEnabled());
        assertEquals(View.VISIBLE, edit.getVisibility());
        // After the refusal no serial number is kept.
        assertNull(LicenseManager.getInstance().getSerialNumber());
    }

    private void assertSignedIn() throws Exception {
        // the token the server gave out is stored with the rover UUID it stands for
        Properties tokens = new Properties();
        try (FileInputStream in = new FileInputStream(new File(server.folder, "tokens.properties"))) {
            tokens.load(in);
        }
        // The token stored by the app must be a key in the server's tokens.properties whose value
        // is the rover UUID the app holds. No licence follows, since the server grants none.
        assertEquals(tokens.getProperty(auth().getString("authToken", "")), LicenseManager.getInstance().getRoverUuid());
        assertFalse(LicenseManager.getInstance().hasLicense());
    }

    @Test
    public void trialSignsInThenItsRefusalIsShown() throws Exception {
        launch();
        view(R.id.trial).performClick();
        assertFalse(view(R.id.demo).isEnabled() || view(R.id.trial).isEnabled());

        awaitError();
        assertEquals(app.getString(R.string.trial_already_expired), text(R.id.error_message));
        assertSignedIn();
        // A refused trial leaves the user on the splash screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // signed in, a serial goes to the rover's credentials, which are refused as well
        ((TextView) view(R.id.serial_number_edit)).setText("ABCD-EFGH-JKLM-NPQR");
        view(R.id.serial_number_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        awaitError();
        assertEquals(app.getString(R.string.invalid_serial_number), text(R.id.error_message));
    }

    /** The demo asks for no licence: after sign-in it opens the map in demo mode (GPS settings keep the demo source). */
    @Test
    public void demoSignsInThenOpensTheMap() throws Exception {
        launch();
        view(R.id.demo).performClick();
        assertFalse(view(R.id.demo).isEnabled() || view(R.id.trial).isEnabled());

        // openMap starts the map, then finishes the splash screen
        await(() -> activity.isFinishing());
        // The map must be the activity started before the splash finished.
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSignedIn();
    }

    @Test
    public void continueTrialWithoutLicenceDoesNothing() {
        launch();
        // Without a licence the continue button starts nothing and leaves the splash open.
        view(R.id.continue_trial).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheConnectionError() throws Exception {
        launch();
        // Stopping the server after launch leaves Api.Url pointing at a closed port, so the trial
        // request fails. The message only has to start with the connection error, since more text
        // may follow it.
        server.after();
        view(R.id.trial).performClick();
        awaitError();
        assertTrue(text(R.id.error_message).startsWith(app.getString(R.string.server_connection_error)));
    }
}
