package com.alririx.trac.location.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//Connects to a remote server on a new thread using the provided BluetoothSocket
class BluetoothConnectThread extends Thread
{
    private final BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private final BluetoothDevice device;
    ReadWatchdog watchdog;
    final BluetoothService service;

    public BluetoothConnectThread(BluetoothService service,
                                  BluetoothAdapter adapter,
                                  BluetoothDevice device) throws IOException
    {
        this.service = service;
        // The watchdog is given service.timeoutMs and a CancelTask that cancels this thread and
        // reports the connection lost to the service.
        watchdog = new ReadWatchdog(service.timeoutMs, new CancelTask(this));
        Log.d("SPPService", "ConnectThread(" + device + ")");
        this.device = device;
        socket = device.createRfcommSocketToServiceRecord(BluetoothService.SPP_UUID);

        watchdog.start();

        // Discovery is cancelled before run() calls connect(), because an ongoing discovery slows
        // down an RFCOMM connection.
        adapter.cancelDiscovery();
    }

    @Override
    public void run()
    {
        try
        {
            socket.connect();
        }
        catch (IOException e)
        {
            fail("Failed to connect to the socket!", e);
            return;
        }
        // STATE_CONNECTED is set only after connect() has succeeded.
        service.setState(BluetoothService.STATE_CONNECTED);
        // Init the I/O streams
        try
        {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            service.callback.onStreamsReady(device, inputStream, outputStream);
        }
        catch (IOException e)
        {
            fail("I/O streams cannot be created from the socket!", e);
            return;
        }
        readLoop();
    }

    private void readLoop()
    {
        byte[] bytes = new byte[1024];
        // Read from the InputStream
        while (true)
        {
            try
            {
                int numBytes = inputStream.read(bytes);
                // -1: the remote device has closed the connection.
                if (numBytes < 0)
                    throw new IOException("End of stream");
                service.out.write(bytes, 0, numBytes);
                service.out.flush();

                // The watchdog is notified only after the chunk has been written to the pipe.
                watchdog.reset();
            }
            catch (IOException e)
            {
                // Any read failure or the end of the stream ends the loop and reports the
                // connection lost. This includes the IOException raised when cancel() closes the
                // socket.
                fail("Failed to read data from socket.", e);
                break;
            }
        }
    }

    /**
     * Stops the watchdog first, then closes the socket. Closing the socket makes a blocked connect()
     * or read() throw an IOException.
     */
    public void cancel()
    {
        watchdog.cancel();
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            Log.e("SPPService", "Unable to close the socket!");
        }
    }

    /**
     * Shared failure path for this thread: logs, tears down the watchdog and socket, then tells the
     * service the connection was lost.
     */
    private void fail(String message, Exception e)
    {
        Log.e("SPPService", message + " " + e.toString());
        cancel();
        service.connectionLost();
    }

}
