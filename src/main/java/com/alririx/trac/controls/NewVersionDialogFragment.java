/*
 * Shows an available release in a two-button dialog. newInstance stores the version and changelog
 * as arguments. onViewCreated runs after the base class has bound the views and tagged the
 * buttons, then fills the labels, hides the neutral button and renders the changelog as HTML.
 */
package com.alririx.trac.controls;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.alririx.proto.nano.VersionInfo;

import tech.sigro.navigator.R;

public class NewVersionDialogFragment extends ThreeButtonsDialogFragment {

	/**
	 * The listener is kept in a field rather than in the arguments, so a fragment recreated
	 * without it is dismissed by the base class.
	 */
	public static NewVersionDialogFragment newInstance(VersionInfo release, DialogButtonListener listener) {
		NewVersionDialogFragment result = new NewVersionDialogFragment();
		Bundle parameters = new Bundle(2);
		parameters.putString("version", release.version);
		parameters.putString("changelog", release.changelog);
		result.setArguments(parameters);
		result.listener = listener;
		return result;
	}

	@Bind(R.id.text_negative) TextView negativeText;

	@Bind(R.id.text_positive) TextView positiveText;

	@Bind(R.id.versionText) TextView versionText;

	@Bind(R.id.changelog) TextView changelogText;

	@Bind(R.id.description) TextView descriptionText;

	@Bind(R.id.spacer_neutral) View spacer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dialog_new_version, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		negativeText.setText(R.string.cancel);
		positiveText.setText(R.string.update);
		neutral.setVisibility(View.GONE);
		spacer.setVisibility(View.GONE);
		versionText.setText(getString(R.string.version, getArguments().getString("version")));
		String changeLog = getArguments().getString("changelog");
		changelogText.setText(Html.fromHtml(changeLog));
		// An empty changelog hides the description, but because it is INVISIBLE rather than GONE,
		// its space in the layout is kept.
		if (!changeLog.isEmpty()) {
			descriptionText.setVisibility(View.VISIBLE);
		} else {
			descriptionText.setVisibility(View.INVISIBLE);
		}
	}
}
