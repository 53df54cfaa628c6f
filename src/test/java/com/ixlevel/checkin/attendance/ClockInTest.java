/*
 * Clocks in from today's attendance list and checks the stored record, the result handed back, and
 * the list's refreshed text. VisitRun.clockIn opens CreateAttendanceActivity from the list for the
 * named shift. Once that screen has finished, AppRun.returnResult passes its result to the list,
 * which then shows the check-in time. Employee 20650's earlier attendance is removed first, so
 * exactly one record is found.
 */
package com.ixlevel.checkin.attendance;

import com.ixlevel.checkin.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** 今日考勤: clocking in from today's attendance list, at the attendance place. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void clockingInAtThePlaceIsKeptAndShownInTodaysList() {
        // Without this, a record from an earlier run would make the count below 2.
        VisitRun.forgetAttendance(20650);
        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "今日考勤");
        ContainerActivity list = AppRun.follow(ContainerActivity.class);
        CreateAttendanceActivity sign = VisitRun.clockIn(list, "早班");
        assertTrue(VisitRun.shows(list, "第1班 09:00~18:00"));
        assertTrue(VisitRun.shows(sign, "09:00上班"));
        assertEquals(sign.getString(R.string_alias.clock_in_success_b), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());

        List<JsonObject> kept = AppRun.server().store.where("AttendanceRecord",
                r -> Store.integer(r, "EmployeeID") == 20650 && Store.integer(r, "Type") == 0);
        assertEquals(1, kept.size());
        assertEquals("北京市东城区东长安街1号", Store.text(kept.get(0), "Address"));
        assertEquals("早班", Store.text(kept.get(0), "Description"));
        // Clocked in at the place, so the record is not flagged as a distance error.
        assertFalse(kept.get(0).get("IsDistanceError").getAsBoolean());

        // Hands the sign screen's result to the list, then waits for the not-clocked-in text to
        // go.
        AppRun.returnResult(list, sign);
        AppRun.waitUntil("the list shows the check-in", () -> !VisitRun.shows(list, "上班未打卡"));
        AppRun.print("today's attendance", list);
        // Characters 11 to 15 of the stored Time give the hour and minute the list shows after 上班,
        // while the clock-out entry stays unpunched.
        assertTrue(VisitRun.shows(list, "上班 " + Store.text(kept.get(0), "Time").substring(11, 16)));
        assertTrue(VisitRun.shows(list, "下班未打卡"));
    }
}
