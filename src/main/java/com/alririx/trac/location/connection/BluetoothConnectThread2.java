package com.alririx.trac.location.connection;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.settings.Settings;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import tech.sigro.navigator.R;

/**
 * Connects to the paired bluetooth receiver and reconnects when the connection drops.
 */
class BluetoothConnectThread2 extends Thread {
    final BluetoothSource receiver;
    Handler handler;
    private volatile boolean running = true;

    public BluetoothConnectThread2(BluetoothSource receiver) {
        super();
        this.receiver = receiver;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * One connection cycle per pass: connect, wait until the state drops to STATE_NONE, then pause
     * retryDelayMs.
     */
    public void run() {
        Looper.prepare();
        // Counts cycles that never reached STATE_CONNECTED; a connection sets -1 so the increment
        // after it yields 0.
        int stalled = 0;
        while (running) {
            // Stays true until the connection has been reported as established.
            boolean regstered = false;
            try {
                // If connectToDevice throws, this stays true and no "disconnected" is reported for
                // the cycle.
                regstered = true;
                connectToDevice();
                synchronized (receiver.sppService) {
                    // wait releases the service monitor; setState2 notifies on every change, so
                    // each transition is rechecked.
                    while (receiver.sppService.getState() != BluetoothService.STATE_NONE) {
                        if (regstered && receiver.sppService.getState() == BluetoothService.STATE_CONNECTED) {
                            receiver.reportState(SourceStatus.NO_DATA, R.string.bluetooth_gps_connected, R.string.bluetooth_gps_connected);
                            regstered = false;
                            stalled = -1;
                        }
                        receiver.sppService.wait();
                    }
                    stalled ++;
                }
                // Bounded range so a device that stays absent does not make bluetooth get disabled
                // every cycle.
                if (stalled > BluetoothSource.stallThreshold && stalled <= BluetoothSource.stallThreshold + BluetoothSource.stallTolerance) {
                    Log.e("agro", "Bluetooth connection seems to be stalled. Reinitializing bluetooth.");
                    handler.post(new StalledNotifier(this));
                    // connectToDevice enables the adapter again on the next cycle.
                    receiver.bluetoothAdapter.disable();
                    try { Thread.sleep(BluetoothSource.stalledWaitMs); } catch (InterruptedException e) { }
                }
            } catch (Exception e) {
                String message = "Got exception in bluetooth background thread: " + e.toString();
                Crashlytics.logException(new RuntimeException(message, e));
                Log.e("agro", message);
            }
            try {
                Thread.sleep(BluetoothSource.retryDelayMs);
            } catch (InterruptedException e) { }
            if (!regstered)
                receiver.reportState(SourceStatus.NOT_CONNECTED, R.string.bluetooth_gps_disconnected, R.string.gnss_not_connected);
        }
    }

    private void connectToDevice() throws IOException {
        Log.i("agro", "Connecting to bluetooth receiver.");
        BluetoothDevice device = null;
        if (!receiver.bluetoothAdapter.isEnabled())
            receiver.bluetoothAdapter.enable();
        for (BluetoothDevice i : receiver.bluetoothAdapter.getBondedDevices()) {
            // Only bonded devices whose address equals the configured MAC; the last match wins.
            if (i.getAddress().equals(Settings.getBluetoothMac()))
                device = i;
        }
        if (device != null)
            receiver.sppService.connect2(receiver.bluetoothAdapter, device);
        else {
            throw new IOException("Bluetooth device has not been found");
        }
    }

    public void shutdown() {
        running = false;
    }
}
