/*
 * Base for screens that sit under a shared app bar. After the view exists, it looks up the title,
 * back and next controls in the activity window, and subclasses then change them through
 * setBackButton and setNextButton. The activity passes app bar presses to handleBack and
 * handleNext, so each subclass decides what a press means. The lookups need the fragment to be
 * attached to an activity whose layout already holds these ids.
 */
package com.alririx.trac.jobs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public abstract class AppBarFragment extends Fragment {
	protected TextView titleText;
	protected View appbarNext;
	protected TextView nextText;
	protected ImageView nextIcon;
	protected View appbarBack;
	protected TextView backText;
	protected ImageView backIcon;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The search starts from the window's decor view, not the fragment's own view, because
		// these controls belong to the hosting activity's layout.
		titleText = (TextView) ButterKnife.findById(getActivity().getWindow().getDecorView(), R.id.appbar_title);

		appbarNext = ButterKnife.findById(getActivity().getWindow().getDecorView(), R.id.appbar_next);
		// The text and icon are looked up inside the next container, so the container must be
		// found first.
		nextText = (TextView) ButterKnife.findById(appbarNext, R.id.appbar_next_text);
		nextIcon = (ImageView) ButterKnife.findById(appbarNext, R.id.appbar_next_icon);

		appbarBack = ButterKnife.findById(getActivity().getWindow().getDecorView(), R.id.appbar_back);
		backText = (TextView) ButterKnife.findById(appbarBack, R.id.appbar_back_text);
		backIcon = (ImageView) ButterKnife.findById(appbarBack, R.id.appbar_back_icon);
	}

	/**
	 * Hiding clears only the label and puts back the default back arrow; the back container stays
	 * visible, so back can still be pressed.
	 */
	protected void setBackButton(boolean visible, int icon, int text) {
		if (visible) {
			backText.setText(text);
			backText.setVisibility(View.VISIBLE);
			backIcon.setImageResource(icon);
		} else {
			backText.setVisibility(View.GONE);
			backIcon.setImageResource(R.drawable.ic_appbar_back);
		}
	}
	/**
	 * Hiding next removes the whole container, unlike back, so icon and text are ignored when
	 * visible is false.
	 */
	protected void setNextButton(boolean visible, int icon, int text) {
		if (visible) {
			nextText.setText(text);
			nextIcon.setImageResource(icon);
			appbarNext.setVisibility(View.VISIBLE);
		} else {
			appbarNext.setVisibility(View.GONE);
		}
	}

	// returns true when the back press was consumed by the fragment
	public abstract boolean handleBack();
	/**
	 * Called when the app bar next control is pressed; StartJobActivity ignores the returned
	 * value.
	 */
	public abstract boolean handleNext();
}
