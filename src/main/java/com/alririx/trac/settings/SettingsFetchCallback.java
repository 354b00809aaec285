/*
 * Handles the reply to SettingsManager.fetchSettings. A 304 leaves local settings alone; a 200
 * body is parsed as a Struct and written to preferences; a 403 body is parsed too and, if it has a
 * label, handed to the license manager for possible revocation. Connection failures, unparseable
 * bodies and any other status are logged and reported to Crashlytics.
 */
package com.alririx.trac.settings;

import android.util.Log;

import com.alririx.telemetry.Struct;
import com.crashlytics.android.Crashlytics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class SettingsFetchCallback implements Callback
{
    final SettingsManager settingsManager;

    SettingsFetchCallback(final SettingsManager settingsManager)
    {
        this.settingsManager = settingsManager;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        String message = "Couldn't connect to server: " + e;
        Log.e("agro", message);
        // Wrapped in a RuntimeException so the report carries both the message and the cause.
        Crashlytics.logException(new RuntimeException(message, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        if (response.code() == 304)
        {
            // Not modified
            return;
        }

        if (response.code() == 200 || response.code() == 403)
        {
            // Body can be present even when error
            Struct settings = null;
            // The whole body is read into memory and kept so it can be shown in the error message
            // if parsing fails.
            byte[] protobuf = response.body().bytes();
            try
            {
                settings = Struct.parseFrom(protobuf);
            }
            catch (InvalidProtocolBufferNanoException ex)
            {
                String message = String.format("Couldn't parse settings protobuf: %s", new String(protobuf, "UTF-8"));
                Log.e("agro", message);
                Crashlytics.logException(new RuntimeException(message));
                return;
            }

            if (response.code() == 200)
            {
                // These writes can fire the preference change listener, which marks the settings
                // dirty and uploads them back.
                SettingsManager.applySettings(settings);
                return;
            }

            // Revoke the license if possible
            if (response.code() == 403 && settings.label != null)
            {
                LicenseManager.getInstance().revokeLicenseIfMatches(settings.label);
            }

            return;
        }

        String message = String.format("Unexpected server serial response: %d, body: %s", response.code(), response.body().string());
        Log.e("agro", message);
        Crashlytics.logException(new RuntimeException(message));
    }
}
