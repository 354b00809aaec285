/*
 * Feeds the shared pipe from a Bluetooth SPP receiver. It builds a BluetoothService that writes
 * into pipeOut and starts a BluetoothReconnectThread that drives it, unless the device has no
 * usable adapter.
 */
package com.alririx.trac.location.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alririx.trac.location.LocationListener;

import tech.sigro.navigator.R;

/**
 * Handles connection to GPS receiver via bluetooth SPP. On failure, tries to connect again;
 * reinitializes bluetooth when the connection seems to be stalled.
 */
public class BluetoothSource extends GpsSource {
    /**
     * Failing passes in a row before the adapter is reset; stallTolerance adds how many further
     * passes also reset it.
     */
    static int stallThreshold = 5;
    static int stallTolerance = 2;
    static long stalledWaitMs = 5 * 1000;
    private static long connectTimeoutMs = 10*1000;
    static long retryDelayMs = 1000;

    private BluetoothReconnectThread connectThread;
    BluetoothService sppService;
    BluetoothAdapter bluetoothAdapter;

    public BluetoothSource(Context context, LocationListener listener) {
        super(context, listener);

        sppService = new BluetoothService(pipeOut, connectTimeoutMs, new BluetoothStreamHandler(this));
        connectThread = new BluetoothReconnectThread(this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // With no adapter or no adapter address the reconnect thread is never started, so this
        // source stays silent apart from the toast.
        if (bluetoothAdapter == null || bluetoothAdapter.getAddress() == null) {
            Log.e("agro", "Bluetooth is not supported");
            Toast.makeText(context, context.getResources().getString(R.string.bluetooth_is_not_supported),
                Toast.LENGTH_SHORT).show();
        } else {
            connectThread.start();
        }
    }

    public void stop() {
        // Setting STATE_NONE notifies the service monitor, waking the reconnect thread from its
        // wait so its loop can reach the running check.
        sppService.stop();
        connectThread.shutdown();
        super.stop();
    }

    /**
     * Dropping the connection makes the reconnect loop look up the new address on its next pass.
     */
    public void onSettingChanged(String key) {
        if ("Location.Bluetooth.MAC".equals(key))
            sppService.stop();
    }
}
