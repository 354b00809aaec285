/*
 * One step of the once-per-second redraw loop; it calls tick, which may post the next step.
 */
package com.alririx.trac.route;

class TimeTickTask implements Runnable {
    final TimeSensor owner;

    TimeTickTask(TimeSensor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tick();
    }
}
