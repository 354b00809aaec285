/*
 * Reports taps on recycler view items to the subclass's onItemClick. Each touch event goes through
 * a gesture detector whose listener reports only single tap-ups. On such a tap, the child under
 * the touch point is sent the event. If that child still has an adapter position, it is passed
 * with that position to onItemClick.
 */
package com.alririx.trac.controls;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnItemTouchListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemClickListener implements OnItemTouchListener {
  private GestureDetector gestureDetector;
  private GestureDetector.OnGestureListener gestureListener = new RecyclerTapListener(this);
  
  public RecyclerItemClickListener(Context context) {
    gestureDetector = new GestureDetector(context, gestureListener);
  }
  
  @Override
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    if (gestureDetector.onTouchEvent(motionEvent) == false) return false;
    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
    if (child == null) return false;
    child.dispatchTouchEvent(motionEvent);
    int childPosition = recyclerView.getChildAdapterPosition(child);
    if (childPosition != RecyclerView.NO_POSITION) {
      onItemClick(recyclerView, child, childPosition);
    }
    // Returning false leaves the touch stream with the recycler view, so scrolling and child touch
    // handling go on as usual.
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    // no-op
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean b) {
    // no-op
  }
  
  public abstract void onItemClick(RecyclerView recyclerView, View itemView, int position);
}
