/*
 * Makes a view INVISIBLE when its animator ends or is cancelled; unlike GONE, the view keeps its
 * layout space while it is not drawn.
 */
package com.alririx.trac.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewOnAnimationListener extends AnimatorListenerAdapter {

	private final View view;

	HideViewOnAnimationListener(View view) {
		this.view = view;
	}

	@Override public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.INVISIBLE);
	}

	@Override public void onAnimationCancel(Animator animation) {
		view.setVisibility(View.INVISIBLE);
	}
}
