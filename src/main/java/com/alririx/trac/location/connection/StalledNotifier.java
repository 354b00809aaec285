/*
 * Posted by BluetoothReconnectThread to the main-looper handler, so the stalled-connection toast
 * is shown on the main thread using the BluetoothSource's context.
 */
package com.alririx.trac.location.connection;

import android.widget.Toast;

import tech.sigro.navigator.R;

class StalledNotifier implements Runnable {
    final BluetoothReconnectThread thread;
    StalledNotifier(BluetoothReconnectThread thread) {
        this.thread = thread;
    }
    public void run() {
        Toast.makeText(thread.receiver.context, thread.receiver.context.getResources().getString(R.string.bluetooth_stalled),
            Toast.LENGTH_SHORT).show();
    }
}
