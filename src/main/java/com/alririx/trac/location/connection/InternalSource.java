/*
 * Uses the device's own GNSS through LocationManager. It requests GPS updates so that NMEA
 * sentences flow, and writes each sentence into the shared pipe for the common reader; the
 * Location objects themselves are not used. Without fine location permission it reports
 * NOT_CONNECTED and stays idle until a setting change makes onSettingChanged try again.
 */
package com.alririx.trac.location.connection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.alririx.trac.location.SourceStatus;

import tech.sigro.navigator.R;

public class InternalSource extends GpsSource implements LocationListener, OnNmeaMessageListener {
    /**
     * Null until permission was granted and listeners were registered; stop and onSettingChanged
     * use that to tell whether updates are running.
     */
    private LocationManager locationManager = null;

    public InternalSource(Context context, com.alririx.trac.location.LocationListener listener) {
        super(context, listener);
        startLocationUpdates();
    }

    @Override
    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.removeNmeaListener(this);
        }
        super.stop();
    }

    private void startLocationUpdates() {
        // Reporting through reportState also clears lastFixStatus, so the next GSA posts a fix
        // status.
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            reportState(SourceStatus.NOT_CONNECTED, R.string.fine_location_not_granted, R.string.fine_location_not_granted);
        } else {
            locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            locationManager.addNmeaListener(this);
            // A minimum time and distance of 0 asks for every update the GPS provider produces,
            // keeping it active while sentences are needed.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            reportState(SourceStatus.NO_DATA, R.string.gnss_connected, R.string.gnss_connected);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Nothing to do, we use internal NMEA parser.
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    /**
     * Writes the sentence text as it comes from the platform. Failed writes are logged and that
     * sentence is lost; later sentences are still tried.
     */
    @Override
    public void onNmeaMessage(String nmea, long timestamp) {
        try {
            pipeOut.write(nmea.getBytes());
            pipeOut.flush();
        } catch (Exception e) {
            Log.e("agro", "Got exception in android NMEA listener: " + e.toString());
        }
    }

    /**
     * Any setting change retries startup while listeners are not registered; once they are, this
     * does nothing.
     */
    public void onSettingChanged(String key) {
        if (locationManager == null) {
            startLocationUpdates();
        }
    }
}
