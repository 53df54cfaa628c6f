/*
 * Makes a late check-in through the app and checks that 我的考勤 counts and lists it as late. Work is
 * set to begin at midnight, the employee's attendance is cleared, and check-in goes through 今日考勤
 * with the late dialog confirmed. The month screen must show the check-in time, the month, a
 * missing check-out, no normal days and one late day. Its normal and late filters are then toggled
 * to see today leave and return.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Store;

/** 我的考勤: the signed-in employee's attendance of this month, with its counts and its late days. */
@RunWith(RobolectricTestRunner.class)
public class MyAttendanceTest {

    /**
     * Restores BeginTime 09:00 on point 1, which other tests such as the reminders one depend on.
     * It also clears the emulated position.
     */
    @After
    public void restoreTheWorkPeriod() {
        AMapLocationClient.setCurrentLocation(null);
        AppRun.server().store.find("AttendancePoint", "ID", 1).addProperty("BeginTime", "09:00");
    }

    @Test
    public void aLateCheckInMadeInTheAppIsCountedAndListedAsLate() {
        // Built with the phone's own clock and format, so it matches the date text the month list
        // shows.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Work starts at midnight, so a check-in made now is late.
        AppRun.server().store.find("AttendancePoint", "ID", 1).addProperty("BeginTime", "00:00");
        // With this employee's attendance cleared, the check-in made below is the only record,
        // which the get(0) below relies on.
        VisitRun.forgetAttendance(20650);
        MainActivity main = AppRun.signIn();
        ContainerActivity todays = AppRun.openVisitTile(main, "今日考勤");
        AppRun.waitUntil("today's periods show", () -> VisitRun.shows(todays, "上班未打卡"));
        AppRun.click(todays, R.id.ll_check_in);
        CreateAttendanceActivity sign = AppRun.follow(CreateAttendanceActivity.class);
        VisitRun.locateAt(39.9090, 116.3976, "北京市东城区东长安街1号");
        AppRun.waitUntil("the address shows", () -> VisitRun.shows(sign, "东长安街1号"));
        AppRun.click(sign, R.id_alias.create_attendance_sign_b);
        // With work starting at 00:00 the late dialog is expected; it is not checked for null, so
        // the test fails if none appears.
        AlertDialog late = ShadowAlertDialog.getLatestAlertDialog();
        late.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the check-in is sent", sign::isFinishing);
        JsonObject kept = AppRun.server().store.where("AttendanceRecord", r -> Store.integer(r, "EmployeeID") == 20650).get(0);
        // Takes HH:mm from a time such as "… 10:42:07", giving "10:42", which the month list
        // prints after 上班.
        String time = Store.text(kept, "Time").substring(11, 16);

        ContainerActivity month = AppRun.openVisitTile(main, "我的考勤");
        AppRun.waitUntil("the month shows", () -> VisitRun.shows(month, "上班 " + time));
        AppRun.print("my attendance", month);
        // The month button shows the first seven characters of the date, the year and month.
        assertEquals(today.substring(0, 7), ((TextView) month.findViewById(R.id.dateButton)).getText().toString());
        assertTrue(VisitRun.shows(month, today));
        // No check-out was made, so today's row shows the check-out as missing.
        assertTrue(VisitRun.shows(month, "下班未打卡"));
        // The second count is of the normal days.
        assertEquals("正常", ((TextView) month.findViewById(R.id.statLabelShould)).getText().toString());
        // The counts are parsed as numbers, so both "0" and "0.0" pass.
        assertEquals(0.0, Double.parseDouble(((TextView) month.findViewById(R.id.statCountShould)).getText().toString()), 0);
        assertEquals(1.0, Double.parseDouble(((TextView) month.findViewById(R.id.statCountLate)).getText().toString()), 0);

        // Today is not a normal day; it is listed among the late ones.
        AppRun.click(month, R.id.statLlShould);
        // The normal-day filter must drop today's row.
        AppRun.waitUntil("no normal day shows", () -> !VisitRun.shows(month, "上班 " + time));
        AppRun.click(month, R.id.statLlLate);
        AppRun.waitUntil("the late day shows", () -> VisitRun.shows(month, "上班 " + time));
        assertTrue(VisitRun.shows(month, today));
    }
}
