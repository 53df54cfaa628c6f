package com.ixlevel.checkin.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year picker dialog, built with a Builder. It opens on the current year; getSetCalendar gives
 * the year on the wheel. A button without a listener just closes the dialog; a button with one
 * leaves closing to that listener.
 */
public class DateYearPicker extends Dialog {

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private final NumberPicker yearPicker;

    private DateYearPicker(Context context, CharSequence title,
                           CharSequence positiveText, View.OnClickListener positiveListener,
                           CharSequence negativeText, View.OnClickListener negativeListener) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(START_YEAR);
        yearPicker.setMaxValue(END_YEAR);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        root.addView(yearPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        buttons.setPadding(padding, 0, padding, padding);
        if (negativeText != null) {
            buttons.addView(makeButton(context, negativeText, negativeListener));
        }
        if (positiveText != null) {
            buttons.addView(makeButton(context, positiveText, positiveListener));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Button makeButton(Context context, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener != null ? listener : v -> dismiss());
        return button;
    }

    /**
     * A calendar set to 1 January of the year on the wheel.
     */
    public Calendar getSetCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), Calendar.JANUARY, 1);
        return calendar;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DateYearPicker create() {
            return new DateYearPicker(context, title, positiveText, positiveListener, negativeText,
                    negativeListener);
        }
    }
}
