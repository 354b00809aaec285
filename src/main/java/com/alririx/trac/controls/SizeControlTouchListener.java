/*
 * Routes each touch event on the attached view to the size control's button touch handler and
 * returns that handler's result to the view.
 */
package com.alririx.trac.controls;

import android.view.MotionEvent;
import android.view.View;

class SizeControlTouchListener implements View.OnTouchListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  SizeControlTouchListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motion) {
    return control.onControlButtonTouched(motion);
  }
}
