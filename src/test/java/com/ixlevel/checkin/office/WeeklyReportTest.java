package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weekly reports: 应用 → 周报, this week's reports load and writing one is offered. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {

    @Test
    public void theWeeklyReportsOpenFromTheAppsTabAndOfferToWriteThisWeeks() {
        MainActivity main = AppRun.signIn();
        ContainerActivity reports = OfficeRun.tapVisitTile(main, 413);
        AppRun.waitUntil("the week's reports load", () -> AppRun.server().calls().stream()
                .anyMatch(c -> c.endsWith("/GetWeeklyReportsAndMyReportByPermission")));
        AppRun.idle();
        AppRun.print("weekly reports", reports);
        View create = reports.findViewById(R.id.vg_no_report);
        assertEquals(View.VISIBLE, create.getVisibility());
        assertTrue(AppRun.texts(reports).contains("写周报"));
        create.performClick();
        AppRun.idle();
        System.out.println("started after tapping 写周报: " + org.robolectric.Shadows.shadowOf(AppRun.app()).peekNextStartedActivity());
    }
}
