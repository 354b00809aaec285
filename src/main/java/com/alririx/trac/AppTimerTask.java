/*
 * Timer task that hides the application's vehicle tracker, shuts down its sync thread when one
 * exists, and then sets the application's active flag to true.
 */
package com.alririx.trac;

import java.util.TimerTask;

class AppTimerTask extends TimerTask {

    final AgroApplication application;

    @Override
    public void run() {

        application.vehicleTracker.setVisible(false);

        if (application.syncThread != null)
            application.syncThread.shutdown();

        application.active = true;
    }

    AppTimerTask(final AgroApplication application) {
        this.application = application;
    }
}
