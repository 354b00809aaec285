/*
 * Treats the keyboard's done action in the input field as a press of OK, which sends the text to
 * the callback and dismisses the dialog; other actions are left unhandled.
 */
package com.alririx.trac.controls;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputEditorActionListener implements TextView.OnEditorActionListener {
  final InputDialogFragment fragment;

  InputEditorActionListener(InputDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    boolean handled = false;

    if (actionId == EditorInfo.IME_ACTION_DONE) {
      fragment.onClick(fragment.getDialog(), AlertDialog.BUTTON_POSITIVE);
      handled = true;
    }

    return handled;
  }
}
