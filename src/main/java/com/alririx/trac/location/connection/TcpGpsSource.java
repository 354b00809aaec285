/*
 * Feeds a GpsSource from a TcpClient that is created and started as soon as the source is built.
 * stop shuts the client down before the base stop, and a change to the host or port setting closes
 * the client's socket.
 */
package com.alririx.trac.location.connection;

import android.content.Context;

import com.alririx.trac.location.LocationListener;

public class TcpGpsSource extends GpsSource
{
    private TcpClient tcpClient;
    private static long reconnectDelay = 1000 * 10;

    public TcpGpsSource(Context context, LocationListener listener)
    {
        super(context, listener);
        tcpClient = new TcpClient(this);
        tcpClient.start();
    }

    @Override
    public void stop()
    {
        tcpClient.shutdown();
        super.stop();
    }

    @Override
    public void onSettingChanged(String key)
    {
        if ("Location.Tcp.Host".equals(key) || "Location.Tcp.Port".equals(key))
        {
            tcpClient.closeSocket();
        }
    }
}
