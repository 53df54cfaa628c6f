package com.ixlevel.checkin.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Week picker: a year wheel and a wheel of that year's weeks. Weeks run Monday to Sunday; week 1
 * is the one holding 1 January. A week is labelled "yyyy-M.d-M.d" (year, first and last day).
 * <p>
 * Positions: getPosition() is the week number minus 2, and the position handed to the
 * ChangingNewListener is the week number minus 1; the weekly report screens add 2 and 1
 * respectively to get the week number they send.
 */
public class DatePicker extends LinearLayout {

    public interface ChangingNewListener {
        void onChange(String week, int position);
    }

    private static final int YEARS_BACK = 10;
    private static final int YEARS_AHEAD = 1;

    private final NumberPicker yearPicker;
    private final NumberPicker weekPicker;
    private final List<ChangingNewListener> listeners = new ArrayList<>();
    private int year;
    private int weekNumber = 1;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(currentYear - YEARS_BACK);
        yearPicker.setMaxValue(currentYear + YEARS_AHEAD);
        yearPicker.setWrapSelectorWheel(false);
        weekPicker = new NumberPicker(context);
        weekPicker.setWrapSelectorWheel(false);
        addView(yearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(weekPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));

        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            showYear(newVal, Math.min(weekNumber, weekCount(newVal)));
            notifyChange();
        });
        weekPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            weekNumber = newVal;
            notifyChange();
        });
        year = currentYear;
        showYear(currentYear, 1);
    }

    public void addChangingNewListener(ChangingNewListener listener) {
        listeners.add(listener);
    }

    /**
     * Selects the week holding the given day and tells the listeners.
     */
    public void setDate(Calendar calendar) {
        int dayYear = calendar.get(Calendar.YEAR);
        long firstMonday = mondayOf(dayYear, 0, 1).getTimeInMillis();
        Calendar day = mondayOf(dayYear, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int week = (int) Math.round((day.getTimeInMillis() - firstMonday) / (7 * 24 * 3600 * 1000.0)) + 1;
        if (dayYear < yearPicker.getMinValue()) {
            yearPicker.setMinValue(dayYear);
        }
        if (dayYear > yearPicker.getMaxValue()) {
            yearPicker.setMaxValue(dayYear);
        }
        showYear(dayYear, week);
        notifyChange();
    }

    /**
     * The selected week's label, "yyyy-M.d-M.d".
     */
    public String getWeek() {
        return weekLabel(year, weekNumber);
    }

    /**
     * The selected week number minus 2 (see the class comment).
     */
    public int getPosition() {
        return weekNumber - 2;
    }

    private void notifyChange() {
        String label = getWeek();
        for (ChangingNewListener listener : listeners) {
            listener.onChange(label, weekNumber - 1);
        }
    }

    private void showYear(int newYear, int week) {
        year = newYear;
        int count = weekCount(newYear);
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = weekLabel(newYear, i + 1).substring(5);
        }
        // Displayed values must be replaced while the range still fits them.
        weekPicker.setDisplayedValues(null);
        weekPicker.setMinValue(1);
        weekPicker.setMaxValue(count);
        weekPicker.setDisplayedValues(labels);
        weekNumber = Math.max(1, Math.min(week, count));
        weekPicker.setValue(weekNumber);
        yearPicker.setValue(newYear);
    }

    /**
     * Monday on or before the given day.
     */
    private static Calendar mondayOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 12, 0, 0);
        int shift = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -shift);
        return c;
    }

    private static int weekCount(int year) {
        Calendar lastMonday = mondayOf(year, 11, 31);
        Calendar firstMonday = mondayOf(year, 0, 1);
        return (int) Math.round((lastMonday.getTimeInMillis() - firstMonday.getTimeInMillis())
                / (7 * 24 * 3600 * 1000.0)) + 1;
    }

    private static String weekLabel(int year, int week) {
        Calendar start = mondayOf(year, 0, 1);
        start.add(Calendar.DAY_OF_MONTH, (week - 1) * 7);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 6);
        return String.format(Locale.US, "%d-%d.%d-%d.%d", year,
                start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH),
                end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH));
    }
}
