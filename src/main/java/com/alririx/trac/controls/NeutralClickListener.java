/*
 * Forwards a debounced click on the neutral button to the fragment's single onClick handler; the
 * button's DialogButton tag, set in onViewCreated, identifies which button was pressed.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NeutralClickListener extends DebouncingOnClickListener {
  final ThreeButtonsDialogFragment$$ViewBinder binder;
  final ThreeButtonsDialogFragment fragment;

  NeutralClickListener(ThreeButtonsDialogFragment$$ViewBinder binder, ThreeButtonsDialogFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
