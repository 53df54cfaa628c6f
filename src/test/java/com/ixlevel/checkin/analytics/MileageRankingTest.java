package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mileage ranking (应用 → 里程排行): today's distances of the team, from the tracks. */
@RunWith(RobolectricTestRunner.class)
public class MileageRankingTest {

    @Test
    public void theRankingShowsTodaysTotalsAndTheEmployees() {
        MainActivity main = AppRun.signIn();
        ContainerActivity report = AppRun.openVisitTile(main, "里程排行");
        AppRun.waitUntil("the ranking arrives", () -> AppRun.texts(report).contains("今日总里程"));
        AppRun.print("mileage ranking", report);
        List<String> texts = AppRun.texts(report);
        // 12.3 + 8.6 + 30.5 km over three employees.
        assertTrue(texts.contains("51.4"));
        assertTrue(texts.contains("17.1"));
        assertTrue(texts.contains("今日里程排行"));
    }
}
