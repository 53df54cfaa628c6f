package com.ixlevel.checkin.utils;

import java.util.Calendar;

public class TimeUtils {

    public static String formatDateTime(int month, int day, int hour, int minute) {
        return padTwoDigits(month) + "-"
                + padTwoDigits(day) + " "
                + padTwoDigits(hour) + ":"
                + padTwoDigits(minute);
    }

    private static String padTwoDigits(int value) {
        // Pads only one-digit non-negative values, e.g. 7 becomes "07".
        return (value < 10 ? "0" : "") + value;
    }

    /** Today as yyyy-MM-dd, as DateUtils gives it. */
    public static String getToday() {
        return DateUtils.getToday();
    }

    /** Begin and end date of the named period ("今日", "本月", ...), as DateUtils gives them. */
    public static String[] getPeriodRangeToMonthEnd(String type) {
        return DateUtils.getPeriodRangeToMonthEnd(type);
    }

    public static String currentDateTime() {
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        return formatDateTime(month, day, hour, minute);
    }
}
