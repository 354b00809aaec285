/*
 * Lets the user reorder list rows by dragging. During a drag the dragged row is drawn as a
 * bordered bitmap above the list, and moving the finger past a neighbouring row swaps the two
 * entries in the elements list and refreshes the adapter. The adapter ids of the dragged row and
 * its neighbours, the touch origin and the hover bounds form state shared by the touch handling,
 * the swap logic and the helper listener and animator classes. Ids are mapped to visible child
 * views through the adapter, which is cast to SensorOrderAdapter. While pendingAnimations is
 * nonzero, a release only sets pendingCancel.
 */
package com.alririx.trac.controls;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alririx.trac.settings.SensorOrderAdapter;

import java.util.ArrayList;

public class DynamicListView extends ListView {

    /**
     * Border width in pixels drawn around the hover bitmap.
     */
    private final int strokeWidth = 15;
    final int animationDuration = 150;
    /**
     * Divided by screen density in init, so 15 at density 2.0 gives a scrollAmount of 7.
     */
    private final int scrollSpeed = 15;

    private int lastTouchY = -1;
    int downTouchY = -1;
    int downTouchX = -1;
    int hoverOffsetY = 0;
    boolean isDragging = false;
    boolean isAutoScrolling = false;
    private int scrollAmount = 0;

    private final int invalidId = -1;

    /**
     * Adapter ids of the rows above, at and below the dragged one; -1 means none.
     */
    long aboveItemId = -1;
    long mobileItemId = -1;
    long belowItemId = -1;

    private final int invalidPointerId = -1;
    /**
     * Pointer that drives the drag; while it is -1, ACTION_MOVE is ignored.
     */
    private int activePointerId = -1;

    BitmapDrawable hoverDrawable;
    private Rect hoverOriginBounds;
    private Rect hoverBounds;

    /**
     * Reordered in place by swapElements; it stays null until setElementsList is called.
     */
    public ArrayList elements;

    private static final TypeEvaluator boundsEvaluator = new RectEvaluator();

    /**
     * Count of running swap animations, and a flag recording a release that arrived while any were
     * running.
     */
    int pendingAnimations = 0;
    boolean pendingCancel = false;


    public DynamicListView(Context context) {
        super(context);
        init(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setOnItemLongClickListener(itemLongClickListener);
        setOnScrollListener(scrollListener);
        scrollAmount = (int) (scrollSpeed / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Snapshots the row at its current place. hoverOriginBounds keeps that starting rect, and
     * hoverBounds is a separate copy that moves with the finger.
     */
    BitmapDrawable createHoverDrawable(View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int viewTop = view.getTop();
        int viewLeft = view.getLeft();

        Bitmap bm = createBorderedBitmap(view);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);

        hoverOriginBounds = new Rect(viewLeft, viewTop, viewLeft + viewWidth, viewTop + viewHeight);
        hoverBounds = new Rect(hoverOriginBounds);
        drawable.setBounds(hoverBounds);
        return drawable;
    }

    private Bitmap createBorderedBitmap(View view) {
        Bitmap bm = captureViewBitmap(view);
        Canvas c = new Canvas(bm);
        Rect r = new Rect(0, 0, bm.getWidth(), bm.getHeight());

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);

        // The stroke rect lies on the bitmap's edges and is centred on them, so about half of the
        // 15 px width lands inside the image.
        c.drawBitmap(bm, 0, 0, null);
        c.drawRect(r, paint);

        return bm;
    }

    private Bitmap captureViewBitmap(View view) {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        view.draw(c);
        return bm;
    }

    /**
     * Position is -1 when the row isn't visible. The ids come from getItemId at position minus and
     * plus one, so at the ends of the list the result depends on how the adapter handles those
     * positions.
     */
    void updateNeighborIds(long itemID) {
        int position = getPositionForId(itemID);
        SensorOrderAdapter adapter = ((SensorOrderAdapter) getAdapter());
        aboveItemId = adapter.getItemId(position - 1);
        belowItemId = adapter.getItemId(position + 1);
    }

    /**
     * Only visible children are searched: child i maps to adapter position firstVisiblePosition +
     * i, so an id without a visible row returns null.
     */
    public View findViewForId(long itemID) {
        int firstVisiblePosition = getFirstVisiblePosition();
        SensorOrderAdapter adapter = ((SensorOrderAdapter) getAdapter());
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            long id = adapter.getItemId(firstVisiblePosition + i);
            if (id == itemID) {
                return v;
            }
        }
        return null;
    }

    public int getPositionForId(long itemId) {
        View v = findViewForId(itemId);
        if (v == null) {
            return -1;
        } else {
            return getPositionForView(v);
        }
    }

    /**
     * Drawn after the children, so the hover bitmap appears above every row.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverDrawable != null) {
            hoverDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP:
                // Extracts the index of the lifted pointer; only lifting the drag pointer ends the
                // drag.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    stopDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == invalidPointerId) {
                    break;
                }
                // Reads the Y of the drag pointer, not of whichever pointer moved.
                lastTouchY = (int) event.getY(event.findPointerIndex(activePointerId));
                int deltaY = lastTouchY - downTouchY;
                if (isDragging) {
                    // Hover top = original top + finger movement since the last swap +
                    // hoverOffsetY; a row at 200, a down at 300, a finger at 340 and an offset of
                    // 0 give a hover top of 240.
                    hoverBounds.offsetTo(hoverOriginBounds.left, hoverOriginBounds.top + deltaY + hoverOffsetY);
                    hoverDrawable.setBounds(hoverBounds);
                    invalidate();
                    updateDragTarget();
                    // Cleared so that updateScrollState decides again from the new bounds on every
                    // move.
                    isAutoScrolling = false;
                    updateScrollState();
                    // Returning without calling super keeps ListView from handling the move itself
                    // while a drag is running.
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downTouchX = (int) event.getX();
                downTouchY = (int) event.getY();
                // Only the first pointer can become the drag pointer.
                activePointerId = event.getPointerId(0);
                // super.onTouchEvent(event) starts the long-click detection that itemLongClickListener waits for.
                break;
            case MotionEvent.ACTION_UP:
                stopDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A swap happens once the hover top passes the top of the row below or of the row above.
     */
    final void updateDragTarget() {
        int deltaY = lastTouchY - downTouchY;
        int hoverViewTop = hoverOriginBounds.top + hoverOffsetY + deltaY;
        // Check whether the hover view has crossed a neighbouring item
        View belowView = findViewForId(belowItemId);
        View mobileView = findViewForId(mobileItemId);
        View aboveView = findViewForId(aboveItemId);
        // With the row below at top 260, a hover top of 261 already counts as below.
        boolean isBelow = (belowView != null) && (hoverViewTop > belowView.getTop());
        boolean isAbove = (aboveView != null) && (hoverViewTop < aboveView.getTop());

        if (isBelow || isAbove) {
            final long switchItemID = isBelow ? belowItemId : aboveItemId;
            View switchView = isBelow ? belowView : aboveView;
            final int originalItem = getPositionForView(mobileView);

            if (switchView == null) {
                updateNeighborIds(mobileItemId);
                return;
            }

            int originalSwitchViewPosition = getPositionForView(switchView);

            // The data is swapped first, and the notify call then makes the adapter rebind the
            // rows.
            swapElements(elements, originalItem, originalSwitchViewPosition);
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();

            // Later deltas are measured from the swap point; the pre-swap deltaY is handed to the
            // pre-draw listener below.
            downTouchY = lastTouchY;

            final int switchViewCurrentTop = switchView.getTop();
            // The dragged item now sits at the switch position, so that row is hidden under the
            // hover bitmap and the previous row is shown again.
            mobileView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.INVISIBLE);

            // Neighbours are recomputed for the dragged item's new position.
            updateNeighborIds(mobileItemId);

            final ViewTreeObserver observer = getViewTreeObserver();
            // The listener runs on the next pre-draw after the refresh and gets the old delta and
            // the switch row's old top.
            observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, switchItemID, deltaY, switchViewCurrentTop));
        }
    }

    private void swapElements(ArrayList arrayList, int indexOne, int indexTwo) {
        Object temp = arrayList.get(indexOne);
        arrayList.set(indexOne, arrayList.get(indexTwo));
        arrayList.set(indexTwo, temp);
    }

    final void stopDrag() {
        View mobileView = findViewForId(mobileItemId);
        if (isDragging || pendingCancel) {
            isDragging = false;
            pendingCancel = false;
            isAutoScrolling = false;
            activePointerId = invalidPointerId;

            // isDragging is already false here, so a later stopDrag call gets in through the
            // pendingCancel flag set here.
            if (pendingAnimations != 0) {
                pendingCancel = true;
                return;
            }

            // Animate the hover drawable to the mobile view's position.
            hoverBounds.offsetTo(hoverOriginBounds.left, mobileView.getTop());
            ObjectAnimator hoverAnimator = ObjectAnimator.ofObject(hoverDrawable, "bounds", boundsEvaluator, hoverBounds);
            hoverAnimator.addUpdateListener(new DynamicListInvalidateListener(this));
            hoverAnimator.addListener(new ReorderAnimatorListener(this, mobileView));
            hoverAnimator.start();
        } else {
            // No drag is running, so only the pointer and scroll state are reset.
            cancelDrag();
        }
    }

    private void cancelDrag() {
        // The view is looked up before the ids are cleared below.
        View mobileView = findViewForId(mobileItemId);
        if (isDragging) {
            aboveItemId = invalidId;
            mobileItemId = invalidId;
            belowItemId = invalidId;
            mobileView.setVisibility(View.VISIBLE);
            hoverDrawable = null;
            invalidate();
        }
        isDragging = false;
        isAutoScrolling = false;
        activePointerId = invalidPointerId;
    }

    final void updateScrollState() {
        isAutoScrolling = autoScrollIfNeeded(hoverBounds);
    }

    /**
     * Scrolls by scrollAmount when the rect touches the top edge with content above it, or reaches
     * the bottom edge with content below it, and returns whether it scrolled. With a height of 800
     * and a rect at top 700 with height 120, 820 >= 800, so it scrolls down if extent + offset is
     * below the range.
     */
    public boolean autoScrollIfNeeded(Rect activeViewRect) {
        final int scrollOffset = this.computeVerticalScrollOffset();
        final int viewHeight = this.getHeight();
        final int scrollExtent = this.computeVerticalScrollExtent();
        final int scrollRange = this.computeVerticalScrollRange();
        final int activeViewHeight = activeViewRect.height();
        final int activeViewTop = activeViewRect.top;

        final boolean scrollUp = activeViewTop <= 0 && (scrollOffset > 0);
        final boolean scrollDown = activeViewTop + activeViewHeight >= viewHeight && (scrollExtent + scrollOffset < scrollRange);

        if (scrollUp) {
            smoothScrollBy(-scrollAmount, 0);
            return true;
        } else if (scrollDown) {
            smoothScrollBy(scrollAmount, 0);
            return true;
        }
        return false;
    }

    /**
     * Field initialisers run before the constructor body, so both listeners exist when init
     * registers them.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new DynamicListLongClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new DynamicListScrollListener(this);

    public void setElementsList(ArrayList elements) {
        this.elements = elements;
    }
}
