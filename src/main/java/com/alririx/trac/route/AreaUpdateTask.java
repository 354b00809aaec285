/*
 * Runnable that carries one area value and, when run, hands it to the owner's updateDisplay.
 */
package com.alririx.trac.route;

class AreaUpdateTask implements Runnable {
    final WorkAreaSensor owner;
    final double distance;

    AreaUpdateTask(WorkAreaSensor owner, double distance) {
        this.owner = owner;
        this.distance = distance;
    }

    @Override
    public void run() {
        owner.updateDisplay(distance);
    }
}
