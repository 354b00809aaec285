/*
 * Asks the input method service to show the soft keyboard for the dialog's input field, and does
 * nothing if the service is not available.
 */
package com.alririx.trac.controls;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
  final InputDialogFragment fragment;

  ShowKeyboardRunnable(InputDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    InputMethodManager imm = (InputMethodManager) fragment.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);

    if (imm != null) {
      imm.showSoftInput(fragment.input, 0);
    }
  }
}
