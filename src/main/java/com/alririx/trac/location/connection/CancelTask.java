package com.alririx.trac.location.connection;

/**
 * Runnable handed to the ReadWatchdog. It cancels the connection thread and reports the loss to that
 * thread's service.
 */
class CancelTask implements Runnable
{
    final BluetoothConnectThread connectThread;

    CancelTask(BluetoothConnectThread connectThread)
    {
        this.connectThread = connectThread;
    }

    @Override
    public void run()
    {
        connectThread.cancel();
        connectThread.service.connectionLost();
    }
}
