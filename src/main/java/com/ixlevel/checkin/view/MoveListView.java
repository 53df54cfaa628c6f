/*
 * Tracks vertical finger movement in onTouchEvent and then passes every event on to ListView, so
 * normal scrolling still works. lastY and lastDirection carry state from one move to the next, and
 * ACTION_DOWN resets them for each gesture.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView that reports the direction of the user's drag: onScrollDown while the finger moves
 * down the screen (back towards the top of the list), onScrollUp while it moves up. Each
 * direction is reported once per change of direction.
 */
public class MoveListView extends ListView {

    public interface OnScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }

    private OnScrollDirectionListener onScrollDirectionListener;
    /**
     * A step must exceed this distance to count, so small jitter never flips the direction.
     */
    private final int touchSlop;
    private float lastY;
    /**
     * 1 while the finger moves down, -1 while it moves up, and 0 before the first step that passes
     * touchSlop.
     */
    private int lastDirection;

    public MoveListView(Context context) {
        this(context, null);
    }

    public MoveListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MoveListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
        this.onScrollDirectionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Resetting to 0 makes the first direction of every gesture report, even when it
                // matches the previous gesture's direction.
                lastDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the last point that passed the slop, not from the previous
                // event, so small steps add up: after a down at y=300 with slop 16, a move to 310
                // does nothing, and a move to 320 gives dy 20, calls onScrollDown and sets lastY
                // to 320.
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    int direction = dy > 0 ? 1 : -1;
                    if (direction != lastDirection && onScrollDirectionListener != null) {
                        if (direction > 0) {
                            onScrollDirectionListener.onScrollDown();
                        } else {
                            onScrollDirectionListener.onScrollUp();
                        }
                    }
                    lastDirection = direction;
                    lastY = ev.getY();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
