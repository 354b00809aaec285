/*
 * A single sender thread is tracked through the lock-guarded sender field: start creates one only
 * when none is registered, stop clears the field and wakes it, and run checks its identity before
 * each request and before waiting. enqueue only writes to the database, so requests added while
 * stopped go out after the next start.
 */
package com.alririx.trac.util;

import android.content.Context;
import android.util.Log;

import com.alririx.trac.settings.Settings;
import com.alririx.trac.storage.NetworkDatabaseHelper;
import com.alririx.trac.storage.StoredRequest;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Persistent upload queue. Requests wait in NetworkDatabaseHelper; while started, a background
 * thread sends them oldest first every Settings.getCloudSendInterval() ms and removes each one
 * the server accepted. A failed request stays at the head and is retried on the next round.
 */
public class NetworkQueue implements HttpClient, Runnable {
    private final NetworkDatabaseHelper database;
    private final Object lock = new Object();
    /**
     * The running sender; a thread that is no longer this one ends after its current request.
     */
    private Thread sender;

    public NetworkQueue(Context context) {
        database = new NetworkDatabaseHelper(context, true);
    }

    public void enqueue(String tag, String endpoint, String method, byte[] payload) {
        database.enqueueRequest(tag, endpoint, method, payload);
    }

    public void start() {
        synchronized (lock) {
            // After stop, sender is null, so start makes a new thread at once; the old one exits
            // because it is no longer the sender.
            if (sender == null) {
                sender = new Thread(this, "NetworkQueue");
                sender.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            sender = null;
            lock.notifyAll();
        }
    }

    private boolean isSender(Thread thread) {
        synchronized (lock) {
            return sender == thread;
        }
    }

    @Override
    public void run() {
        Thread self = Thread.currentThread();
        while (isSender(self)) {
            StoredRequest request;
            // peek leaves the row in place; it is deleted only after a successful response, so a
            // send cut short is repeated later.
            while (isSender(self) && (request = database.peekRequest()) != null) {
                try {
                    Response response = sendRequest(request.method, request.endpoint, request.payload);
                    response.close();
                    // Ending the round without deleting keeps this request at the head, so later
                    // ones wait behind it until it succeeds.
                    if (!response.isSuccessful()) {
                        Log.e("agro", "Queued request " + request.tag + " refused: " + response.code());
                        break;
                    }
                    database.deleteRequest(request.id);
                } catch (IOException | NetworkDatabaseHelper.TableWriteError e) {
                    Log.e("agro", "Couldn't send queued request " + request.tag + ": " + e);
                    break;
                }
            }
            synchronized (lock) {
                try {
                    // Re-checked under the lock so a stop made during the send loop is not missed
                    // and the thread does not sleep a full interval.
                    if (sender == self)
                        lock.wait(Settings.getCloudSendInterval());
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    public Response sendRequest(String method, String path, byte[] bytes) throws IOException {
        Request request = new Request.Builder()
                .url(path)
                .method(method, RequestBody.create(HttpClientHolder.PROTOBUF_TYPE, bytes))
                .build();
        return HttpClientHolder.getClient().newCall(request).execute();
    }
}
