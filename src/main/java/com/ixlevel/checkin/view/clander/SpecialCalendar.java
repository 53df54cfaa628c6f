/*
 * Plain calendar arithmetic: days in a month, the weekday of a month's first day and the leap-year
 * test. A caller passes isLeapYear(year) into getDaysOfMonth, and getWeekdayOfMonth tells how many
 * cells precede day 1. Each call overwrites the result fields, so one instance should not be
 * shared across threads.
 */
package com.ixlevel.checkin.view.clander;

import java.util.Calendar;

/**
 * 日历参数计算类 <br/>
 * 说明： 此类用于计算闰年 星期
 */

public class SpecialCalendar {

    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 具体某一天是星期几

    /**
     * A month outside 1 to 12 matches no case and returns the previous result, 0 on a new
     * instance.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // 根据月份的不同设置不同的月份天数
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;// 大月31天
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;// 小月30天
                break;
            case 2:
                // 根据平年闰年来设置2月天数
                if (isLeapyear) { // 闰年时，2月是29天
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
                break;
        }
        return daysOfMonth;
    }

    /**
     * 用于计算每月的第一天是星期几
     *
     * @param year 年
     * @param month 月
     * @return 星期（0为星期日）
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1; DAY_OF_WEEK runs from Sunday = 1 to
        // Saturday = 7, so subtracting 1 gives 0 for Sunday to 6 for Saturday.
        cal.set(year, month - 1, 1);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }

    /**
     * 获取当年是否是闰年
     * @param year
     * @return
     */
    public boolean isLeapYear(int year) {

        // Gregorian rule: 2000 passes the first test, 1900 fails both, 2024 passes the second.
        return (year % 100 == 0 && year % 400 == 0)
                || (year % 100 != 0 && year % 4 == 0);

    }
}
