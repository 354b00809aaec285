/*
 * Routes a click through ButterKnife's debouncing base class to the size control's increment
 * handler, which reads the clicked view's id to choose the major or minor part.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IncrementClickListener extends DebouncingOnClickListener {
  final SizeControl$$ViewBinder binder;
  final SizeControl control;

  IncrementClickListener(SizeControl$$ViewBinder binder, SizeControl control) {
    this.binder = binder;
    this.control = control;
  }

  @Override public void doClick(View p0) {
    control.onIncrementButtonClicked(p0);
  }
}
