/*
 * Routes a long press on the attached view to the size control's button long-press handler and
 * returns whatever that handler returns.
 */
package com.alririx.trac.controls;

import android.view.View;

class SizeControlLongClickListener implements View.OnLongClickListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  SizeControlLongClickListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override
  public boolean onLongClick(View view) {
    return control.onControlButtonLongClicked(view);
  }
}
