/*
 * Callback that gets a dialog fragment and the button clicked in it, and returns a boolean.
 */
package com.alririx.trac.controls;

public interface DialogButtonListener {
  boolean onButtonClicked(android.support.v4.app.DialogFragment dialog, DialogButton button);
}
