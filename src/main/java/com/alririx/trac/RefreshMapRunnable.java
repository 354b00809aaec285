/*
 * Recreates the activity's job controller and then sets up navigation, in that order.
 */
package com.alririx.trac;

class RefreshMapRunnable implements Runnable {
    final MapStateListener listener;

    RefreshMapRunnable(MapStateListener listener) {
        this.listener = listener;

    }

    @Override
    public void run() {
        listener.activity.createJobController();
        listener.activity.setupNavigation();
    }
}
