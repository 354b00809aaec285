/*
 * Handles replies to registration requests, both device-only registration and serial binding. A
 * 200 reply stores the auth token and rover UUID when none is stored yet, plus the serial if one
 * was given, clears the revoked flag, wakes any thread in awaitAuthToken and then runs the
 * follow-up task. Error codes map to listener messages: 403 an invalid serial, 409 a
 * server-supplied localized text or the duplicate-license message, anything else a generic message
 * with the status.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;
import android.util.Log;

import com.alririx.proto.messages.AuthenticationToken;
import com.alririx.telemetry.model.LocalizedText;
import com.alririx.trac.util.LocalizedNames;
import com.crashlytics.android.Crashlytics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tech.sigro.navigator.R;

class SerialRegistrationCallback implements Callback {
    final LicenseManager manager;
    private LicenseListener listener;
    /**
     * Null for device-only registration, in which case no serial is stored.
     */
    private String serialNumber;
    /**
     * Runs after a successful registration on the OkHttp callback thread, for example
     * DemoLicenseRequest or LicenseResetTask.
     */
    private Runnable onSuccess;

    public SerialRegistrationCallback(LicenseManager manager, LicenseListener listener, String serialNumber, Runnable onSuccess) {
        this.manager = manager;
        this.listener = listener;
        this.serialNumber = serialNumber;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.reportConnectionError(e, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read up front because several branches need it; bytes() consumes and closes
        // it.
        byte[] responseBody = response.body().bytes();
        if (response.code() == 403) {
            listener.onError(manager.getResourceString(R.string.invalid_serial_number));
            listener.onFinished();
        } else if (response.code() == 409) {
            try {
                LocalizedText stored = LocalizedText.parseFrom(responseBody);
                listener.onError(LocalizedNames.getLocalizedName(stored));
            } catch (InvalidProtocolBufferNanoException e) {
                listener.onError(String.format(
                        manager.getResourceString(R.string.duplicate_license),
                        response.code()));
            }
            listener.onFinished();
        } else if (response.code() != 200) {
            listener.onError(String.format(
                    manager.getResourceString(R.string.unexpected_server_response),
                    response.code()));
            listener.onFinished();

            String error = String.format("Unexpected server serial response: %d, body: %s",
                    response.code(), new String(responseBody));
            Log.e("agro", error);
            Crashlytics.logException(new RuntimeException(error));
        } else {
            SharedPreferences.Editor editor = manager.prefs.edit();
            // An existing token is kept, and in that case the reply is not parsed as a token.
            if (manager.prefs.getString("authToken", null) == null) {
                AuthenticationToken stored;
                try {
                    stored = AuthenticationToken.parseFrom(responseBody);
                } catch (InvalidProtocolBufferNanoException e) {
                    listener.onError(String.format(
                            manager.getResourceString(R.string.unexpected_server_response),
                            -100));
                    listener.onFinished();

                    String error = String.format("Couldn't parse auth token protobuf: %s", new String(responseBody, "UTF-8"));
                    Log.e("agro", error);
                    Crashlytics.logException(new RuntimeException(error));
                    return;
                }

                editor.putString("authToken", stored.accessToken);
                editor.putString("tokenType", stored.tokenType);
                editor.putString("realm", stored.localityId);
                editor.putString("roverUUID", stored.deviceId);
            }

            if (serialNumber != null) {
                editor.putString("serialNumber", serialNumber);
            }
            editor.putBoolean("revoked", false);

            // apply updates the in-memory preferences at once, so doing it inside the lock before
            // notifyAll ensures that waiters woken in awaitAuthToken find the token when they
            // recheck.
            synchronized (manager.authLock) {
                editor.apply();
                manager.authLock.notifyAll();
            }

            // Runs only after the stored values are visible, so the follow-up can read the token,
            // UUID and serial.
            onSuccess.run();
        }
    }
}
