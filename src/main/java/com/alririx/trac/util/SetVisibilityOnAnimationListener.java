/*
 * Applies a chosen visibility value to a view when its animator ends or is cancelled; it is the
 * general form of the GONE and INVISIBLE listeners.
 */
package com.alririx.trac.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SetVisibilityOnAnimationListener extends AnimatorListenerAdapter {
	private final View view;
	private final int visibility;

	SetVisibilityOnAnimationListener(View view, int visibility) {
		this.view = view;
		this.visibility = visibility;
	}

	@Override public void onAnimationCancel(Animator animation) {
		view.setVisibility(visibility);
	}

	@Override public void onAnimationEnd(Animator animation) {
		view.setVisibility(visibility);
	}
}
