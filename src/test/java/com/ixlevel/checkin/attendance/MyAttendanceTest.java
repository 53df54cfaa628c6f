package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Store;

/** 我的考勤: the signed-in employee's attendance of this month, with its counts. */
@RunWith(RobolectricTestRunner.class)
public class MyAttendanceTest {

    @Test
    public void theMonthShowsTodaysLateCheckIn() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Store store = AppRun.server().store;
        // Today: a check-in 5 minutes late, no check-out yet.
        VisitRun.forgetAttendance(20650);
        store.insert("AttendanceRecord", Store.row("EmployeeID", 20650, "CompanyID", Store.COMPANY_ID, "AttendancePointID", 1,
                "Type", 0, "Number", 1, "Time", today + " 09:05:00", "CheckInTime", today + " 09:05:00",
                "WorkBeginTime", "09:00", "WorkEndTime", "18:00", "IsLate", true, "LateMinutes", 5, "IsEarlyOut", false,
                "Address", "北京市东城区东长安街1号", "Distance", 30));

        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "我的考勤");
        ContainerActivity month = AppRun.follow(ContainerActivity.class);
        AppRun.waitUntil("the month shows", () -> VisitRun.shows(month, "上班 09:05"));
        AppRun.print("my attendance", month);
        assertEquals(today.substring(0, 7), ((TextView) month.findViewById(R.id.dateButton)).getText().toString());
        assertTrue(VisitRun.shows(month, today));
        assertTrue(VisitRun.shows(month, "迟到5分钟"));
        assertTrue(VisitRun.shows(month, "下班未打卡"));
        assertEquals(1.0, Double.parseDouble(((TextView) month.findViewById(R.id.statCountLate)).getText().toString()), 0);
    }
}
