/*
 * Implements SocketCallback for a BluetoothSource with an empty onStreamsReady, so streams
 * reported through it are not used.
 */
package com.alririx.trac.location.connection;

import android.bluetooth.BluetoothDevice;

class BluetoothStreamHandler implements SocketCallback {
    final BluetoothSource receiver;
    BluetoothStreamHandler(BluetoothSource receiver) {
        this.receiver = receiver;
    }
    public void onStreamsReady(BluetoothDevice device, java.io.InputStream in, java.io.OutputStream out) {
    }

}
