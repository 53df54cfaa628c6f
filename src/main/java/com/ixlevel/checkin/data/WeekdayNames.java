/*
 * Turns a Calendar day-of-week constant, SUNDAY (1) through SATURDAY (7), into a short Chinese
 * weekday label.
 */
package com.ixlevel.checkin.data;

import java.util.Calendar;

public class WeekdayNames {
    public static String getWeekdayName(int dayOfWeek) {
        String weekdayName = null;
        // A value outside 1 to 7 matches no case, so e.g. getWeekdayName(0) returns null; callers
        // must handle that.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekdayName = "周天";
                break;
            case Calendar.MONDAY:
                weekdayName = "周一";
                break;
            case Calendar.TUESDAY:
                weekdayName = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekdayName = "周三";
                break;
            case Calendar.THURSDAY:
                weekdayName = "周四";
                break;
            case Calendar.FRIDAY:
                weekdayName = "周五";
                break;
            case Calendar.SATURDAY:
                weekdayName = "周六";
                break;
        }
        return weekdayName;
    }
}
