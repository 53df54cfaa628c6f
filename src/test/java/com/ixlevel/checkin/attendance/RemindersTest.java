/*
 * Two tests of attendance reminders. The first clears the reminder manager singleton and opens the
 * reminder settings from 今日考勤. It leaves check-in on and check-out off, leaves the screen, and
 * reads the scheduled alarms back by their intent actions. The second sends the reminder receiver
 * a check-in alarm before any reminder is set and expects no notification.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.manager.AttendanceReminderManager;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.receiver.AttendanceClockRecevier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.Set;

/** 今日考勤 → 提醒: leaving the reminder settings arms the daily alarms the switches keep on. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Test
    public void leavingTheSettingsArmsOnlyTheCheckInReminder() throws Exception {
        // The reminder manager is a process-wide singleton; an earlier test's application made it.
        java.lang.reflect.Field instance = AttendanceReminderManager.class.getDeclaredField("instance");
        // The field is private and static, so access must be opened before it can be set.
        instance.setAccessible(true);
        // Setting it to null makes the next use build a fresh manager tied to this test's
        // application.
        instance.set(null, null);
        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "今日考勤");
        ContainerActivity list = AppRun.follow(ContainerActivity.class);
        // This button opens the reminder settings.
        AppRun.click(list, R.id.btn_synchronized);
        // Returns the running screen's controller, so its lifecycle can be driven to the end
        // below.
        ActivityController<FragmentContentActivity> remind = VisitRun.followRunning(FragmentContentActivity.class);
        AppRun.print("reminders", remind.get());

        // The user keeps the check-in reminder on and switches the check-out one off.
        CompoundButton checkIn = remind.get().findViewById(R.id.sb_remind_go_on);
        CompoundButton checkOut = remind.get().findViewById(R.id.sb_remind_go_off);
        // Clicks only when needed, so the result does not depend on the saved state of each
        // switch.
        if (!checkIn.isChecked()) checkIn.performClick();
        if (checkOut.isChecked()) checkOut.performClick();
        assertTrue(checkIn.isChecked());
        assertFalse(checkOut.isChecked());

        // Back, then pause, stop and destroy, go through the full leaving path, where the alarms
        // get armed.
        remind.get().onBackPressed();
        remind.pause().stop().destroy();
        AppRun.idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE));
        Set<String> armed = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Reads the action of the intent wrapped by each alarm's PendingIntent.
            armed.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        // One work period (09:00~18:00): its check-in reminder only.
        assertTrue(armed.toString(), armed.contains("TAG_BEGIN_TIME"));
        assertFalse(armed.toString(), armed.contains("TAG_END_TIME"));
        // TAG_BEGIN_TIME2 would belong to a second work period, and there is none.
        assertFalse(armed.toString(), armed.contains("TAG_BEGIN_TIME2"));
    }

    @Test
    public void aReminderAlarmBeforeAnyReminderIsSetShowsNothing() {
        AppRun.signIn();
        // An explicit intent to the receiver class, with the same action as the check-in alarm.
        AppRun.app().sendBroadcast(new Intent(AppRun.app(), AttendanceClockRecevier.class).setAction("TAG_BEGIN_TIME"));
        AppRun.idle();
        // No notification at all may be posted.
        assertTrue(shadowOf((android.app.NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }
}
