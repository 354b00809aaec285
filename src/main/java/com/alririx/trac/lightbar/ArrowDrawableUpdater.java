/*
 * Resizes a light bar's unlit layer to a whole number of leds and gives it a tiled background. It
 * runs later, from the view's message queue.
 */
package com.alririx.trac.lightbar;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

class ArrowDrawableUpdater implements Runnable {
    final LightBarView view;
    final int ledCount;
    final int ledWidth;
    final Drawable drawable;

    ArrowDrawableUpdater(LightBarView view, int ledCount, int ledWidth, Drawable drawable) {
        this.view = view;
        this.ledCount = ledCount;
        this.ledWidth = ledWidth;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = view.ledsOff.getLayoutParams();
        // Ten leds of 30 px give a layer 300 px wide.
        params.width = ledCount * ledWidth;
        view.ledsOff.setLayoutParams(params);
        view.ledsOff.setBackground(drawable);
    }
}
