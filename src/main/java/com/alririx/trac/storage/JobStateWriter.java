package com.alririx.trac.storage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Schedules periodic writes of the job state of a TrackStorage. The write is
 * posted to the TrackStorage's handler every two minutes.
 */
class JobStateWriter {

    /**
     * TrackStorage instance who owns this JobStateWriter object.
     */
    final TrackStorage target;

    /**
     * Task which gathers the summary and saves the track of the TrackStorage.
     */
    Runnable writeTask;

    /**
     * Internal timer which will schedule writeTask.
     */
    private Timer timer;

    /**
     * Internal TimerTask which will initialize execution of the writeTask.
     */
    private TimerTask timerTask;

    /**
     * A flag which indicates was the JobStateWriter started or not.
     */
    private boolean started;

    /**
     * writeTask is created once and shared by flush() and every timer tick.
     */
    JobStateWriter(TrackStorage target) {
        this.target = target;
        started = false;
        writeTask = new PeriodicWriteTask(this);
    }

    public void start() {
        if (started) {
            throw new RuntimeException("Attempt to start a JobStateWriter which is already started.");
        }
        timer = new Timer();
        timerTask = new TimerJobTask(this);
        // The first write comes two minutes after start, then one every 120000 ms. The timer only
        // posts writeTask, so the write runs on the target handler's thread.
        timer.scheduleAtFixedRate(timerTask, 120000, 120000);
        started = true;
    }

    /**
     * A cancelled Timer cannot be reused, so start() builds a new one. Calling start twice, or
     * stop twice, in a row throws.
     */
    public void stop() {
        if (!started) {
            throw new RuntimeException("Attempt to stop a JobStateWriter which is not yet started.");
        }
        timer.cancel();
        timer.purge();
        timer = null;
        timerTask = null;
        started = false;
    }

    /**
     * Synchronously execute writeTask once.
     */
    public void flush() {
        // Runs on the caller's thread, not the handler's.
        writeTask.run();
    }
}
