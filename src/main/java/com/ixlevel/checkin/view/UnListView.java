/*
 * A ListView that asks for the full height of its rows when measured, so it shows every row
 * instead of scrolling within a scrolling parent. Only the height spec is replaced; the width
 * passes through unchanged.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class UnListView extends ListView {

    public UnListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 重新计算ListView的高度
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        // With an AT_MOST height this large, ListView adds up the heights of all rows up to the
        // limit and takes that sum.
        super.onMeasure(widthMeasureSpec, height);

    }

    public UnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
