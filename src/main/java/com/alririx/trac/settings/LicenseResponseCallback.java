/*
 * Handles the server's reply to a license request. A 200 body is a license with its signature, and
 * both are stored and then verified against the RoverInfo built when the request was made. A 409
 * shows the error message chosen by the caller and other codes show a generic one with the status;
 * network failures go through the manager's connection error reporting.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.alririx.proto.messages.LicenseAndSignature;
import com.alririx.proto.messages.RoverInfo;
import com.crashlytics.android.Crashlytics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tech.sigro.navigator.R;

class LicenseResponseCallback implements Callback {
    final LicenseManager manager;
    private LicenseListener listener;
    /**
     * Device info sent with the request, used as the reference for the Bluetooth address check.
     */
    private RoverInfo license;
    /**
     * String resource shown on a 409, such as trial-already-expired or duplicate-license.
     */
    private int errorResId;

    LicenseResponseCallback(LicenseManager manager, LicenseListener listener, RoverInfo license, int errorResId) {
        this.manager = manager;
        this.listener = listener;
        this.license = license;
        this.errorResId = errorResId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.reportConnectionError(e, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200) {
            byte[] body = response.body().bytes();

            LicenseAndSignature stored;
            try {
                stored = LicenseAndSignature.parseFrom(body);
            } catch (InvalidProtocolBufferNanoException e) {
                // Parse failures reuse the unexpected-response message with the code -100.
                listener.onError(String.format(
                        manager.getResourceString(R.string.unexpected_server_response),
                        -100));
                listener.onFinished();

                String error = String.format("Couldn't parse license protobuf: %s", new String(body, "UTF-8"));
                Log.e("agro", error);
                Crashlytics.logException(new RuntimeException(error));
                return;
            }

            SharedPreferences.Editor editor = manager.prefs.edit();

            // The license bytes are stored base64-encoded, which loadLicenseBytes decodes back to
            // the exact bytes the signature covers.
            editor.putString("license", Base64.encodeToString(stored.license, Base64.DEFAULT));
            editor.putString("licenseSignature", stored.signature);
            editor.apply();

            // verifyLicense reports its own errors; success ends with onLicensed, failure with
            // onFinished.
            if (manager.verifyLicense(license, listener)) {
                listener.onLicensed();
            } else {
                listener.onFinished();
            }
        } else if (response.code() == 409) {
            listener.onError(manager.getResourceString(errorResId));
            listener.onFinished();
        } else {
            listener.onError(String.format(
                    manager.getResourceString(R.string.unexpected_server_response),
                    response.code()));
            listener.onFinished();

            String error = String.format("Unexpected server license response: %d, body: %s",
                    response.code(), response.body().string());
            Log.e("agro", error);
            Crashlytics.logException(new RuntimeException(error));
        }
    }
}
