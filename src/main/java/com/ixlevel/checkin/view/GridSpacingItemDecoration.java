/*
 * Lays out and paints gaps for a grid. getItemOffsets splits each row's inner gaps across its
 * cells and adds the row gap above every row but the first. onDraw paints the drawable into those
 * same gaps: after every cell that does not end a row, and above every cell past the first row.
 * The column comes from position % spanCount alone, which assumes each cell takes one span. Any
 * layout manager other than GridLayoutManager is treated as a single column.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider for a GridLayoutManager: the drawable is drawn between columns and between rows,
 * its intrinsic width and height giving the gaps (1px when it has none).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public GridSpacingItemDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    private int dividerWidth() {
        // A null drawable gives no gaps at all; a drawable without an intrinsic size still gets
        // 1px.
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        int width = dividerWidth();
        // Each column gives up an equal share of the inner gaps, so all cells keep the same width.
        outRect.left = column * width / spanCount;
        // With 3 columns and a 9px divider, the columns get (left, right) offsets of (0, 6), (3,
        // 3) and (6, 0). Every cell gives up 6px, and each inner gap is 6+3 or 3+6 = 9px.
        outRect.right = width - (column + 1) * width / spanCount;
        // Only cells past the first row get the row gap on top, so there is no gap above the first
        // row or below the last.
        outRect.top = position >= spanCount ? dividerHeight() : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Skips the last column, which has no gap on its right: with 3 columns, positions 2, 5
            // and 8 draw no vertical line.
            if ((position + 1) % spanCount != 0) {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + dividerWidth(), child.getBottom());
                divider.draw(c);
            }
            if (position >= spanCount) {
                int bottom = child.getTop();
                // The horizontal line fills the row gap above the cell and reaches one divider
                // width further right, covering the crossing with the vertical line.
                divider.setBounds(child.getLeft(), bottom - dividerHeight(), child.getRight() + dividerWidth(), bottom);
                divider.draw(c);
            }
        }
    }
}
