/*
 * Click listener, debounced by its base class, that passes the clicked view to the size control's
 * decrement handler and drops clicks that come too fast.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SizeDecrementClickListener extends DebouncingOnClickListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  SizeDecrementClickListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override
  public void doClick(View view) {
    control.onDecrementButtonClicked(view);
  }
}
