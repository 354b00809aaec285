/*
 * One step of the clock loop: it calls scheduleTick, which may post the next task.
 */
package com.alririx.trac.route;

class CurrentTimeTask implements Runnable {
    final CurrentTimeSensor owner;

    CurrentTimeTask(CurrentTimeSensor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scheduleTick();
    }
}
