package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visit analysis (应用 → 拜访分析): visit counts, plan completion and store coverage. */
@RunWith(RobolectricTestRunner.class)
public class VisitAnalysisTest {

    @Test
    public void theAnalysisCountsTodaysStoreVisits() {
        MainActivity main = AppRun.signIn();
        ContainerActivity report = AppRun.openVisitTile(main, "拜访分析");
        AppRun.waitUntil("the visit counts arrive", () -> AppRun.texts(report).contains("今日拜访次数"));
        AppRun.waitUntil("the other pages load", () -> AppRun.server().calls().contains("FmcgService/GetPatrolStoreCoverageScaleRank"));
        AppRun.print("visit analysis", report);
        int visits = AppRun.server().store.where("PatrolStore", r -> standin.Store.text(r, "CheckInTime")
                .startsWith(standin.Store.now().substring(0, 10))).size();
        TextView count = report.findViewById(R.id.total_count_text);
        AppRun.waitUntil("today's visits are counted", () -> String.valueOf(visits).contentEquals(count.getText()));
        assertTrue(AppRun.texts(report).contains("今日人均拜访次数"));
        AppRun.waitUntil("the plans' completion is asked for", () -> AppRun.server().calls().contains("FmcgService/GetPatrolStorePlannedCompletionRate"));
    }
}
