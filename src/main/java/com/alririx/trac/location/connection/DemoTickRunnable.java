package com.alririx.trac.location.connection;

/**
 * Posted via tickHandler, so tick runs on the main looper thread.
 */
class DemoTickRunnable implements Runnable {
    final DemoSource demoReceiver;
    DemoTickRunnable(DemoSource demoReceiver) {
        this.demoReceiver = demoReceiver;
    }
    public void run() {
        demoReceiver.tick();
    }
}
