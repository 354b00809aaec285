/*
 * Keeps a drag in the list view in step with scrolling. On each scroll callback it compares the
 * new top item and the end of the visible range with the values from the previous callback. While
 * an item is dragged, a change refreshes its neighbours and drag target. When scrolling turns idle
 * with items visible, it either carries on auto-scroll handling or completes a pending cancel of
 * the drag.
 */
package com.alririx.trac.controls;

import android.widget.AbsListView;

class DynamicListScrollListener implements AbsListView.OnScrollListener {
  final DynamicListView listView;

  private int firstVisibleItem;
  private int previousFirstVisibleItem;
  private int visibleItemCount;
  private int previousVisibleItemCount;
  private int scrollState;

  DynamicListScrollListener(DynamicListView listView) {
    this.listView = listView;
    previousFirstVisibleItem = -1;
    previousVisibleItemCount = -1;
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    this.firstVisibleItem = firstVisibleItem;
    this.visibleItemCount = visibleItemCount;

    // The -1 set in the constructor makes the first callback compare against its own values, so
    // that call never reports a change.
    previousFirstVisibleItem = (previousFirstVisibleItem == -1) ? this.firstVisibleItem
        : previousFirstVisibleItem;
    previousVisibleItemCount = (previousVisibleItemCount == -1) ? this.visibleItemCount
        : previousVisibleItemCount;

    this.onTopItemChanged();
    this.onBottomItemChanged();

    previousFirstVisibleItem = this.firstVisibleItem;
    previousVisibleItemCount = this.visibleItemCount;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    this.scrollState = scrollState;
    listView.pendingAnimations = scrollState;
    this.onScrollIdle();
  }

  private void onScrollIdle() {
    if (visibleItemCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      if (listView.isDragging && listView.isAutoScrolling) {
        listView.updateScrollState();
      } else if (listView.pendingCancel) {
        listView.stopDrag();
      }
    }
  }

  public void onTopItemChanged() {
    if (this.firstVisibleItem != previousFirstVisibleItem) {
      if (listView.isDragging && listView.mobileItemId != -1) {
        listView.updateNeighborIds(listView.mobileItemId);
        listView.updateDragTarget();
      }  
    }
  }

  public void onBottomItemChanged() {
    // This tests the end of the visible range, not its size: first 3 with count 5 ends at 8, and
    // so does first 4 with count 4, so this check sees no change there while the top check does.
    if (this.firstVisibleItem + this.visibleItemCount != previousFirstVisibleItem
        + previousVisibleItemCount) {
      if (listView.isDragging && listView.mobileItemId != -1) {
        listView.updateNeighborIds(listView.mobileItemId);
        listView.updateDragTarget();
      }    
    }
  }
}
