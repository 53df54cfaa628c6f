/*
 * Checks 考勤查询's path from department to one colleague's month and on to a single check-in. 李四
 * first clocks in through VisitRun, and his stored AttendanceRecord supplies the time, lateness
 * and distance that the screens must show. The team screen is walked by tapping list rows, then
 * the month screen's 上班 cell opens AttendanceDetailActivity. A description is edited there and
 * saved. Opening the check-in again must show the saved text, which proves it was stored rather
 * than only kept on screen.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.attendance.AttendanceDetailActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** 考勤查询: the team by department; a colleague's month of attendance opens from it, and a check-in's own page from that. */
@RunWith(RobolectricTestRunner.class)
public class TeamAttendanceTest {

    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void aColleaguesMonthOpensFromTheirDepartment() {
        // 李四 (销售一部) clocks in from 今日考勤 on his phone.
        VisitRun.forgetAttendance(20651);
        VisitRun.clockIn(AppRun.openVisitTile(AppRun.signIn("李四", "654321"), "今日考勤"), "早班");
        JsonObject kept = AppRun.server().store.where("AttendanceRecord", r -> Store.integer(r, "EmployeeID") == 20651).get(0);
        // Time holds a date, a space and hh:mm:ss, so characters 11 to 15 give hh:mm; for example,
        // "… 08:47:12" gives "08:47".
        String time = Store.text(kept, "Time");

        ContainerActivity team = AppRun.openVisitTile("考勤查询");
        AppRun.waitUntil("the departments show", () -> VisitRun.shows(team, "销售一部"));
        VisitRun.tapRow(team, "销售一部");
        // 张三 showing means the department's people have loaded, so 李四's row can be tapped.
        AppRun.waitUntil("销售一部's people show", () -> VisitRun.shows(team, "张三"));
        AppRun.print("team attendance", team);
        VisitRun.tapRow(team, "李四");

        FragmentContentActivity month = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("李四's month shows", () -> VisitRun.shows(month, "上班 " + time.substring(11, 16)));
        AppRun.print("李四's attendance", month);
        assertTrue(VisitRun.shows(month, "李四"));
        // Only a check-in exists, so the check-out cell reads 下班未打卡.
        assertTrue(VisitRun.shows(month, "下班未打卡"));
        // The team list must have come from the GetEmployeesAndGroupsAuthorized call.
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetEmployeesAndGroupsAuthorized")));

        // The 上班 cell opens the check-in's own page; a description saved there shows when it is opened again.
        AttendanceDetailActivity detail = openCheckIn(month);
        AppRun.print("李四's check-in", detail);
        assertEquals(time, VisitRun.shownText(detail, R.id.tv_attendance_detail_time));
        assertEquals("规则时间：09:00～18:00", VisitRun.shownText(detail, R.id.tv_attendance_detail_rule));
        // IsLate decides the expected state. If late, it reads 迟到 with LateMinutes and 分钟, so 12
        // minutes gives 迟到12分钟; otherwise it reads 正常.
        boolean late = kept.get("IsLate").getAsBoolean();
        assertTrue(VisitRun.shownText(detail, R.id.tv_attendance_detail_state)
                .startsWith(late ? "迟到" + Store.integer(kept, "LateMinutes") + "分钟" : "正常"));
        assertEquals("北京市东城区东长安街1号", VisitRun.shownText(detail, R.id.tv_attendance_detail_address));
        // The distance line joins the address and the record's Distance in metres.
        assertEquals("北京市东城区东长安街1号，距离考勤点" + Store.integer(kept, "Distance") + "米", VisitRun.shownText(detail, R.id.tv_attendance_detail_distance));
        // The description field starts with the note given at clock-in.
        assertEquals("早班", VisitRun.shownText(detail, R.id.et_attendance_detail_description));
        AppRun.type(detail, R.id.et_attendance_detail_description, "路上堵车");
        AppRun.click(detail, R.id.btn_attendance_detail_save);
        AppRun.waitUntil("the description is saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing makes the second openCheckIn follow a new detail screen that loads the
        // description from the server again.
        detail.finish();
        assertEquals("路上堵车", VisitRun.shownText(openCheckIn(month), R.id.et_attendance_detail_description));
    }

    /**
     * Clicks the month's 上班 cell, follows the AttendanceDetailActivity it starts, and waits for
     * the 距离考勤点 line so the fields are filled before the caller reads them.
     */
    private static AttendanceDetailActivity openCheckIn(FragmentContentActivity month) {
        AppRun.click(month, R.id.ll_check_in);
        AttendanceDetailActivity detail = AppRun.follow(AttendanceDetailActivity.class);
        AppRun.waitUntil("the check-in shows", () -> VisitRun.shows(detail, "距离考勤点"));
        return detail;
    }
}
