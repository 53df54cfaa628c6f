/*
 * Dialog with two wheels, year and month, from which getSelectDate builds a
 * year-hyphen-two-digit-month string. It is made through Builder, whose DatePickParams collect a
 * title, button texts and listeners and a Calendar (the current time by default) and copy them
 * onto the dialog in apply. The content view exists only after onCreate, which finds the wheels
 * and buttons, sizes the wheel text, wires listeners and then moves the wheels to the stored
 * Calendar; setDate called before that only stores the date. A button given no listener just
 * dismisses the dialog.
 */
package com.ixlevel.checkin.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ixlevel.checkin.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickWheelDialog extends Dialog {
    private WheelView wv_year, wv_month;
    /**
     * Year wheel range start; item index i stands for year START_YEAR + i, which both setDate and
     * getSelectDate rely on.
     */
    private static int START_YEAR = 1990, END_YEAR = 2100;

    private final Context mContext;
    private NumericWheelAdapter year_NumerAdapter, month_NumerAdapter;
    private Button btn_sure, btn_cancel;
    private CharSequence positiveText, negativeText;
    private android.view.View.OnClickListener positiveClickListener, negativeClickListener;

    private Calendar calendar;

    /**
     * Private, so outside code goes through the public constructor or Builder.
     */
    private DatePickWheelDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public DatePickWheelDialog(Context context, Calendar date) {
        this(context);
        calendar = date;
    }

    /**
     * Click action used for either button when no listener was supplied.
     */
    private final android.view.View.OnClickListener dismissListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private void adjustView() {
        // Assigns the screen-derived size from adjustFontSize to each wheel's TEXT_SIZE field; it
        // must run after findView has set the wheels.
        wv_month.TEXT_SIZE = adjustFontSize();
        wv_year.TEXT_SIZE = adjustFontSize();
    }

    private void findView() {
        wv_year = (WheelView) findViewById(R.id.wv_year);
        wv_year.setVisibleItems(3);

        year_NumerAdapter = new NumericWheelAdapter(START_YEAR, END_YEAR);
        wv_year.setAdapter(year_NumerAdapter);
        wv_year.setLabel("年");// 添加文字

        wv_month = (WheelView) findViewById(R.id.wv_month);
        wv_month.setVisibleItems(3);
        // Month items start at 1 while Calendar.MONTH starts at 0, so the wheel index equals
        // Calendar.MONTH and the month is index + 1.
        month_NumerAdapter = new NumericWheelAdapter(1, 12);
        wv_month.setAdapter(month_NumerAdapter);
        wv_month.setLabel("月");// 添加文字

        btn_sure = (Button) findViewById(R.id.btn_sure);
        // Text and visibility are set only when a text was given; otherwise the button keeps
        // whatever the layout declares.
        if (positiveText != null) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText(positiveText);
        }
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        if (negativeText != null) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setText(negativeText);
        }
    }

    public static int pixelsToDip(Resources res, int px) {
        // Multiplies px by the screen density and rounds to the nearest integer; e.g. px 3 at
        // density 1.5 gives 4.5 + 0.5, truncated to 5.
        return (int) (px * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * 添加-年份-监听
     */
    private final OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int year_num = newValue + START_YEAR;


        }
    };


    /**
     * 添加-月监听
     */
    private final OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };

    String[] months_big = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    final List<String> list_big = Arrays.asList(months_big);
    String[] months_little = new String[]{"4", "6", "9", "11"};
    final List<String> list_little = Arrays.asList(months_little);


    private void setCalendar(Calendar date) {
        calendar = date;
    }


    private void setListener() {
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);

        // A supplied listener replaces dismissListener, so it has to call dismiss itself if the
        // dialog should close.
        if (negativeClickListener != null) {
            btn_cancel.setOnClickListener(negativeClickListener);
        } else {
            btn_cancel.setOnClickListener(dismissListener);
        }

        if (positiveClickListener != null) {
            btn_sure.setOnClickListener(positiveClickListener);
        } else {
            btn_sure.setOnClickListener(dismissListener);
        }
    }

    /**
     * Only stores; findView in onCreate shows the text and setListener attaches the listener, so
     * this takes effect only when called before the dialog is created, as DatePickParams.apply
     * does.
     */
    private void setNegativeButton(CharSequence negativeText,
                                   android.view.View.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeClickListener = listener;
    }


    private void setPositiveButton(CharSequence positiveText,
                                   android.view.View.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveClickListener = listener;
    }

    public int adjustFontSize() {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        // Uses the display height in pixels; e.g. 1280 gives 8 * 1280 / 320 = 32, while 800 gives
        // 20 and is raised to the floor of 25.
        int screenHeight = display.getHeight();
        System.out.println("------height----" + screenHeight);
        int size = (int) (8 * screenHeight / 320f);
        if (size < 25) {
            size = 25;
        }

        return size;
    }

    /**
     * 获取选择的日期（时间）
     */
    public String getSelectDate() {
        // Wheel indexes are turned back into values; e.g. month index 2 is month 3, padded to
        // "03", so the result is the year, a hyphen and "03".
        int year = wv_year.getCurrentItem() + START_YEAR;
        int month = wv_month.getCurrentItem() + 1;
        String syear = "" + year,
                smonth = "" + month;
        if (month < 10) {
            smonth = "0" + month;
        }

        return syear + "-" + smonth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month);

        // Order matters: findView must set the wheels before adjustView and setListener use them,
        // and setDate comes last so the stored Calendar is applied to existing wheels rather than
        // only kept.
        findView();
        adjustView();
        setListener();
        setDate(calendar);
    }

    public DatePickWheelDialog setDate(Calendar date) {
        // A null date leaves both the wheels and the stored Calendar unchanged.
        if (date == null) {
            return this;
        }
        // wv_year stays null until onCreate has run findView, so this tells whether the content
        // view exists yet.
        if (wv_year == null) {
            calendar = date;
            return this;
        }
        int year_num = date.get(Calendar.YEAR);
        int month_num = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DATE);
        int h = date.get(Calendar.HOUR_OF_DAY);
        int m = date.get(Calendar.MINUTE);

        // findView looks views up in the content view; before onCreate the date is only stored
        // and onCreate applies it. Each call rebuilds both adapters.
        findView();
        // The year becomes an offset from START_YEAR and the month index is the 0-based
        // Calendar.MONTH, matching the month wheel's 1-based items.
        wv_year.setCurrentItem(year_num - START_YEAR);
        wv_month.setCurrentItem(month_num);

        calendar = date;
        return this;
    }

    public static class Builder {

        private final DatePickWheelDialog.DatePickParams P;


        public Builder(Context context) {
            P = new DatePickWheelDialog.DatePickParams(context);
        }

        public DatePickWheelDialog create() {

            // Builds the dialog from the context alone; everything else comes from P.apply,
            // including the Calendar that onCreate later shows.
            DatePickWheelDialog dialog = new DatePickWheelDialog(P.mContext);
            P.apply(dialog);
            return dialog;
        }


        public DatePickWheelDialog.Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }


        public DatePickWheelDialog.Builder setNegativeButton(
                CharSequence text,
                android.view.View.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }


        public DatePickWheelDialog.Builder setPositiveButton(
                CharSequence text,
                android.view.View.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public DatePickWheelDialog.Builder setTitle(
                CharSequence title) {
            P.mTitle = title;
            return this;
        }

    }

    /**
     * Holds builder values until apply; its private button fields are reachable from Builder
     * because both are nested in the same class.
     */
    public static class DatePickParams {
        public final Context mContext;
        public Calendar calendar;

        public CharSequence mTitle;
        public int mIconId;
        private CharSequence mNegativeButtonText;
        private View.OnClickListener mNegativeButtonListener;

        public CharSequence mPositiveButtonText;

        public View.OnClickListener mPositiveButtonListener;

        public DatePickParams(Context context, Calendar date) {
            mContext = context;
            calendar = date;
        }

        public DatePickParams(Context context) {
            mContext = context;
            // Builder uses this constructor, so a built dialog starts at the current year and
            // month.
            calendar = Calendar.getInstance();
        }

        /**
         * Null fields are skipped, so an unset title, button or Calendar leaves the dialog's own
         * value in place.
         */
        public void apply(DatePickWheelDialog dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }

            if (mPositiveButtonText != null) {
                dialog.setPositiveButton(mPositiveButtonText,
                        mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                dialog.setNegativeButton(mNegativeButtonText,
                        mNegativeButtonListener);
            }

            if (calendar != null) {
                dialog.setCalendar(calendar);
            }
        }
    }

}
