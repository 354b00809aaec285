/*
 * Static helpers that show or hide a View with short slide, fade and blink animations, mostly
 * through the view's ViewPropertyAnimator.
 */
package com.alririx.trac.util;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewAnimations {
    public static void slideIn(View view) {
        // Starts one full height above its place; before layout the height is 0, so the view just
        // appears.
        view.setTranslationY(-view.getHeight());
        view.setVisibility(View.VISIBLE);
        // setListener(null) matters because view.animate() returns the same animator each time,
        // and that animator keeps a listener set by an earlier call such as slideOut.
        view.animate().setDuration(300).translationY(0).setListener(null).start();
    }

    public static void slideOut(View view) {
        int height = view.getHeight();
        view.animate().setDuration(300).translationY(-height).setListener(new HideViewOnAnimationListener(view)).start();
    }

    public static void toggleFade(View view) {
        boolean isVisible = isVisible(view);
        int targetAction = isVisible ? View.GONE : View.VISIBLE;
        view.setVisibility(View.VISIBLE);
	    view.setAlpha(isVisible ? 1 : 0);
        view.animate().alpha(isVisible ? 0 : 1).setDuration(150).setListener(new SetVisibilityOnAnimationListener(view, targetAction)).start();
    }

	public static void slideInOffset(View view, int direction, int offset, boolean immediately) {
		// Direction 1 with offset 40 gives -40, an upward shift; direction -1 gives +40.
		final float delta = -direction * offset;
		view.setVisibility(View.VISIBLE);
		view.setAlpha(0);
		ViewPropertyAnimator animator = view.animate().alpha(1).setDuration(150).setListener(null);
		// When immediately is set, the view jumps to the offset and only fades in; otherwise it
		// starts at 0 and slides by delta while fading.
		if (immediately) {
			view.setTranslationY(delta);
		} else {
			view.setTranslationY(0);
			animator.translationYBy(delta);
			animator.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
		}
		animator.start();
	}

	public static void fadeOut(View view, int direction, int offset) {
		view.setVisibility(View.VISIBLE);
		view.setAlpha(1);
		view.animate().alpha(0).translationY(0).setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).setDuration(150).setListener(new GoneOnAnimationListener(view)).start();
	}

	public static void blink(View view) {
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		fadeOut.setRepeatMode(Animation.REVERSE);
		// Fades from 1 to 0 and back with no end, until the view's animation is cleared or
		// replaced.
		fadeOut.setRepeatCount(Animation.INFINITE);
		view.startAnimation(fadeOut);
	}

    private static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
