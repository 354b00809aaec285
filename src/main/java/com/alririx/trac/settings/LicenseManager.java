/*
 * Manages device registration, licensing and revocation, keeping all state in a private
 * preferences file. Registration obtains an auth token and rover UUID, license requests store a
 * server-signed license, and verifyLicense checks that license offline against the device's
 * Bluetooth address, the demo expiry and a bundled PGP public key. Network replies arrive in
 * OkHttp callback classes that write back into the same preferences and report to a
 * LicenseListener. init must run before getInstance, and threads that need a token block in
 * awaitAuthToken until registration stores one.
 */
package com.alririx.trac.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.alririx.proto.messages.AndroidSystemInfo;
import com.alririx.proto.messages.RegistrationRequest;
import com.alririx.proto.messages.RoverInfo;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.SplashActivity;
import com.alririx.trac.util.HttpClientHolder;
import com.crashlytics.android.Crashlytics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.security.Security;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.spongycastle.bcpg.ArmoredInputStream;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openpgp.PGPCompressedData;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPObjectFactory;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPPublicKeyRing;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.PGPSignatureList;
import org.spongycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;

import tech.sigro.navigator.R;

public class LicenseManager {
    /**
     * Set only by init; getInstance returns null until then.
     */
    private static LicenseManager instance;

    /**
     * 6 × 3600 × 1000 = 21,600,000 ms, six hours: the delay before the first expiry check after a
     * demo license verifies.
     */
    private final long recheckIntervalMs = 6 * 3600 * 1000;

    SharedPreferences prefs;
    Context context;
    /**
     * Monitor that awaitAuthToken waits on and the registration callback notifies after storing a
     * token.
     */
    Object authLock = new Object();
    /**
     * A single shared instance, so the check can repost itself through this field.
     */
    Runnable expiryCheck = new LicenseExpiryCheck(this);

    public static void init(Context context) {
        instance = new LicenseManager(context);
        // Position 1 makes the SpongyCastle provider the first one consulted for the JCA lookups
        // done during PGP signature verification.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public static LicenseManager getInstance() {
        return instance;
    }

    private LicenseManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("AuthPreferences", Context.MODE_PRIVATE);
    }

    public String getSerialNumber() {
        return prefs.getString("serialNumber", null);
    }

    public boolean isRevoked() {
        return prefs.getBoolean("revoked", false);
    }

    /**
     * Only checks that a signature is stored, not that it verifies.
     */
    public boolean hasLicense() {
        return prefs.getString("licenseSignature", null) != null;
    }

    /**
     * Returns the stored license as the raw protobuf bytes used for both parsing and signature
     * checking.
     */
    private byte[] loadLicenseBytes() {
        String licenseText = prefs.getString("license", "");
        // Text made only of base64 characters, optionally followed by newlines or spaces, is
        // decoded; anything else is used as platform-charset bytes. A missing license gives an
        // empty array, which callers treat as absent.
        if (licenseText.matches("[A-Za-z0-9+/=]*[\n ]*")) {
            return Base64.decode(licenseText, Base64.DEFAULT);
        } else {
            return licenseText.getBytes();
        }
    }

    /**
     * Returns the demo license expiry in Unix seconds, or null when there is no license, it cannot
     * be parsed, or it carries no demo expiry.
     */
    public Long getLicenseExpiry() {
        byte[] licenseProto = loadLicenseBytes();
        if (licenseProto.length != 0) {
            try {
                RoverInfo info = RoverInfo.parseFrom(licenseProto);
                if (info.demoLicense != null && info.demoLicense.expireTime != 0) {
                    return info.demoLicense.expireTime;
                }
            } catch (InvalidProtocolBufferNanoException e) {
            }
        }
        return null;
    }

    /**
     * Blocks the caller until an auth token is in preferences, then returns it with its realm and
     * type. SerialRegistrationCallback wakes waiters with notifyAll on authLock after writing the
     * token, and the loop rechecks after every wakeup, so interruptions and spurious wakeups just
     * resume waiting.
     */
    public AuthToken awaitAuthToken() {
        synchronized (authLock) {
            while(prefs.getString("authToken", null) == null) {
                try {
                    authLock.wait();
                } catch (InterruptedException e) {}
            }

            return new AuthToken(this,
                    prefs.getString("authToken", ""),
                    prefs.getString("realm", ""),
                    prefs.getString("tokenType", ""));
        }
    }

    public String getRoverUuid() {
        return prefs.getString("roverUUID", "");
    }

    /**
     * Runs onSuccess right away on the caller's thread when a token exists. Otherwise it registers
     * the device by posting its RoverInfo and runs onSuccess from the registration callback once
     * the token is stored; on an error reply the listener is told and onSuccess does not run.
     */
    public void ensureAuthenticated(LicenseListener listener, Runnable onSuccess) {

        if (prefs.getString("authToken", null) == null) {

            RegistrationRequest req = new RegistrationRequest();
            req.setRoverInfo(buildRoverInfo());

            RequestBody body = RequestBody.create(
                    HttpClientHolder.PROTOBUF_TYPE,
                    MessageNano.toByteArray(req));

            Request postRequest = new Request.Builder()
                    .url("http://api.config/api/v1/rovers")
                    .post(body).addHeader("Accept", HttpClientHolder.PROTOBUF_TYPE.toString())
                    .addHeader("Authorization", "")
                    .build();

            Call call = HttpClientHolder.getClient().newCall(postRequest);
            // A null serial tells the callback to store the token but no serial number.
            call.enqueue(new SerialRegistrationCallback(this, listener, null, onSuccess));

        } else {
            onSuccess.run();
        }
    }

    /**
     * Authenticates first if needed, then requests the demo license.
     */
    public void startTrial(LicenseListener listener) {
        ensureAuthenticated(listener, new DemoLicenseRequest(this, listener));
    }

    /**
     * Binds a serial number to this device: an existing rover UUID posts to its credentials
     * endpoint, otherwise a new rover is registered with the serial. On success the callback
     * stores the serial and LicenseResetTask discards the old license and fetches a new one.
     */
    public void registerSerial(String serial, LicenseListener listener) {
        Crashlytics.setUserIdentifier(serial);

        RegistrationRequest req = new RegistrationRequest();
        req.setSerialNumber(serial);

        RequestBody body = RequestBody.create(
                HttpClientHolder.PROTOBUF_TYPE,
                MessageNano.toByteArray(req));

        Request postRequest;
        if (!getRoverUuid().isEmpty()) {
            postRequest = new Request.Builder()
                    .url("http://api.config/api/v1/rovers/" + getRoverUuid() + "/credentials")
                    .post(body)
                    .addHeader("Accept", HttpClientHolder.PROTOBUF_TYPE.toString())
                    .build();
        } else {
            postRequest = new Request.Builder()
                    .url("http://api.config/api/v1/rovers")
                    .post(body).addHeader("Accept", HttpClientHolder.PROTOBUF_TYPE.toString())
                    .addHeader("Authorization", "")
                    .build();
        }

        Call call = HttpClientHolder.getClient().newCall(postRequest);
        call.enqueue(new SerialRegistrationCallback(this, listener, serial, new LicenseResetTask(this, listener)));
    }

    /**
     * Collects device identifiers, hardware details and the app version into the RoverInfo that is
     * sent with registration and license requests and compared in verifyLicense.
     */
    RoverInfo buildRoverInfo() {
        RoverInfo info = new RoverInfo();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each identifier is copied only when the platform returns a value, so unavailable ones
        // keep the message's default.
        if (telephonyManager.getDeviceId() != null) {
            info.imei = telephonyManager.getDeviceId();
        }
        if (telephonyManager.getSimSerialNumber() != null) {
            info.simSerial = telephonyManager.getSimSerialNumber();
        }
        if (telephonyManager.getLine1Number() != null) {
            info.phoneNumber = telephonyManager.getLine1Number();
        }
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) != null) {
            info.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        if (bta != null) {
            // Bluetooth is turned on when it is off before its address is read; this address is
            // what verifyLicense matches against the license.
            if (!bta.isEnabled()) {
                bta.enable();
            }
            if (bta.getAddress() != null) {
                info.bluetoothMac = bta.getAddress();
            }
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm.getConnectionInfo().getMacAddress() != null) {
            info.wifiMac = wm.getConnectionInfo().getMacAddress();
        }

        info.serialNumber = android.os.Build.SERIAL;

        info.systemInfo = new AndroidSystemInfo();
        info.systemInfo.board = Build.BOARD;
        info.systemInfo.brand = Build.BRAND;
        info.systemInfo.manufacturer = Build.MANUFACTURER;
        info.systemInfo.model = Build.MODEL;
        info.systemInfo.product = Build.PRODUCT;
        info.systemInfo.hardware = Build.HARDWARE;
        info.systemInfo.user = Build.USER;
        info.systemInfo.androidVersion = Build.VERSION.RELEASE;
        info.systemInfo.sdkVersion = Build.VERSION.SDK_INT;

        info.appVersion = "3.17.13";

        return info;
    }

    /**
     * Checks the stored license against this device and the server key, returning true only when
     * every check passes. A missing license or signature, and signature parse errors, return false
     * without notifying the listener; the other failures report an error first. As a side effect,
     * an unexpired demo license schedules the periodic expiry check and a trial-expired notifier.
     */
    boolean verifyLicense(RoverInfo info, LicenseListener listener) {
        byte[] licenseProto = loadLicenseBytes();
        String licenseSignature = prefs.getString("licenseSignature", null);

        if (licenseProto.length != 0 && licenseSignature != null) {
            RoverInfo licenseInfo;
            try {
                licenseInfo = RoverInfo.parseFrom(licenseProto);
            } catch (InvalidProtocolBufferNanoException e) {
                listener.onError(getResourceString(R.string.corrupted_license));
                String error = String.format("Couldn't parse RoverInfo from license: %s", new String(licenseProto));
                Log.e("agro", error);
                Crashlytics.logException(new RuntimeException(error));
                return false;
            }

            // The license is bound to the Bluetooth address, so a license issued for another
            // device fails here with the duplicate-license message.
            if (!licenseInfo.bluetoothMac.equals(info.bluetoothMac)) {
                listener.onError(getResourceString(R.string.duplicate_license));
                String error = String.format("License mismatch: (%s) != (%s)", licenseInfo.bluetoothMac, info.bluetoothMac);
                Log.e("agro", error);
                Crashlytics.logException(new RuntimeException(error));
                return false;
            }

            // expireTime is in Unix seconds; zero means no expiry.
            if (licenseInfo.demoLicense != null && licenseInfo.demoLicense.expireTime != 0) {
                long now = System.currentTimeMillis() / 1000;
                if (licenseInfo.demoLicense.expireTime < now) {
                    listener.onError(getResourceString(R.string.trial_period_expired));
                    return false;
                }

                AgroApplication.getInstance().getBackgroundHandler().postDelayed(expiryCheck, recheckIntervalMs);
                // Fires ten seconds after expiry: with expireTime 3600 s after now, the delay is
                // 3,600,000 + 10,000 = 3,610,000 ms.
                AgroApplication.getInstance().getBackgroundHandler().postDelayed(
                        new TrialExpiredNotifier(this),
                        licenseInfo.demoLicense.expireTime * 1000 - System.currentTimeMillis() + 10000
                );
            }

            PGPPublicKey serverKey;
            PGPPublicKeyRing ring;
            JcaKeyFingerprintCalculator fingerCalc = new JcaKeyFingerprintCalculator();
            try {
                // The server public key ships as an ASCII-armored raw resource, and failing to
                // read it is treated as fatal.
                ring = new PGPPublicKeyRing(
                        new ArmoredInputStream(context.getResources().openRawResource(R.raw.server_public)),
                        fingerCalc);
            } catch (IOException e) {
                throw new RuntimeException("Coudn't read server public key: " + e);
            }
            // Uses the ring's master key.
            serverKey = ring.getPublicKey();

            try {
                ArmoredInputStream armoredInput = new ArmoredInputStream(
                        new ByteArrayInputStream(licenseSignature.getBytes()));
                PGPObjectFactory pgpF = new PGPObjectFactory(armoredInput, fingerCalc);

                PGPSignatureList p3 = null;

                // The signature may be wrapped in compressed data; either way the first signature
                // list is used and its first signature checked.
                Object o = pgpF.nextObject();
                if (o == null) {
                    throw new IOException("Unable to retrieve signature from stream");
                }

                if (o instanceof PGPCompressedData) {
                    PGPCompressedData compressedData = (PGPCompressedData) o;
                    pgpF = new PGPObjectFactory(compressedData.getDataStream(), fingerCalc);
                    p3 = (PGPSignatureList) pgpF.nextObject();
                } else {
                    p3 = (PGPSignatureList) o;
                }

                PGPSignature sig = p3.get(0);

                sig.init(new JcaPGPContentVerifierBuilderProvider(), serverKey);

                // The signature covers the exact stored license bytes, so any change to them fails
                // verification.
                sig.update(licenseProto);

                if (!sig.verify()) {
                    listener.onError(getResourceString(R.string.corrupted_license));
                    String error = String.format("License integrity validation failed: (%s, %s)", licenseInfo.imei, licenseInfo.bluetoothMac);
                    Log.e("agro", error);
                    Crashlytics.logException(new RuntimeException(error));
                    return false;
                }
            } catch (IOException e) {
                String error = "Coudn't parse signature: " + e;
                Log.e("agro", error);
                Crashlytics.logException(new RuntimeException(error));
                return false;
            } catch (PGPException e) {
                String error = "Coudn't parse signature: " + e;
                Log.e("agro", error);
                Crashlytics.logException(new RuntimeException(error));
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Re-validates the license. A valid license reports current device info to the server in the
     * background and signals onLicensed. Without a serial it signals onNotRegistered, and with a
     * serial it asks the server for a fresh license, where a 409 reply means the license belongs
     * to another device. verifyLicense may already have reported an error before either fallback.
     */
    public void refreshLicense(LicenseListener listener) {
        if (getSerialNumber() != null) {
            listener.onLoading();
        }

        RoverInfo info = buildRoverInfo();

        RequestBody body = RequestBody.create(
                HttpClientHolder.PROTOBUF_TYPE, MessageNano.toByteArray(info));

        boolean isValid = verifyLicense(info, listener);
        if (isValid) {
            // update rover info to server
            Request request = new Request.Builder()
                    .url("http://api.config/api/v1/rovers/" + getRoverUuid())
                    .put(body)
                    .build();
            Call call = HttpClientHolder.getClient().newCall(request);
            // Fire-and-forget: RoverInfoCallback only logs the outcome, and the listener is told
            // licensed without waiting.
            call.enqueue(new RoverInfoCallback(this));
            listener.onLicensed();
        } else {
            if (getSerialNumber() == null) {
                listener.onNotRegistered();
            } else {
                Request request = new Request.Builder()
                        .url("http://api.config/api/v1/rovers/" + getRoverUuid() + "/license")
                        .put(body).addHeader("Accept", HttpClientHolder.PROTOBUF_TYPE.toString())
                        .build();
                Call call = HttpClientHolder.getClient().newCall(request);
                call.enqueue(new LicenseResponseCallback(this, listener, info, R.string.duplicate_license));
            }
        }
    }

    /**
     * When a license is held and the given identifier equals this rover's UUID or Android ID,
     * clears all credentials and the license and marks the device revoked.
     */
    public void revokeLicenseIfMatches(String matchesAny) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (hasLicense() && (matchesAny.equals(getRoverUuid()) || matchesAny.equals(deviceId))) {
            SharedPreferences.Editor editor = prefs.edit();

            editor.remove("authToken");
            editor.remove("tokenType");
            editor.remove("realm");
            editor.remove("roverUUID");

            editor.remove("serialNumber");

            editor.remove("license");
            editor.remove("licenseSignature");

            editor.putBoolean("revoked", true);
            editor.apply();

            // The notifier shows a Toast, so it is posted to the main looper rather than run on
            // the calling thread.
            new Handler(Looper.getMainLooper()).post(new LicenseRevokedNotifier(this));
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK discards the current activity stack and starts the splash screen
     * fresh; NEW_TASK is also required when starting an activity from the application context.
     */
    final void returnToSplash() {
        Intent intent = new Intent(AgroApplication.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AgroApplication.getInstance().startActivity(intent);
    }

    String getResourceString(int resourceId) {
        return context.getResources().getString(resourceId);
    }

    /**
     * The listener only gets an error when no license is stored, so a device holding a license
     * fails quietly, but onFinished and logging always happen. An UnknownHostException is shown as
     * "unknown host" instead of its full text.
     */
    void reportConnectionError(Exception e, LicenseListener listener) {
        if (prefs.getString("license", null) == null) {
            String error = e.toString();
            if (e instanceof UnknownHostException) {
                error = "unknown host";
            }
            listener.onError(getResourceString(R.string.server_connection_error) + " " + error);
        }

        listener.onFinished();

        String error = "Couldn't connect to server: " + e;
        Log.e("agro", error);
        Crashlytics.logException(new RuntimeException(error, e));
    }
}
