/*
 * Watches each event in dispatchTouchEvent and only toggles the parent's intercept flag; every
 * event still goes on to the superclass. downX and downY hold the starting point of the current
 * gesture.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * HorizontalListView for use inside a vertically scrolling parent (a list row, a ScrollView): once
 * a gesture moves more sideways than up or down, the parent is kept from taking it over, so the
 * strip scrolls instead of the page.
 */
public class NSHorizontalListView extends HorizontalListView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public NSHorizontalListView(Context context) {
        this(context, null);
    }

    public NSHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NSHorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not from the previous event: with
                // slop 16, a drift to dx 30, dy 10 claims the gesture, while dx 30, dy 40 leaves
                // it to the parent.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy && getParent() != null) {
                    // Once set, the flag stays for the rest of the gesture, even if later moves
                    // turn vertical.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    // Hands interception back to the parent, so the next gesture can scroll the
                    // page.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
