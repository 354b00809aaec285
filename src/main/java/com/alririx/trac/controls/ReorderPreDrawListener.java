/*
 * Runs once, just before the next draw after a reorder. It removes itself and adds the shift to
 * the hover offset. It then makes the moved item's view slide from its old position to its new one
 * over the list's animation duration.
 */
package com.alririx.trac.controls;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final ViewTreeObserver observer;
  final DynamicListView listView;
  final long itemId;
  final int deltaY;
  final int targetY;

  ReorderPreDrawListener(DynamicListView listView, ViewTreeObserver observer, long itemId, int deltaY, int targetY) {
    this.listView = listView;
    this.observer = observer;
    this.itemId = itemId;
    this.deltaY = deltaY;
    this.targetY = targetY;
  }

  @Override
  public boolean onPreDraw() {
    observer.removeOnPreDrawListener(this);

    View view = listView.findViewForId(itemId);
    listView.hoverOffsetY += deltaY;

    int t = view.getTop();
    int delta = targetY - t;
    // For example, targetY 200 and a new top of 260 give a translation of -60, so the view first
    // draws at its old place and then animates back to 0.
    view.setTranslationY(delta);

    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0);
    animator.setDuration(listView.animationDuration);
    animator.start();

    return true;
  }
}
