/*
 * Shows adapter rows in one horizontally scrolling strip. rebuildChildren creates every row at
 * once, onMeasure sums their widths into contentWidth, and onLayout places them left to right and
 * then applies any pending setSelection. scrollTo clamps scrollX to 0..getMaxScrollX for every
 * scroll. One GestureDetector turns touches into drags, flings (run by the Scroller and advanced
 * in computeScroll), and taps or long presses, which positionAt maps to a row. The dragging flag
 * decides when the list takes a gesture away from its rows, and it keeps a drag from also counting
 * as a tap.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's rows side by side and scrolls horizontally (drag and fling). A tap
 * on a row calls the OnItemClickListener, a long press the OnItemLongClickListener.
 * <p>
 * Every row is built when the data changes (no recycling), which suits the short lists it shows:
 * filter chips, photo thumbnails, chosen people.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    /**
     * X of the last ACTION_DOWN; a move counts as a drag once it gets more than touchSlop away
     * from it.
     */
    private float downX;
    /**
     * True while the finger scrolls the list, or after a touch stopped a fling. While it is true,
     * onInterceptTouchEvent takes the gesture from the rows and onSingleTapUp ignores the tap.
     */
    private boolean dragging;
    /**
     * Sum of the rows' measured widths, without padding, from the last onMeasure; both the scroll
     * limit and the scrollbar range are derived from it.
     */
    private int contentWidth;
    /**
     * Row index waiting for the next onLayout; -1 means none.
     */
    private int pendingSelection = -1;

    /**
     * A change and an invalidation both rebuild every row from scratch.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureListener());
        setHorizontalScrollBarEnabled(true);
        // A ViewGroup skips its own draw pass by default; turning that off lets the scrollbars be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistered so that the old adapter's changes no longer rebuild this view.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter always starts at the left edge, with any running fling stopped.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        rebuildChildren();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is never a selected view; setSelection only scrolls.
        return null;
    }

    /**
     * Scrolls so that the row at position is in view; a position past the end scrolls to the end.
     */
    @Override
    public void setSelection(int position) {
        pendingSelection = position;
        requestLayout();
    }

    private void rebuildChildren() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is always null: every row is a new view from the adapter, and the
                // old views were just removed.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows with no layout params get wrap_content in both directions, because
                    // onMeasure reads params.width and params.height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // With preventRequestLayout set to true, adding a row does not trigger a layout;
                // the single requestLayout below covers all the rows.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A row with a fixed width gets exactly that width. Wrap_content and match_parent rows
            // are measured with no width limit, so they take their natural width, not the list's.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // The height follows the usual rules against this view's height spec, minus the
            // vertical padding.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        contentWidth = totalWidth;
        // The content can be wider than the space given. resolveSize limits the view to the
        // parent's spec, and the excess becomes scroll range.
        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // The selection waits until now because row positions are only known after layout; it is
        // cleared first so that it applies once.
        if (pendingSelection >= 0) {
            int position = pendingSelection;
            pendingSelection = -1;
            // A position past the last row, or any position when there are no rows, scrolls to the
            // end.
            if (position >= getChildCount()) {
                scrollTo(getMaxScrollX(), 0);
            } else {
                View child = getChildAt(position);
                int x = getScrollX();
                // Scrolls the least distance needed. A row cut off on the left lines up with the
                // left padding, and one cut off on the right with the right padding. For example,
                // with a 360px view, no padding and scrollX 0, a row spanning 400..500 gives x =
                // 500 - 360 = 140. A row already fully in view leaves x unchanged.
                if (child.getLeft() < x + getPaddingLeft()) {
                    x = child.getLeft() - getPaddingLeft();
                } else if (child.getRight() > x + getWidth() - getPaddingRight()) {
                    x = child.getRight() - getWidth() + getPaddingRight();
                }
                scrollTo(x, 0);
            }
        } else {
            // Re-clamps the current offset, since the content may have shrunk since the last
            // layout.
            scrollTo(getScrollX(), 0);
        }
    }

    private int getMaxScrollX() {
        // Example: 800px of rows, 10px of padding on each side and a 360px wide view give 800 + 20
        // - 360 = 460. Content narrower than the view gives 0.
        return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, whether from a drag, a fling, a selection or an outside caller, is clamped
        // here to 0..getMaxScrollX, and the vertical offset is always 0 whatever y is passed.
        super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing: each frame of a fling moves to the Scroller's current position and
        // asks for another frame until the fling finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Padding is part of the range, matching the width that getMaxScrollX subtracts from.
        return contentWidth + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector also sees the events that the rows will handle, so it already has the down
        // event when a drag later turns into a scroll.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // A touch that stops a running fling counts as a drag at once, so it takes the
                // gesture instead of tapping a row.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Past touchSlop the gesture belongs to the list: returning true sends
                // ACTION_CANCEL to the row, and the rest of the gesture goes to onTouchEvent.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Consumes the event stream while the view is enabled, so the detector keeps receiving
        // moves even when it handled none.
        return handled || isEnabled();
    }

    private int positionAt(float x, float y) {
        Rect rect = new Rect();
        // Row rectangles are in content coordinates, so the touch x is shifted by the scroll
        // offset; y is not, since the list never scrolls vertically.
        int contentX = (int) x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(contentX, (int) y)) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Reports every down as handled, so onTouchEvent claims the gesture even when the view
            // is disabled.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the movement since the last event and is positive when the finger moves
            // left, so it is added to scrollX.
            scrollTo(getScrollX() + (int) distanceX, 0);
            awakenScrollBars();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated because a finger moving left (negative velocity) must
            // increase scrollX; the fling stops within 0..getMaxScrollX.
            scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap that ends a drag, or that stopped a fling, does not click a row.
            if (dragging) {
                return false;
            }
            int position = positionAt(e.getX(), e.getY());
            if (position != INVALID_POSITION && adapter != null) {
                // performItemClick calls the OnItemClickListener, if one is set, and returns
                // whether it did.
                return performItemClick(getChildAt(position), position, adapter.getItemId(position));
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Unlike a tap, a long press is not checked against dragging; GestureDetector itself
            // cancels the long press once the finger moves past its own slop.
            int position = positionAt(e.getX(), e.getY());
            OnItemLongClickListener listener = getOnItemLongClickListener();
            if (position != INVALID_POSITION && adapter != null && listener != null) {
                listener.onItemLongClick(HorizontalListView.this, getChildAt(position), position,
                        adapter.getItemId(position));
            }
        }
    }
}
