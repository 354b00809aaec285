/*
 * Sends a debounced click to the fragment's shared onClick, which tells the three buttons apart by
 * the DialogButton tag set on each view rather than by this listener.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NegativeClickListener extends DebouncingOnClickListener {
  final ThreeButtonsDialogFragment$$ViewBinder binder;
  final ThreeButtonsDialogFragment fragment;

  NegativeClickListener(ThreeButtonsDialogFragment$$ViewBinder binder, ThreeButtonsDialogFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
