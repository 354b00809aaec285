/*
 * Sets a view to View.GONE once its animator ends or is cancelled, so the view stops taking layout
 * space whichever way the animation stops.
 */
package com.alririx.trac.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class GoneOnAnimationListener extends AnimatorListenerAdapter {
	private final View view;

	GoneOnAnimationListener(View view) {
		this.view = view;
	}

	@Override public void onAnimationCancel(Animator animation) {
		view.setVisibility(View.GONE);
	}

	@Override public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.GONE);
	}
}
