/*
 * Each timer tick posts the writer's write task to the target's handler, so the task runs on that
 * handler's thread.
 */
package com.alririx.trac.storage;

import java.util.TimerTask;

class TimerJobTask extends TimerTask {

    final JobStateWriter writer;

    TimerJobTask(JobStateWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.target.handler.post(writer.writeTask);
    }
}
