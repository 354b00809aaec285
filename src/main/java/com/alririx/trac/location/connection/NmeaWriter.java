package com.alririx.trac.location.connection;

import android.util.Log;

import com.felhr.usbserial.UsbSerialInterface;

import java.io.IOException;

/**
 * Listener handed to the driver; it writes every received chunk into the owner's pipe. A
 * failed write is logged and that chunk is dropped.
 */
class NmeaWriter implements UsbSerialInterface.UsbReadCallback
{
    final UsbGpsSource owner;

    NmeaWriter(UsbGpsSource owner)
    {
        this.owner = owner;
    }
    @Override
    public void onReceivedData(byte[] bytes)
    {
        try
        {
            owner.pipeOut.write(bytes);
            owner.pipeOut.flush();
        } catch (IOException e)
        {
            Log.e("agro", "Couldn't write NMEA data to stream");
        }
    }
}
