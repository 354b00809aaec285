/*
 * Click listener, debounced by its base class, that passes the clicked view to the size control's
 * increment handler and drops clicks that come too fast.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SizeIncrementClickListener extends DebouncingOnClickListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  SizeIncrementClickListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override
  public void doClick(View view) {
    control.onIncrementButtonClicked(view);
  }
}
