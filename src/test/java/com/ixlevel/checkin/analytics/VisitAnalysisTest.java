/*
 * Checks into a store visit, opens visit analysis, and compares its figures with counts from the
 * server's store. The total is every PatrolStore with today's CheckInTime. Employee 20650's row
 * must split that employee's visits from today into in-plan and not-in-plan counts that add up to
 * the employee's own count. The other pages are waited for through their server calls.
 */
package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.EmployeePatrolStoreCount;
import com.ixlevel.checkin.patrol.Patrol;
import com.ixlevel.checkin.patrol.Visits;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visit analysis (应用 → 拜访分析): visit counts (a visit of mine among them), plan completion and store coverage. */
@RunWith(RobolectricTestRunner.class)
public class VisitAnalysisTest {

    @org.junit.After
    public void leaveNoPosition() {
        // Clears the position set by Patrol.locateAt.
        com.amap.api.location.AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void theAnalysisCountsTodaysStoreVisits() {
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        Visits.checkIn(Visits.openPatrol());
        ContainerActivity report = AppRun.openVisitTile("拜访分析");
        AppRun.waitUntil("the visit counts arrive", () -> AppRun.texts(report).contains("今日拜访次数"));
        AppRun.waitUntil("the other pages load", () -> AppRun.server().calls().contains("FmcgService/GetPatrolStoreCoverageScaleRank"));
        AppRun.print("visit analysis", report);
        // All employees' visits from today, matched by the date prefix of CheckInTime.
        int visits = AppRun.server().store.where("PatrolStore", r -> standin.Store.text(r, "CheckInTime")
                .startsWith(standin.Store.now().substring(0, 10))).size();
        TextView count = report.findViewById(R.id.total_count_text);
        // Polled until the shown text equals the count exactly.
        AppRun.waitUntil("today's visits are counted", () -> String.valueOf(visits).contentEquals(count.getText()));
        assertTrue(AppRun.texts(report).contains("今日人均拜访次数"));
        // 张三's row counts his visits of today, the one just made among them.
        int mine = AppRun.server().store.where("PatrolStore", r -> standin.Store.integer(r, "CreatorID") == 20650
                && standin.Store.text(r, "CheckInTime").startsWith(standin.Store.now().substring(0, 10))).size();
        // The two counts are summed: 2 in plan and 1 outside must match a count of 3 for the
        // employee.
        AppRun.waitUntil("my visits are counted", () -> Patrol.row(report.getWindow().getDecorView(), o -> o instanceof EmployeePatrolStoreCount
                && ((EmployeePatrolStoreCount) o).EmployeeID == 20650
                && ((EmployeePatrolStoreCount) o).PatrolStoreInPlanCount + ((EmployeePatrolStoreCount) o).PatrolStoreNotInPlanCount == mine) != null);
        AppRun.waitUntil("the plans' completion is asked for", () -> AppRun.server().calls().contains("FmcgService/GetPatrolStorePlannedCompletionRate"));
    }
}
