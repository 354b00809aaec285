/*
 * Debounced click listener that calls the size control's decrement handler with the clicked view;
 * the base class ignores clicks that follow one too quickly.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SizeDecrementAlternateClickListener extends DebouncingOnClickListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  SizeDecrementAlternateClickListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override
  public void doClick(View view) {
    control.onDecrementButtonClicked(view);
  }
}
