/*
 * Eases one double from a start value to an end value over a duration given in milliseconds. It
 * uses an accelerate-decelerate curve and measures time with System.nanoTime.
 */
package com.alririx.trac;

import android.view.animation.AccelerateDecelerateInterpolator;

class DoubleAnimator {
    final CameraController owner;
    double start;
    double delta;
    long startTime;
    long duration;
    AccelerateDecelerateInterpolator interpolator;

    DoubleAnimator(CameraController owner) {
        this.owner = owner;
        this.start = 0.0d;
        this.delta = 0.0d;
        this.startTime = 0;
        this.duration = 0;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    public void start(long duration, double start, double end) {
        this.start = start;
        this.delta = end - start;
        this.startTime = System.nanoTime();
        // Milliseconds become nanoseconds: 800 becomes 800,000,000.
        this.duration = duration * 1000000;
    }

    public double valueAt(long nanos) {
        if (isFinished(nanos)) {
            return this.start + this.delta;
        }
        // The elapsed fraction feeds the curve. 400 ms into 800 gives 0.5, and the curve maps 0.5
        // to 0.5, so the value is halfway.
        return this.interpolator.getInterpolation((float) ((double) (nanos - this.startTime) / this.duration)) * this.delta + this.start;
    }

    /**
     * Returns the end value, not the value at this moment.
     */
    public double current() {
        return this.start + this.delta;
    }

    public boolean isFinished(double nanos) {
        // True only after more than the duration has passed. A new animator has start time 0 and
        // duration 0, so it reports finished with value 0.
        return nanos - this.startTime > this.duration;
    }

    /**
     * Stops the animation at its present value.
     */
    public void reset() {
        // The present value must be read before delta and duration are cleared, because valueAt
        // uses both.
        this.start = valueAt(System.nanoTime());
        this.delta = 0.0d;
        this.duration = 0;
    }
}
