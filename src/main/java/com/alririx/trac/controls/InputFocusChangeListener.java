/*
 * Passes focus changes of the input field to the fragment, which asks for the soft keyboard only
 * when focus is gained.
 */
package com.alririx.trac.controls;

import android.view.View;

class InputFocusChangeListener implements View.OnFocusChangeListener {
  final InputDialogFragment fragment;

  InputFocusChangeListener(InputDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    fragment.scheduleShowKeyboard(hasFocus);
  }
}
