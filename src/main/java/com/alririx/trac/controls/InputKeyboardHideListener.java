/*
 * When the input field reports the keyboard hidden, acts as a press of Cancel, closing the dialog
 * without sending any text.
 */
package com.alririx.trac.controls;

import android.app.AlertDialog;

class InputKeyboardHideListener implements KeyboardHideListener {
  final InputDialogFragment fragment;

  InputKeyboardHideListener(InputDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onKeyboardHidden() {
    fragment.onClick(fragment.getDialog(), AlertDialog.BUTTON_NEGATIVE);
  }
}
