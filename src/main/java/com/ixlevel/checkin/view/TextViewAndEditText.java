package com.ixlevel.checkin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Form row: a title on the left and a value on the right. The value takes typed input; after
 * setETEnable(false) it is read-only and a tap goes to the row's OnClickListener (a picker).
 * In a layout, android:text gives the title and android:hint the value's hint.
 */
public class TextViewAndEditText extends LinearLayout {

    private final TextView titleView;
    private final EditText valueView;

    public TextViewAndEditText(Context context) {
        this(context, null);
    }

    public TextViewAndEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, padding, padding, padding);
        }

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setMinWidth(dp(88));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = new EditText(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueView.setBackground(null);
        valueView.setPadding(0, 0, 0, 0);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueView.setInputType(InputType.TYPE_CLASS_TEXT);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            CharSequence title = a.getText(0);
            CharSequence hint = a.getText(1);
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
            if (hint != null) {
                valueView.setHint(hint);
            }
        }
        setETEnable(true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setText(CharSequence text) {
        valueView.setText(text);
    }

    /**
     * The value's text; empty when nothing is shown.
     */
    public String getText() {
        return valueView.getText().toString();
    }

    /**
     * Typed input on or off. Off, the value cannot take focus and taps reach the row.
     */
    public void setETEnable(boolean enable) {
        valueView.setEnabled(enable);
        valueView.setFocusable(enable);
        valueView.setFocusableInTouchMode(enable);
        valueView.setClickable(enable);
        valueView.setLongClickable(enable);
    }
}
