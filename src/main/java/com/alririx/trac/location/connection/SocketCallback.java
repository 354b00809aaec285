package com.alririx.trac.location.connection;

import android.bluetooth.BluetoothDevice;

/** Callback used to report when connection has been established.
 */
public interface SocketCallback {
    /**
     * BluetoothStreamHandler implements this as a no-op.
     */
    void onStreamsReady(BluetoothDevice device, java.io.InputStream in, java.io.OutputStream out);
}
