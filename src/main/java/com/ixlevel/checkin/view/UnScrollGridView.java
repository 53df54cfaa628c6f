/*
 * A GridView that measures its full content height rather than scrolling, so all cells appear when
 * it sits inside a scrolling parent. Every constructor keeps the stock behaviour; only measuring
 * differs.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView
 */
public class UnScrollGridView extends GridView {
    public UnScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnScrollGridView(Context context) {
        super(context);
    }

    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The huge AT_MOST bound still fits in a measure spec's size bits and makes the grid take
        // the height of all its rows; the width spec is left as given.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
