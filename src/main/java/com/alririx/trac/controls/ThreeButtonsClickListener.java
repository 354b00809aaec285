/*
 * Debounced click listener that passes the clicked view to the three-button dialog's onClick, so a
 * burst of quick taps on the dialog's buttons reaches it only once.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ThreeButtonsClickListener extends DebouncingOnClickListener {
  final ThreeButtonsDialogFragment$$ViewBinder binder;
  final ThreeButtonsDialogFragment dialog;

  ThreeButtonsClickListener(ThreeButtonsDialogFragment$$ViewBinder binder, ThreeButtonsDialogFragment dialog) {
    this.binder = binder;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClick(view);
  }
}
