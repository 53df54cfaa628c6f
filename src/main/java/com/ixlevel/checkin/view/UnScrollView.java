/*
 * A ScrollView that leaves mostly horizontal drags to its children and reports scroll activity to
 * an AbsListView.OnScrollListener set through setOnScrollListener, always passing a null view.
 * onInterceptTouchEvent records the down point and declines to intercept moves that travel further
 * sideways than vertically. onTouchEvent and onScrollChanged forward values to the listener, and
 * on finger lift a handler polls getScrollY every 5 ms until it stops changing. The int the
 * listener receives is sometimes a state constant and sometimes the raw vertical offset.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class UnScrollView extends ScrollView {

    private GestureDetector mGestureDetector;
    private float mDownPosX = 0;
    private float mDownPosY = 0;
    private int lastScrollY;

    public UnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }


    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = curX;
                mDownPosY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100,100), move to (130,110) gives 30 > 10, so the event stays
                // with the child; equal travel falls through to super.
                if (Math.abs(curX - mDownPosX) > Math.abs(curY - mDownPosY)) {
                    return false;
                }
        }

        // ACTION_DOWN also reaches super so the ScrollView can track the gesture start.
        return super.onInterceptTouchEvent(ev);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            // The poll reschedules only while the offset keeps changing, so it stops one 5 ms tick
            // after movement ends, and the listener is still called on that final tick.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(null, scrollY);
            }

        }
    };

    private AbsListView.OnScrollListener onScrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        System.out.println(t + "------Deport-------*" + l);
        if (onScrollListener != null) {
            // IDLE is reported only at offset (0,0); any other position, including a fling, is
            // reported as TOUCH_SCROLL.
            if (l == 0 && t == 0) {
                onScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                onScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // Seeds lastScrollY on each touch event so the first poll after lift compares against
            // the lift position; this happens only when a listener is set.
            lastScrollY = getScrollY();
            onScrollListener.onScrollStateChanged(null, lastScrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(), 5);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.onScrollListener = l;
    }
}
