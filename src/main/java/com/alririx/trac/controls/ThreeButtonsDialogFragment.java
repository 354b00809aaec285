/*
 * Base for full-screen dialogs with negative, neutral and positive buttons. Views are bound in
 * onViewCreated, each button is tagged with its DialogButton, and a click hands that tag to the
 * listener.
 */
package com.alririx.trac.controls;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alririx.trac.FullScreenDialogFragment;

import tech.sigro.navigator.R;

public abstract class ThreeButtonsDialogFragment extends FullScreenDialogFragment {

	@Bind(R.id.negative) View negative;

	@Bind(R.id.positive) View positive;

	@Bind(R.id.neutral) View neutral;

	protected DialogButtonListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style is set before the base class builds the dialog, so that it applies.
		setStyle(0, R.style.DialogFullscreen);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		negative.setTag(DialogButton.NEGATIVE);
		neutral.setTag(DialogButton.NEUTRAL);
		positive.setTag(DialogButton.POSITIVE);
		// The listener lives only in a field, so an instance without one closes itself instead of
		// showing buttons that have no handler.
		if (listener == null) {
			dismiss();
		}
	}
	
	/**
	 * The listener's return value decides whether dismiss() runs after the click.
	 */
	@OnClick({ R.id.positive, R.id.neutral, R.id.negative }) void onClick(View button) {
		if (listener.onButtonClicked(this, (DialogButton) button.getTag())) {
			dismiss();
		}
	}

}
