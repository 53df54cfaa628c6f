/*
 * Keeps daily attendance reminder alarms in line with two cached objects: the reminder settings
 * and the attendance pattern of up to three work periods. rescheduleAll cancels all six tagged
 * alarms. It then has scheduleDailyAlarm set a repeating wake-up broadcast to
 * AttendanceClockRecevier for each enabled check-in or check-out time, with the tag as the intent
 * action. cancelAlarm rebuilds that same intent so that AlarmManager can match the alarm.
 */
package com.ixlevel.checkin.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.BeforeTime;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.RemindInfo;
import com.ixlevel.checkin.receiver.AttendanceClockRecevier;
import com.ixlevel.checkin.utils.CacheUtils;

import java.util.Calendar;

public class AttendanceReminderManager {

    private static AttendanceReminderManager instance;
    private CheckInApplication app;
    private AlarmManager alarmManager;
    private static Object LOCK = new Object();

    private AttendanceReminderManager() {
        app = CheckInApplication.getInstance();
        if (alarmManager == null) {
            alarmManager = (AlarmManager) app.getSystemService("alarm");
        }
    }

    public static AttendanceReminderManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AttendanceReminderManager();
                }
            }
        }
        return instance;
    }

    public void rescheduleAll() {
        // Cancelling first stops alarms for periods removed from the pattern or for reminders
        // switched off. When either cached object is missing, nothing is scheduled again.
        cancelAll();

        RemindInfo remindInfo = CacheUtils.getObject("REMIND_INFO", RemindInfo.class);
        AttendancePoint pattern = CacheUtils.getObject("AttendancePoint", AttendancePoint.class);
        if (remindInfo == null || pattern == null) return;

        if (remindInfo.isCheckInEnable) {
            // With NumberOfPeriods 1 only the first period is scheduled, with 2 the first two, and
            // with 3 all three. Above 3 only two are set, because the last check needs exactly 3.
            // beforeTime is used as an index into BeforeTime.values().
            if (pattern.NumberOfPeriods >= 1) {
                scheduleDailyAlarm("TAG_BEGIN_TIME", pattern.BeginTime, BeforeTime.values()[remindInfo.beforeTime]);
            }
            if (pattern.NumberOfPeriods >= 2) {
                scheduleDailyAlarm("TAG_BEGIN_TIME2", pattern.BeginTime2, BeforeTime.values()[remindInfo.beforeTime]);
            }
            if (pattern.NumberOfPeriods == 3) {
                scheduleDailyAlarm("TAG_BEGIN_TIME3", pattern.BeginTime3, BeforeTime.values()[remindInfo.beforeTime]);
            }
        }

        if (remindInfo.isCheckOutEnable) {
            if (pattern.NumberOfPeriods >= 1) {
                scheduleDailyAlarm("TAG_END_TIME", pattern.EndTime, null);
            }
            if (pattern.NumberOfPeriods >= 2) {
                scheduleDailyAlarm("TAG_END_TIME2", pattern.EndTime2, null);
            }
            if (pattern.NumberOfPeriods == 3) {
                scheduleDailyAlarm("TAG_END_TIME3", pattern.EndTime3, null);
            }
        }
    }

    /**
     * Every tag uses request code 0, so alarms are told apart only by the intent action.
     */
    private void scheduleDailyAlarm(String action, String timeStr, BeforeTime beforeTime) {
        Intent intent = new Intent(app, AttendanceClockRecevier.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent, 0);
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        String[] split = timeStr.split(":");
        // Example: "08:30" with BEFORE_15 becomes 08:15 today. A string without a colon, or with a
        // non-numeric part, throws.
        target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
        target.set(Calendar.MINUTE, Integer.parseInt(split[1]));
        target.set(Calendar.SECOND, 0);

        if (beforeTime != null) {
            applyOffset(target, beforeTime);
        }

        // At 08:20 the 08:15 target is already past, so the first trigger is tomorrow at 08:15, 23
        // h 55 min away.
        if (!target.after(now)) {
            target.add(Calendar.DAY_OF_YEAR, 1);
        }

        // The alarm runs on the elapsed-realtime clock, so the wall-clock gap from now to the
        // target is added to the current elapsed time.
        long triggerAtMillis = SystemClock.elapsedRealtime() + target.getTimeInMillis() - now.getTimeInMillis();
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, DateUtils.DAY_IN_MILLIS, pendingIntent);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /**
     * Any other BeforeTime constant leaves the time unchanged. "00:05" minus 15 minutes rolls back
     * to 23:50 of the previous day, and the past-time check then moves it forward one day.
     */
    private void applyOffset(Calendar target, BeforeTime beforeTime) {
        switch (beforeTime) {
            case BEFORE_15:
                target.add(Calendar.MINUTE, -15);
                break;
            case BEFORE_5:
                target.add(Calendar.MINUTE, -5);
                break;
            case BEFORE_10:
                target.add(Calendar.MINUTE, -10);
                break;
        }
    }

    private void cancelAll() {
        cancelAlarm("TAG_BEGIN_TIME");
        cancelAlarm("TAG_BEGIN_TIME2");
        cancelAlarm("TAG_BEGIN_TIME3");
        cancelAlarm("TAG_END_TIME");
        cancelAlarm("TAG_END_TIME2");
        cancelAlarm("TAG_END_TIME3");
    }

    /**
     * The intent has the same component and action as in scheduleDailyAlarm, which is what
     * AlarmManager.cancel matches against.
     */
    private void cancelAlarm(String action) {
        Intent intent = new Intent(app, AttendanceClockRecevier.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
