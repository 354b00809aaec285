/*
 * Shows a confirmation dialog with a message and up to three buttons, whose texts come either from
 * string resource ids or from literal strings stored under the same four argument keys. The two
 * factories put those values in the arguments and attach the listener. onCreateView inflates the
 * layout, and onViewCreated writes the texts into the bound views. It hides the positive or
 * neutral button, together with the spacer, when that button's text resolves to empty.
 */
package com.alririx.trac.controls;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import tech.sigro.navigator.R;

public class ConfirmationDialogFragment extends ThreeButtonsDialogFragment {

    @Bind(R.id.message) TextView message;
    @Bind(R.id.text_neutral) TextView textRemove;
    @Bind(R.id.text_negative) TextView textNo;
    @Bind(R.id.text_positive) TextView textYes;

    /**
     * Spacer beside the neutral button; it is hidden whenever either the positive or the neutral
     * button is hidden.
     */
    @Bind(R.id.spacer_neutral) View removeSpace;

    public static ConfirmationDialogFragment newInstance(int messageId, int noButtonId, int removeButtonId, int yesButtonId, DialogButtonListener listener) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle(3);
        bundle.putInt("message", messageId);
        bundle.putInt("no", noButtonId);
        bundle.putInt("remove", removeButtonId);
        bundle.putInt("yes", yesButtonId);
        fragment.setArguments(bundle);
        // The listener is kept on the field and not in the arguments bundle.
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Uses the same keys as the id variant; a null or empty yes or remove text hides that button.
     */
    public static ConfirmationDialogFragment newInstance(String messageText, String noButtonText, String removeButtonText, String yesButtonText, DialogButtonListener listener) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString("message", messageText);
        bundle.putString("no", noButtonText);
        bundle.putString("remove", removeButtonText);
        bundle.putString("yes", yesButtonText);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.confirmation_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message.setText(resolveText("message"));
        textNo.setText(resolveText("no"));

        String textYesText = resolveText("yes");
        if (!TextUtils.isEmpty(textYesText)) {
            textYes.setText(textYesText);
        } else {
            positive.setVisibility(View.GONE);
            removeSpace.setVisibility(View.GONE);
        }

        // The remove text is checked separately from yes, so either button, or both, can
        // disappear.
        String textRemoveText = resolveText("remove");
        if (!TextUtils.isEmpty(textRemoveText)) {
            textRemove.setText(textRemoveText);
        } else {
            neutral.setVisibility(View.GONE);
            removeSpace.setVisibility(View.GONE);
        }
    }

    /**
     * A nonzero int under the key is taken as a string resource id, and otherwise the string under
     * that key is used. With arguments from the String factory, getInt finds no int and returns 0,
     * so the literal is returned. With arguments from the id factory and an id of 0, getString
     * finds no string and returns null, which hides an optional button.
     */
    private String resolveText(String key) {
        int id = getArguments().getInt(key);
        return id != 0 ? getResources().getString(id) : getArguments().getString(key);
    }
}
