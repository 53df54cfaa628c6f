/*
 * Wraps a ViewPager so that paging by touch can be switched off. While the flag is false, both
 * touch hooks return false without calling the base class, so swipes are neither intercepted from
 * children nor handled here.
 */
package com.ixlevel.checkin.view.easyNavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so paging works normally until setCanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !this.isCanScroll ? false : super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return !this.isCanScroll ? false : super.onTouchEvent(event);
    }

    public void setCanScroll(boolean canScroll) {
        this.isCanScroll = canScroll;
    }
}
