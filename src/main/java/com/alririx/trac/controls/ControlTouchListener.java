/*
 * Passes only the motion event to the size control and returns its result, false, so the button
 * still runs its own click and long-click detection.
 */
package com.alririx.trac.controls;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  ControlTouchListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override public boolean onTouch(View p0, MotionEvent p1) {
    return control.onControlButtonTouched(p1);
  }
}
