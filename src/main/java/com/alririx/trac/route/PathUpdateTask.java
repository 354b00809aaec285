/*
 * Shows one distance value. Formatting happens when the task runs, so the unit setting at that
 * moment applies.
 */
package com.alririx.trac.route;

class PathUpdateTask implements Runnable {
    final PathTotalSensor owner;
    final double distance;

    PathUpdateTask(PathTotalSensor owner, double distance) {
        this.owner = owner;
        this.distance = distance;
    }

    @Override
    public void run() {
        owner.view.setValue(owner.formatTotal(distance));
    }
}
