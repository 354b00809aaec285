/*
 * Callback that gets the text a user entered and confirmed.
 */
package com.alririx.trac.controls;

public interface TextInputCallback {
  void onTextEntered(String text);
}
