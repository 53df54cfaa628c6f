package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import standin.Store;

/** 今日考勤's rules: no attendance place, and a rest day, each show their notice instead of the periods. */
@RunWith(RobolectricTestRunner.class)
public class TodayListRulesTest {

    /**
     * The wait needs both the GetAttendanceCheckRecords call and one of the three possible
     * outcomes on screen: the no-place layout, the rest-day layout, or a first period. That way
     * each test reads a settled list whichever case applies.
     */
    private ContainerActivity openToday() {
        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "今日考勤");
        ContainerActivity list = AppRun.follow(ContainerActivity.class);
        AppRun.waitUntil("today's records are answered", () -> AppRun.server().calls().stream()
                .anyMatch(c -> c.endsWith("/GetAttendanceCheckRecords"))
                && (list.findViewById(R.id.layout_no_point).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.layout_non_work_day).getVisibility() == View.VISIBLE
                || VisitRun.shows(list, "第1班")));
        return list;
    }

    @Test
    public void withoutAnAttendancePlaceTheListSaysToAskTheAdministrator() {
        List<JsonObject> points = AppRun.server().store.table("AttendancePoint");
        // The table list is changed in place, so removing its first point leaves the server with
        // no place until the finally puts it back at index 0.
        JsonObject point = points.remove(0);
        try {
            ContainerActivity list = openToday();
            assertTrue(VisitRun.shows(list, "还没有设置考勤点，请联系管理员"));
            assertFalse(VisitRun.shows(list, "上班未打卡"));
        } finally {
            points.add(0, point);
        }
    }

    @Test
    public void onARestDayTheListSaysSo() {
        JsonObject point = AppRun.server().store.table("AttendancePoint").get(0);
        String workDays = Store.text(point, "WorkDay");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so today is 0 to 6. WorkDay then names only
        // tomorrow: Wednesday gives 3 and "4", and Saturday gives 6 and (6 + 1) % 7 = "0".
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        point.addProperty("WorkDay", String.valueOf((today + 1) % 7));
        try {
            ContainerActivity list = openToday();
            assertEquals(View.VISIBLE, list.findViewById(R.id.layout_non_work_day).getVisibility());
            assertTrue(VisitRun.shows(list, "今天是休息日"));
            assertFalse(VisitRun.shows(list, "上班未打卡"));
        } finally {
            // Puts back the original work days so later tests see a working day again.
            point.addProperty("WorkDay", workDays);
        }
    }
}
