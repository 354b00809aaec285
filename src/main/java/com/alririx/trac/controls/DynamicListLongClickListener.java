/*
 * Starts a drag on a long press. It uses the list view's last recorded touch-down point to find
 * the pressed item. It then records that item's id, draws a hover image of it and hides the real
 * row. Finally it marks the list as dragging and works out which items sit above and below it.
 */
package com.alririx.trac.controls;

import android.view.View;
import android.widget.AdapterView;

class DynamicListLongClickListener implements AdapterView.OnItemLongClickListener {
  final DynamicListView listView;

  DynamicListLongClickListener(DynamicListView listView) {
    this.listView = listView;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    listView.hoverOffsetY = 0;

    int childIndex = listView.pointToPosition(listView.downTouchX, listView.downTouchY);
    // pointToPosition returns an adapter position, and subtracting the first visible position
    // turns it into a child index; for example, adapter position 12 with position 10 first on
    // screen gives child 2.
    int newPosition = childIndex - listView.getFirstVisiblePosition();

    View item = listView.getChildAt(newPosition);
    listView.mobileItemId = listView.getAdapter().getItemId(childIndex);
    listView.hoverDrawable = listView.createHoverDrawable(item);
    item.setVisibility(View.INVISIBLE);
    listView.isDragging = true;
    listView.updateNeighborIds(listView.mobileItemId);
    return true;
  }
}
