/*
 * Hands a fixed elapsed value to updateDisplay when the handler runs it, and schedules nothing
 * further.
 */
package com.alririx.trac.route;

class TimeUpdateTask implements Runnable {
    final TimeSensor owner;
    final long millis;

    TimeUpdateTask(TimeSensor owner, long millis) {
        this.owner = owner;
        this.millis = millis;
    }

    @Override
    public void run() {
        owner.updateDisplay(millis);
    }
}
