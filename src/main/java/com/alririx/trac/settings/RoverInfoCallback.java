/*
 * Receives the reply to the background rover info update and only logs it; no listener is
 * involved, so the outcome does not affect licensing.
 */
package com.alririx.trac.settings;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RoverInfoCallback implements Callback {
    final LicenseManager manager;

    RoverInfoCallback(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("agro", "Couldn't send rover info: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() != 200) {
            // string() reads the body to the end and closes it; on success the response is closed
            // explicitly to release the connection.
            Log.e("agro", "Couldn't send rover info. Response code: " + response.code()
                  + " body: " + response.body().string());
        } else {
            Log.i("agro", "Rover info updated");
            response.close();
        }
    }
}
