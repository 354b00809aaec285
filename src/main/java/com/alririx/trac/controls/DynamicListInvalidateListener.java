/*
 * Redraws the list view on each frame of an animation it is attached to, so whatever that view
 * draws moves with the animation.
 */
package com.alririx.trac.controls;

import android.animation.ValueAnimator;

class DynamicListInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
  final DynamicListView listView;

  DynamicListInvalidateListener(DynamicListView listView) {
    this.listView = listView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    listView.invalidate();
  }
}
