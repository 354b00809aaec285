package com.alririx.trac;

class HeadingTracker {
    final CameraController owner;
    double target;
    double rate;
    long lastUpdate;

    /**
     * rateFactor is per second. Dividing by 1e9 gives a per-nanosecond rate, so 90 becomes 9e-8.
     */
    HeadingTracker(CameraController owner, double rateFactor) {
        this.owner = owner;
        this.target = 0.0;
        this.rate = rateFactor / 1.0E9d;
    }

    public void setTarget(double value) {
        this.target = value;
        this.lastUpdate = System.nanoTime();
    }
}
