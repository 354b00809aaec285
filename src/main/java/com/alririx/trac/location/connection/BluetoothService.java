package com.alririx.trac.location.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.UUID;

/** Sets up a Bluetooth SPP connection with a remote device and tracks its state.
 * Waiters on this object are notified on every state change.
 */
public class BluetoothService {
    /**
     * Guarded by this object's monitor; every change notifies the waiters.
     */
    private int state = STATE_NONE;
    private BluetoothConnectThread socketThread;
    long timeoutMs;
    PipedOutputStream out;

    // Standard serial port profile UUID
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_CONNECTING = 1; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 2;  // now connected to a remote device

    SocketCallback callback;

    public BluetoothService(PipedOutputStream out, long timeoutMs, SocketCallback callback) {
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        this.out = out;
    }

    /**
     * Set the current state of the connection
     * @param state  An integer defining the current connection state
     */
    final void setState(int state) {
        synchronized (this) {
            Log.d("SPPService", "setState() " + this.state + " -> " + state);
            synchronized(this) {
                this.state = state;
                // Wakes BluetoothReconnectThread, which waits on this object for state changes.
                notifyAll();
            }
        }
    }

    /**
     * Return the current connection state. */
    public synchronized int getState() {
        return this.state;
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     * @param device  The BluetoothDevice to connect
     */
    public synchronized void connect(BluetoothAdapter bluetoothAdapter, BluetoothDevice device) throws IOException {
        // Holding the monitor means the new thread cannot change state through setState before
        // CONNECTING is set here.
        Log.d("SPPService", "connect(" + device + ")");

        // Cancel any thread attempting to make a connection
        if (this.state == STATE_CONNECTING || this.state == STATE_CONNECTED)
            closeConnection();

        // Start the thread to connect with the given device
        this.socketThread = new BluetoothConnectThread(this, bluetoothAdapter, device);
        this.socketThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Stop all threads
     */
    public synchronized void stop() {
        Log.d("SPPService", "stop()");

        closeConnection();

        // STATE_NONE ends the connect thread's wait loop and starts its retry.
        setState(STATE_NONE);
    }

    /**
     * Called by the connect thread after it failed or timed out; STATE_NONE makes the connect
     * loop retry.
     */
    void connectionLost() {
        setState(STATE_NONE);
    }

    private synchronized void closeConnection() {
        // Cleared so a later stop does not cancel the same thread again.
        if (socketThread != null) {
            socketThread.cancel();
            socketThread = null;
        }
    }
}
