/*
 * Sends a long press on the attached view to the size control's button long-press handler, whose
 * result decides whether the press is consumed.
 */
package com.alririx.trac.controls;

import android.view.View;

class SizeControlLongClickFallbackListener implements View.OnLongClickListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  SizeControlLongClickFallbackListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override
  public boolean onLongClick(View view) {
    return control.onControlButtonLongClicked(view);
  }
}
