/*
 * Single-method callback run when the soft keyboard is reported hidden.
 */
package com.alririx.trac.controls;

public interface KeyboardHideListener {
  void onKeyboardHidden();
}
