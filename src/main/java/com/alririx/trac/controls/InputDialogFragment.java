/*
 * Dialog fragment that asks for a line of text in an alert dialog with OK and Cancel. The factory
 * methods set the callback and can pass initial text through the arguments bundle. onCreateDialog
 * inflates the layout and attaches helper listeners to the input field. OK, or the keyboard's done
 * action, sends the text to the callback and dismisses the dialog. Cancel, or hiding the keyboard,
 * only dismisses it. When the field gains focus, a task is posted that opens the soft keyboard.
 */
package com.alririx.trac.controls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import tech.sigro.navigator.R;

public class InputDialogFragment extends android.support.v4.app.DialogFragment implements DialogInterface.OnClickListener {
  private TextInputCallback listener;
  KeyboardProxyEditText input;
  /**
   * Made once per fragment, so each focus gain posts this same task again.
   */
  private Runnable showKeyboardTask = new ShowKeyboardRunnable(this);

  public static InputDialogFragment newInstance(TextInputCallback listener) {
    InputDialogFragment fragment = new InputDialogFragment();
    fragment.setCallback(listener);
    return fragment;
  }

  public static InputDialogFragment newInstanceWithText(TextInputCallback listener, String text) {
    InputDialogFragment fragment = new InputDialogFragment();
    fragment.setCallback(listener);

    Bundle extras = new Bundle(1);
    extras.putString("text", text);
    fragment.setArguments(extras);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_input, null, false);
    input = (KeyboardProxyEditText) view.findViewById(R.id.input);

    if (getArguments() != null) {
      String text = getArguments().getString("text", "");
      input.setText(text);
    }

    input.setOnFocusChangeListener(new InputFocusChangeListener(this));
    input.setKeyboardHideListener(new InputKeyboardHideListener(this));
    input.setOnEditorActionListener(new InputEditorActionListener(this));

    AlertDialog dialog = new AlertDialog.Builder(getContext())
        .setView(view)
        .setPositiveButton(android.R.string.ok, this)
        .setNegativeButton(android.R.string.cancel, this)
        .create();

    // Pan mode moves the dialog window so the focused input stays in view above the soft keyboard.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only OK with a callback set delivers text; every button still ends with dismissAllowingStateLoss().
    if (which == AlertDialog.BUTTON_POSITIVE && listener != null) {
      listener.onTextEntered(input.getText().toString());
    }
    dismissAllowingStateLoss();
  }

  public void setCallback(TextInputCallback listener) {
    this.listener = listener;
  }
  
  /**
   * Posting runs the keyboard request later, from the input's message queue, rather than inside
   * the focus callback; losing focus does nothing.
   */
  void scheduleShowKeyboard(boolean hasFocus) {
    if (hasFocus) {
      input.post(showKeyboardTask);
    }
  }
}
