/*
 * Builds a default RemindInfo and formats its stored values for display. The lead time is kept as
 * a BeforeTime ordinal, and getBeforeTimeText maps it back into the current constant order. Work
 * days are WorkDay objects built from Calendar day numbers, with a parallel list of their
 * positions in a list that starts on Monday.
 */
package com.ixlevel.checkin.helper;

import com.ixlevel.checkin.entity.RemindInfo;
import com.ixlevel.checkin.entity.WorkDay;
import com.ixlevel.checkin.enmu.BeforeTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Attendance reminder settings: the defaults, and their texts on the reminder page.
 */
public class RemindInfoFactory {

    /**
     * Reminders before clocking in and out, with ring and vibration, 5 minutes ahead, Monday to
     * Friday (positions 0-4 of the week list that starts on Monday).
     */
    public static RemindInfo createDefault() {
        RemindInfo info = new RemindInfo();
        // Stored as an ordinal, so reordering the BeforeTime constants changes what saved
        // reminders mean.
        info.beforeTime = BeforeTime.BEFORE_5.ordinal();
        info.isCheckInEnable = true;
        info.isCheckOutEnable = true;
        info.isRingEnable = true;
        info.isVibrationEnable = true;
        info.workDays = new ArrayList<>();
        info.workDayPositions = new ArrayList<>();
        // Calendar.MONDAY to Calendar.FRIDAY are 2 to 6, while the parallel positions are 0 to 4;
        // the two lists must stay the same length and order.
        int[] days = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY};
        for (int i = 0; i < days.length; i++) {
            info.workDays.add(new WorkDay(days[i]));
            info.workDayPositions.add(i);
        }
        return info;
    }

    /** The text of the reminder lead time (its BeforeTime ordinal). */
    public static String getBeforeTimeText(int beforeTime) {
        BeforeTime[] values = BeforeTime.values();
        // A stale or corrupt ordinal shows as empty text instead of throwing.
        if (beforeTime < 0 || beforeTime >= values.length) {
            return "";
        }
        return values[beforeTime].toString();
    }

    /** The reminder days as "周一、周二…"; "" for none. */
    public static String getWorkDaysText(List<WorkDay> workDays) {
        if (workDays == null || workDays.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Joins each day's toString with "、" between entries and nothing at either end, in list
        // order; the days are not sorted.
        for (WorkDay day : workDays) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(day.toString());
        }
        return sb.toString();
    }
}
