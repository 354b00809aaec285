/*
 * Performs one job-state write: the owning storage gathers its summary first, then saves its
 * track.
 */
package com.alririx.trac.storage;

class PeriodicWriteTask implements Runnable {

    final JobStateWriter writer;

    PeriodicWriteTask(JobStateWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.target.gatherSummary();
        writer.target.saveTrack();
    }
}
