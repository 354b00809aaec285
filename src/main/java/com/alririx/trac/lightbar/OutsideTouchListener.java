/*
 * Passes every touch in the touch zone to the fragment, which consumes it only when it closes the
 * return view. Touches are not debounced.
 */
package com.alririx.trac.lightbar;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
  private final LightBarFragment$$ViewBinder binder;
  private final LightBarFragment fragment;

  OutsideTouchListener(LightBarFragment$$ViewBinder binder, LightBarFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    return fragment.onOutsideTouch();
  }
}
