/*
 * Writes one width to the owner's view, formatting it only when run so the current units apply.
 */
package com.alririx.trac.route;

class ToolWidthUpdateTask implements Runnable {
    final ToolWidthSensor owner;
    final double width;

    ToolWidthUpdateTask(ToolWidthSensor owner, double width) {
        this.owner = owner;
        this.width = width;
    }

    @Override
    public void run() {
        owner.view.setValue(owner.formatWidth(width));
    }
}
