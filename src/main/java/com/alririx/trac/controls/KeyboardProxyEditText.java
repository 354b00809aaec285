/*
 * Notifies an optional listener when the back key is released, before the input method handles the
 * key; back is the key that usually dismisses a soft keyboard. The event still continues to the
 * normal handling.
 */
package com.alririx.trac.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyboardProxyEditText extends EditText {

    private KeyboardHideListener keyboardHideListener;

    public KeyboardProxyEditText(Context context) {
        super(context);
    }

    public KeyboardProxyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardProxyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public KeyboardProxyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is checked, so one press notifies once; without a listener nothing
        // happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyboardHideListener != null) {
            keyboardHideListener.onKeyboardHidden();
        }
        // The result of super is returned, so the event is not consumed here.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyboardHideListener(KeyboardHideListener keyboardHideListener) {
        this.keyboardHideListener = keyboardHideListener;
    }
}
