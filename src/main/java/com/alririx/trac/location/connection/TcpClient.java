/*
 * Loops on its own thread, opening a socket to the host and port from Settings. It copies arriving
 * bytes into the source's pipe until the peer closes or an error occurs, then closes the socket,
 * waits a second and retries until shutdown. The first chunk of each connection reports connected,
 * and a connection that delivered data reports disconnected when it ends.
 */
package com.alririx.trac.location.connection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.settings.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import tech.sigro.navigator.R;

/**
 * Handles connection to external application. Converts TCP stream to pipe.
 */
class TcpClient extends Thread {
    final TcpGpsSource receiver;
    Handler handler;
    private volatile boolean running = true;
    /**
     * Volatile because shutdown reads it from another thread to close the current connection.
     */
    volatile Socket socket;

    public TcpClient(TcpGpsSource receiver) {
        super();
        this.receiver = receiver;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void run() {
        Looper.prepare();
        while (running) {
            // Stays true while nothing has been read on this connection, so a connection that
            // opens but sends nothing reports neither status.
            boolean first = true;
            try {
                Log.i("agro", "Connecting to TCP receiver.");
                socket = new Socket(Settings.getTcpHost(), Settings.getTcpPort());
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 when the peer closes. Each chunk of up to 1024 bytes is copied
                // as is, so sentence boundaries need not line up with reads.
                while ((read = in.read(buffer)) >= 0) {
                    if (first) {
                        receiver.reportState(SourceStatus.NO_DATA, R.string.tcp_gps_connected, R.string.tcp_gps_connected);
                        first = false;
                    }
                    receiver.pipeOut.write(buffer, 0, read);
                    receiver.pipeOut.flush();
                }
            } catch (Exception e) {
                Log.e("agro", "Got exception in TCP background thread: " + e.toString());
            }
            // The socket of this pass is closed; the next pass opens a new one.
            closeSocket();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            if (!first) {
                receiver.reportState(SourceStatus.NOT_CONNECTED, R.string.tcp_gps_disconnected, R.string.gnss_not_connected);
            }
        }
    }

    /**
     * Closing the socket makes a blocked read throw, so the loop ends its pass and then sees the
     * cleared flag.
     */
    public void shutdown() {
        running = false;
        closeSocket();
    }

    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
