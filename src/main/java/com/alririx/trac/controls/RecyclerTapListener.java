/*
 * Gesture listener that reports only single tap-ups as handled, so the detector returns true for
 * taps and for no other gesture.
 */
package com.alririx.trac.controls;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RecyclerTapListener extends GestureDetector.SimpleOnGestureListener {
  final RecyclerItemClickListener touchListener;

  RecyclerTapListener(RecyclerItemClickListener touchListener) {
    this.touchListener = touchListener;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return true;
  }
}
