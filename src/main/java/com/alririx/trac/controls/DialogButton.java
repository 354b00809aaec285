/*
 * Lists the three kinds of dialog button: negative, neutral and positive.
 */
package com.alririx.trac.controls;

public enum  DialogButton {
  NEGATIVE, NEUTRAL, POSITIVE
}
