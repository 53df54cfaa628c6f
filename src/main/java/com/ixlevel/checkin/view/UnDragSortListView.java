/*
 * A DragSortListView that measures tall enough to show all of its rows instead of scrolling them,
 * so a scrolling parent can hold it.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

/**
 * 不滚动的DraggListview
 */
public class UnDragSortListView extends DragSortListView {
    public UnDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size fits within the 30 size bits beside the mode, and AT_MOST lets the list size
        // itself to its full content height up to that limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
