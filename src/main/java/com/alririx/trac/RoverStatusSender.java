/*
 * Background thread that uploads the rover's status every two minutes as a protobuf body in an
 * HTTP PUT. The status is built from the location manager's last fix, source status and satellite
 * info. Each round first waits for the license auth token. shutdown clears the running flag and
 * wakes the waiting thread, so the loop ends at its next check.
 */
package com.alririx.trac;

import android.util.Log;

import com.alririx.telemetry.proto.RoverStatus;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.location.SatelliteInfo;
import com.alririx.trac.settings.LicenseManager;
import com.alririx.trac.util.HttpClientHolder;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RoverStatusSender extends Thread {
    private final Object lock = new Object();
    private boolean running = true;

    private LocationManager statusProvider;

    public RoverStatusSender(final LocationManager statusProvider) {
        this.statusProvider = statusProvider;
    }

    public void run() {
        while (running) {
            synchronized (lock) {
                final RoverStatus roverStatus = new RoverStatus();
                final LocationFix lastFix = statusProvider.getLastFix();
                // Fix and satellites are optional parts of the message, while the source status is
                // always set.
                if (lastFix != null) {
                    roverStatus.fix = lastFix.toProto();
                }
                roverStatus.sourceStatus = statusProvider.getStatus().toProto();
                final SatelliteInfo satelliteInfo = statusProvider.getSatelliteInfo();
                if (satelliteInfo != null) {
                    roverStatus.satellites = satelliteInfo.toProto();
                }
                final RequestBody body = RequestBody.create(HttpClientHolder.PROTOBUF_TYPE, MessageNano.toByteArray(roverStatus));
                // The rover UUID of the URL comes with the sign-in, so it is awaited first.
                LicenseManager.getInstance().awaitAuthToken();
                final Request request = new Request.Builder()
                        .url("http://api.config/api/v1/rovers/" + LicenseManager.getInstance().getRoverUuid() + "/status")
                        .put(body)
                        .build();
                try {
                    final Response response = HttpClientHolder.getClient().newCall(request).execute();
                    // Any other response code is logged together with the body text, and an
                    // IOException is only logged, so the loop goes on to its next round either
                    // way.
                    if (response.code() == 200) {
                        Log.i("agro", "Rover staus sent");
                        response.close();
                    } else {
                        Log.e("agro", "Couldn't send rover status. Response code: " + response.code() + " body: " + response.body().string());
                    }
                } catch (final IOException e) {
                    Log.e("agro", "Couldn't send rover status: " + e);
                }
                try {
                    // Waits 120000 ms unless shutdown notifies; an interruption is swallowed and
                    // only ends the wait early.
                    lock.wait(120 * 1000L);
                } catch (final InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * The flag is cleared before notifying, so the woken loop sees false and exits instead of
     * sending again.
     */
    public void shutdown() {
        this.running = false;
        synchronized (lock) {
            lock.notify();
        }
    }
}
