/*
 * Reads the themed drawable once in the constructor. getItemOffsets reserves room on each cell's
 * right and bottom, and onDraw paints into exactly that room, so both must use the same size().
 * With no listDivider in the theme, the offsets are zero and nothing is drawn.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines around every cell, drawn with the theme's list divider (android:listDivider): one
 * on the right and one at the bottom of each item.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        // obtainStyledAttributes returns a pooled TypedArray, so it is recycled as soon as the
        // drawable has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int size(boolean horizontal) {
        if (divider == null) {
            return 0;
        }
        int size = horizontal ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // A drawable with no intrinsic size (-1, as a plain color drawable reports) or a size of
        // zero still takes 1px, so the line stays visible.
        return Math.max(1, size);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, size(true), size(false));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The right line covers the cell's height plus the bottom line's height, so it also
            // fills the corner where the two lines meet.
            divider.setBounds(right, child.getTop() - params.topMargin, right + size(true), bottom + size(false));
            divider.draw(c);
            // The bottom line runs from the cell's left edge to its right edge; the corner beyond
            // it was already drawn by the right line.
            divider.setBounds(child.getLeft() - params.leftMargin, bottom, right, bottom + size(false));
            divider.draw(c);
        }
    }
}
