/*
 * Wraps the animation that ends a drag in the list view. The list is disabled while it runs. At
 * the end, the three drag ids are reset to -1, the hidden item is shown again, the hover image is
 * dropped, and the list is enabled and redrawn.
 */
package com.alririx.trac.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ReorderAnimatorListener extends AnimatorListenerAdapter {
  final DynamicListView listView;
  final View view;

  ReorderAnimatorListener(DynamicListView listView, View view) {
    this.listView = listView;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    listView.setEnabled(false);
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    listView.aboveItemId = -1;
    listView.mobileItemId = -1;
    listView.belowItemId = -1;
    view.setVisibility(View.VISIBLE);
    listView.hoverDrawable = null;
    listView.setEnabled(true);
    listView.invalidate();
  }
}
