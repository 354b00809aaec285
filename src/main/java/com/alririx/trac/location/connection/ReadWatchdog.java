/*
 * Calls onTimeout once when reset is not called during two consecutive wait periods, then ends.
 * cancel ends the thread without calling it; the thread must be started by the caller.
 */
package com.alririx.trac.location.connection;

import android.util.Log;

/** Watchdog thread for read operation */
public class ReadWatchdog extends Thread {
    private Runnable onTimeout;
    private int count = 0;
    private Object lock = new Object();
    private boolean running = true;
    private long timeoutMs;
    ReadWatchdog(long timeoutMs, Runnable onTimeout) {
        this.timeoutMs = timeoutMs;
        this.onTimeout = onTimeout;
    }

    public void run() {
        while (running)
           try {
               synchronized (lock) {
                   lock.wait(timeoutMs);
                   // A cancel during the wait ends the thread without running onTimeout.
                   if (!running)
                       break;
                   count++;
               }
               // Count tracks wake-ups since the last reset. With timeoutMs 1000 and a reset 500
               // ms after a wake-up, the next wake-ups give 1 and then 2, firing 1500 ms after
               // that reset.
               if (count == 2) {
                   running = false;
                   Log.i("agro", "Watchdog triggered");
                   onTimeout.run();
                   break;
               }
           } catch (InterruptedException e) { }
    }

    /**
     * Restarts the count, so a caller that resets at least once per timeoutMs never triggers the
     * timeout.
     */
    void reset() {
        synchronized (lock) {
            count = 0;
        }
    }

    void cancel() {
        synchronized (lock) {
            running = false;
            lock.notify();
        }
    }
}
