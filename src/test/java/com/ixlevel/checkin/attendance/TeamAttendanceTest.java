package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Store;

/** 考勤查询: the team by department; a colleague's month of attendance opens from it. */
@RunWith(RobolectricTestRunner.class)
public class TeamAttendanceTest {

    @Test
    public void aColleaguesMonthOpensFromTheirDepartment() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // 李四 (销售一部) clocked in at 08:41 today.
        VisitRun.forgetAttendance(20651);
        AppRun.server().store.insert("AttendanceRecord", Store.row("EmployeeID", 20651, "CompanyID", Store.COMPANY_ID,
                "AttendancePointID", 1, "Type", 0, "Number", 1, "Time", today + " 08:41:00", "CheckInTime", today + " 08:41:00",
                "WorkBeginTime", "09:00", "WorkEndTime", "18:00", "IsLate", false, "LateMinutes", 0, "IsEarlyOut", false,
                "Address", "北京市东城区东长安街1号", "Distance", 40));

        ContainerActivity team = AppRun.openVisitTile("考勤查询");
        AppRun.waitUntil("the departments show", () -> VisitRun.shows(team, "销售一部"));
        VisitRun.tapRow(team, "销售一部");
        AppRun.waitUntil("销售一部's people show", () -> VisitRun.shows(team, "张三"));
        AppRun.print("team attendance", team);
        VisitRun.tapRow(team, "李四");

        FragmentContentActivity month = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("李四's month shows", () -> VisitRun.shows(month, "上班 08:41"));
        AppRun.print("李四's attendance", month);
        assertTrue(VisitRun.shows(month, "李四"));
        assertTrue(VisitRun.shows(month, "下班未打卡"));
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetEmployeesAndGroupsAuthorized")));
    }
}
