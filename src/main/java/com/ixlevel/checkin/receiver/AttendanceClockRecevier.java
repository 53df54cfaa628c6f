/*
 * Runs when an attendance reminder broadcast arrives and reads the cached attendance point and
 * remind settings. If today's weekday is one of the configured work days, it posts a notification
 * whose tap goes to StopClockRecevier. It can also start ring and vibration, which are stopped
 * after two minutes.
 */
package com.ixlevel.checkin.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.RemindInfo;
import com.ixlevel.checkin.entity.WorkDay;
import com.ixlevel.checkin.manager.AlarmSoundPlayer;
import com.ixlevel.checkin.manager.VibrateManager;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.LogManager;
import com.ixlevel.checkin.utils.notification.Channels;
import com.ixlevel.checkin.utils.notification.NotificationHelper;

import java.util.Calendar;

/**
 * 考勤提醒时间到 弹出通知/播放铃声/震动
 */
public class AttendanceClockRecevier extends BroadcastReceiver {
    /**
     * Shows the notification and starts ring or vibration according to the RemindInfo flags.
     * remindInfo must be non-null, which onReceive guarantees because a match needs a non-empty
     * workDays list.
     */
    private void showReminder(Context context, RemindInfo remindInfo) {
        Intent intent = new Intent(context, StopClockRecevier.class);
        // The current millisecond time, truncated to int, is the request code, so successive
        // reminders get distinct PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, 0);

        NotificationHelper.showNotification(context.getString(R.string.app_name),
                context.getString(R.string.str_notification_content),
                pendingIntent, Channels.NOTICE);
        if (remindInfo.isRingEnable) {
            AlarmSoundPlayer.getInstance().play();
        }

        if (remindInfo.isVibrationEnable) {
            VibrateManager.getInstance().vibrate();
        }

        if (remindInfo.isRingEnable || remindInfo.isVibrationEnable) {
            // One delayed task stops both ring and vibration after 2 * 60 * 1000 = 120000 ms, even
            // if only one of them was started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlarmSoundPlayer.getInstance().stop();
                    VibrateManager.getInstance().cancel();
                }
            }, 2 * 60 * 1000);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.getInstance().writeClockLog("AttendanceClockRecevier.onReceive" + "  " + intent.getAction());
        //考勤点
        AttendancePoint attendancePoint = CacheUtils.getObject("AttendancePoint", AttendancePoint.class);
        RemindInfo remindInfo = CacheUtils.getObject("REMIND_INFO", RemindInfo.class);
        //判断是否设定为当天考勤
        Boolean everyday = false;
        //工作日列表是否为空
        if (null != remindInfo && !ListUtils.isEmpty(remindInfo.workDays)) {
            Calendar calendar = Calendar.getInstance();
            //获取当天是星期几
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            for (WorkDay day : remindInfo.workDays) {
                if (day.dayOfWeek == weekDay) {
                    everyday = true;
                    break;
                }
            }
        }
        //有考勤点,且当天是工作日
        if (null != attendancePoint && everyday) {
            showReminder(context, remindInfo);
        }
    }
}
