/*
 * Keeps a list usable inside a scrolling page through two independent mechanisms. The touch
 * overrides stop the enclosing scroll container from intercepting between a down and the matching
 * up or cancel. setListViewHeightBasedOnChildren fixes the height from the rows present when it is
 * called, so it must run after the adapter is set and again whenever the rows change.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView placed inside a scrolling page: its height is set to a number of rows, and while a
 * finger is on it the page does not scroll, so the list scrolls its own remaining rows.
 */
public class InnerListView extends ListView {

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // On the down, the list claims the whole gesture from its ancestors;
            // requestDisallowInterceptTouchEvent passes up the whole parent chain.
            setParentScrollAble(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setParentScrollAble(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Released here as well, because once the list handles a gesture itself,
            // onInterceptTouchEvent may not see its up or cancel.
            setParentScrollAble(true);
        }
        return super.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean enabled) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(!enabled);
        }
    }

    /**
     * Sets the height to fit the first maxRows rows (all rows when there are fewer), dividers and
     * padding included.
     */
    public void setListViewHeightBasedOnChildren(int maxRows) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int rows = Math.min(maxRows, adapter.getCount());
        // Before the first layout the width is 0, so the screen width is used as the limit
        // instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // AT_MOST lets each row be narrower than the limit while its text still wraps at that
        // width.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            // Creates a fresh view for each row only to measure it; these views are not kept.
            View item = adapter.getView(i, null, this);
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view with no layout params, not yet placed in a layout, keeps its height.
        if (params == null) {
            return;
        }
        // Example: 3 rows of 48px, 1px dividers and 8px of padding top and bottom give 144 + 2 +
        // 16 = 162. No rows, or a maxRows of 0 or less, gives only the padding.
        params.height = totalHeight + getDividerHeight() * Math.max(0, rows - 1)
                + getPaddingTop() + getPaddingBottom();
        setLayoutParams(params);
    }
}
