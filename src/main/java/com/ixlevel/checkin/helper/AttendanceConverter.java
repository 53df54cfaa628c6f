/*
 * toPeriods reads the period count from the day, else from its attendance place, else uses 1, caps
 * it at 3, and pairs the in- and out-records of each index with the place's times. getRule works
 * from the place in the cache instead of a day; isLate and isLeaveEarly split its "begin~end" text
 * and compare each half, normalised by hhmm, with the current "HH:mm" as strings. beginTime and
 * endTime map a period number to the place's first, second or third time fields.
 */
package com.ixlevel.checkin.helper;

import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.entity.attendance.AttendancePeriod;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.in.AttendanceCheckRecordsReturnValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Attendance periods of a day: the day's records turned into one period per work period of the
 * attendance place (at most three, numbered from 1), and the rule of a period ("09:00~18:00")
 * with the late and leave-early checks against the current time.
 */
public class AttendanceConverter {

    /** The day's periods, numbered 1 to NumberOfPeriods, each with its times and records. */
    public static ArrayList<AttendancePeriod> toPeriods(AttendanceCheckRecordsReturnValue day) {
        ArrayList<AttendancePeriod> periods = new ArrayList<>();
        if (day == null) {
            return periods;
        }
        AttendancePoint point = day.AttendancePoint;
        // The day's own count wins; for example a day count of 0 with a place count of 2 gives two
        // periods, and neither set gives 1.
        int count = day.NumberOfPeriods > 0 ? day.NumberOfPeriods
                : point != null && point.NumberOfPeriods > 0 ? point.NumberOfPeriods : 1;
        // Capped at 3 because the record arrays below have three entries; a larger count would
        // index past them.
        count = Math.min(count, 3);
        // Index i holds the records of period i + 1; any record may be null.
        AttendanceRecord[] ins = {day.CheckInRecord, day.SecondInRecord, day.ThirdInRecord};
        AttendanceRecord[] outs = {day.CheckOutRecord, day.SecondOutRecord, day.ThirdOutRecord};
        for (int i = 0; i < count; i++) {
            AttendancePeriod period = new AttendancePeriod();
            period.numberOfPeriod = i + 1;
            // Without a place the periods have records but null begin and end times.
            if (point != null) {
                period.workBeginTime = beginTime(point, i + 1);
                period.workEndTime = endTime(point, i + 1);
            }
            period.checkInRecord = ins[i];
            period.checkOutRecord = outs[i];
            periods.add(period);
        }
        return periods;
    }

    public static ArrayList<AttendancePeriod> convert(AttendanceCheckRecordsReturnValue day) {
        return toPeriods(day);
    }

    /**
     * The rule of the period (1 to 3) of the cached attendance place as "begin~end"; null when no
     * place is cached or the period has no times.
     */
    public static String getRule(int position) {
        // Read from the cache on every call, so isLate and isLeaveEarly always use the currently
        // saved place.
        AttendancePoint point = CacheUtils.getObject("AttendancePoint", AttendancePoint.class);
        if (point == null) {
            return null;
        }
        String begin = beginTime(point, position);
        String end = endTime(point, position);
        // A period with only one of its two times set has no rule either.
        if (begin == null || end == null || begin.isEmpty() || end.isEmpty()) {
            return null;
        }
        return begin + "~" + end;
    }

    /** True when it is now past the begin time of the period. */
    public static boolean isLate(int position) {
        String rule = getRule(position);
        // Zero-padded "HH:mm" strings sort as times do; with begin "9:00" and now "09:05", hhmm
        // gives "09:00" and "09:05" > "09:00" is late, while exactly "09:00" is not.
        return rule != null && now().compareTo(hhmm(rule.split("~")[0])) > 0;
    }

    /** True when it is now before the end time of the period. */
    public static boolean isLeaveEarly(int position) {
        String rule = getRule(position);
        // With end "18:00", now "17:59" is leaving early and "18:00" is not.
        return rule != null && now().compareTo(hhmm(rule.split("~")[1])) < 0;
    }

    private static String beginTime(AttendancePoint point, int position) {
        // Period 2 maps to the second fields, any number from 3 up to the third, and 1, 0 or
        // negatives to the first.
        return position >= 3 ? point.BeginTime3 : position == 2 ? point.BeginTime2 : point.BeginTime;
    }

    private static String endTime(AttendancePoint point, int position) {
        return position >= 3 ? point.EndTime3 : position == 2 ? point.EndTime2 : point.EndTime;
    }

    private static String now() {
        // Minutes only, so a check within the same minute as a boundary counts as equal.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** "9:00" or "09:00:00" as "09:00", so that times compare as text. */
    private static String hhmm(String time) {
        // "9:00" splits into "9" and "00" and becomes "09:00"; "09:00:00" drops its seconds. Text
        // with no colon or with non-numeric parts comes back only trimmed and is compared as it
        // is.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return time.trim();
        }
        try {
            return String.format(Locale.ROOT, "%02d:%02d", Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return time.trim();
        }
    }
}
