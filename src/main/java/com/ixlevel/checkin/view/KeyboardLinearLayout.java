/*
 * Watches its own resizes to drive a listener: onSizeChanged compares the old and new height
 * against a quarter of the screen height, and keyboardShown remembers the last state so that shows
 * and hides are reported once each, in alternation, however many resizes happen.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells when the soft keyboard opens or closes, judged from its own height: it
 * shrinks by more than a quarter of the screen height when the keyboard opens (adjustResize) and
 * grows back when it closes.
 */
public class KeyboardLinearLayout extends LinearLayout {

    public interface OnKeyboardChangeListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private OnKeyboardChangeListener onKeyboardChangeListener;
    /**
     * Starts false, so the first change reported is always a show.
     */
    private boolean keyboardShown;

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.onKeyboardChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, and a change of width points to a rotation or other
        // relayout rather than the keyboard, so both are ignored.
        if (oldh == 0 || w != oldw) {
            return;
        }
        // Example: a 2000 px tall screen gives 500; the layout going from 1800 to 1100 px shrinks
        // by 700 and reports a show, while a change of 300 px reports nothing.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold && !keyboardShown) {
            keyboardShown = true;
            if (onKeyboardChangeListener != null) {
                onKeyboardChangeListener.onKeyboardShow();
            }
        } else if (h - oldh > threshold && keyboardShown) {
            keyboardShown = false;
            if (onKeyboardChangeListener != null) {
                onKeyboardChangeListener.onKeyboardHide();
            }
        }
    }
}
