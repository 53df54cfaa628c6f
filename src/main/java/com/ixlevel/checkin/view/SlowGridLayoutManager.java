/*
 * A grid layout manager whose smooth scrolls to an adapter position run slower than the default
 * scroller. Each call to smoothScrollToPosition builds a new scroller, aims it at the requested
 * position and starts it through this layout manager. The speed is a fixed time per inch divided
 * by the screen density.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SlowGridLayoutManager extends GridLayoutManager {
    /**
     * Time in milliseconds to scroll one inch of screen; a larger value gives a slower scroll.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public SlowGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public SlowGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller;
        smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Per-pixel time is milliseconds per inch divided by pixels per inch, e.g. at
                // densityDpi 480 each pixel takes 100/480 ≈ 0.21 ms, so a 1000 px run takes about
                // 209 ms.
                return MILLISECONDS_PER_INCH / (float) displayMetrics.densityDpi;
            }
        };
        // The scroller must have its target set before it is started, or it has nowhere to go.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
