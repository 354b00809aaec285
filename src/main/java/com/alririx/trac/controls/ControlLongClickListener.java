/*
 * Passes a long click to the size control and returns its result, which tells the view whether the
 * long click was consumed.
 */
package com.alririx.trac.controls;

import android.view.View;

class ControlLongClickListener implements View.OnLongClickListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  ControlLongClickListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override public boolean onLongClick(View p0) {
    return control.onControlButtonLongClicked(p0);
  }
}
