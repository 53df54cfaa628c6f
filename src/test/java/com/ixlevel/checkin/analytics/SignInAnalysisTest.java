/*
 * Sends one location report, opens SignInAnalysisFragment in the container as SalesReportTest.open
 * does, and checks that the page shows today's report count. The expected count is the number of
 * today's GPSData records in the server's store across all employees. It therefore includes
 * whatever reports earlier tests left.
 */
package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.report.SignInAnalysisFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Location-report analysis: how often the team reported its location today (a report of mine among them). No screen opens it
 *  (the older report menu that did is gone), so it is opened as its container would. */
@RunWith(RobolectricTestRunner.class)
public class SignInAnalysisTest {

    @org.junit.After
    public void forgetPosition() {
        com.amap.api.location.AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void theAnalysisCountsTodaysLocationReports() {
        MileageRankingTest.reportPlace(AppRun.signIn(), 31.230416, 121.473701, "上海市黄浦区人民大道200号", "人民大道200号");
        Bundle args = new Bundle();
        args.putBoolean("showBack", true);
        ContainerActivity report = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", SignInAnalysisFragment.class.getName()).putExtra("bundle", args));
        // Waits first for the heading, then for the analysis call itself.
        AppRun.waitUntil("the ranking arrives", () -> AppRun.texts(report).contains("今日上报次数"));
        AppRun.waitUntil("the analysis page loads", () -> AppRun.server().calls().contains("GPSService/GetCheckInAnalysis"));
        AppRun.print("location-report analysis", report);
        String today = Store.now().substring(0, 10);
        // Counts every employee's records from today by the date prefix of Time; this includes at
        // least the one just sent.
        int reports = AppRun.server().store.where("GPSData", r -> Store.text(r, "Time").startsWith(today)).size();
        // The count must appear as an exact text somewhere on the page.
        assertTrue(AppRun.texts(report).contains(String.valueOf(reports)));
        assertTrue(AppRun.texts(report).contains("今日人均上报次数"));
    }
}
