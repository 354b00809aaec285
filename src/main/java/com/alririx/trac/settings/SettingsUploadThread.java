/*
 * Background loop that pushes the whole preferences map to the server whenever the sync listener
 * marks it dirty. It waits on the listener's lock, then, outside the lock, turns every stored
 * preference into a typed Value in a Struct, serializes it as protobuf and PUTs it to the rover's
 * settings endpoint. The listener's running flag ends the loop, and stop interrupts the wait. A
 * change made during an upload leaves dirty set, so the loop goes round again without waiting.
 */
package com.alririx.trac.settings;

import android.util.Log;

import com.alririx.telemetry.Struct;
import com.alririx.telemetry.Value;
import com.alririx.trac.util.HttpClientHolder;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class SettingsUploadThread extends Thread
{
    /**
     * The lock, the dirty flag and the running flag all live on the listener.
     */
    final SettingsSyncListener listener;

    SettingsUploadThread(final SettingsSyncListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // running is checked once per pass, so a stop during an upload takes effect after that
        // upload ends.
        while (listener.running)
        {
            synchronized (listener.lock)
            {
                try
                {
                    // Waits for a change or stop, unless a change came during the last upload; an
                    // interrupt only wakes the loop, which then re-checks running.
                    if (!listener.dirty)
                    {
                        listener.lock.wait();
                    }
                }
                catch (InterruptedException ex)
                {
                    // Ignored
                }
            }

                // After an interrupt from stop with no pending change, this is false, so the loop
                // goes straight back to the running check.
                if (listener.dirty)
                {
                    // Cleared before the map is read, so a change from now on is sent again.
                    listener.dirty = false;
                    // Here goes the upload process
                    Map<String, ?> entries = Settings.getPreferences().getAll();
                    Struct settings = new Struct();
                    settings.fields = new HashMap<String, Value>();
                    // The type checks match those in SettingsManager.applySettings, so the server
                    // receives each key with the type it has locally.
                    for (Map.Entry<String, ?> entry : entries.entrySet())
                    {
                        Value setting = new Value();
                        Object value = entry.getValue();
                        if (value instanceof Boolean)
                        {
                            setting.setBoolean((Boolean)value);
                        }
                        else if (value instanceof Float)
                        {
                            setting.setFloat((Float)value);
                        }
                        else if (value instanceof Integer)
                        {
                            setting.setInt((Integer)value);
                        }
                        else if (value instanceof Long)
                        {
                            setting.setLong((Long)value);
                        }
                        else if (value instanceof String)
                        {
                            setting.setString((String)value);
                        }
                        else
                        {
                            throw new RuntimeException("Unsupported preference type: " + value.getClass().toString());
                        }

                        settings.fields.put(entry.getKey(), setting);
                    }

                    // Data is ProtoBuf
                    RequestBody body = RequestBody.create(HttpClientHolder.PROTOBUF_TYPE, MessageNano.toByteArray(settings));

                    // The rover UUID of the URL comes with the sign-in, so it is awaited first.
                    LicenseManager.getInstance().awaitAuthToken();
                    // Same endpoint as SettingsManager.fetchSettings, but sent with PUT and the
                    // protobuf body.
                    Request request = new Request.Builder()
                            .url("https://api.config/api/v1/rovers/" + LicenseManager.getInstance().getRoverUuid() + "/settings")
                            .put(body).build();

                    try
                    {
                        // The call blocks this thread, outside the lock, so changes are not held up.
                        Response response = HttpClientHolder.getClient().newCall(request).execute();
                        // Only 200 counts as success; any other code is logged with its body, and
                        // nothing is resent until the next preference change.
                        if (response.code() == 200)
                        {
                            Log.i("agro", "Settings sent");
                            response.close();
                        }
                        else
                        {
                            Log.e("agro", "Couldn't send preferences. Response code: " + response.code() + " body: " + response.body().string());
                        }
                    }
                    catch (IOException e)
                    {
                        // Network errors are only logged; dirty was already cleared, so these
                        // settings go out with the next change.
                        Log.e("agro", "Couldn't send preferences: " + e);
                    }
                }
        }
    }
}
