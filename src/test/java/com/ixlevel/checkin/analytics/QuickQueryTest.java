package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.fragment.FastQueryFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quick query by day: the location reports of the day, as the older calendar's query page shows
 *  them (opened as its container would; nothing opens it now). */
@RunWith(RobolectricTestRunner.class)
public class QuickQueryTest {

    @Test
    public void theDayShowsTheTeamsLocationReports() {
        AppRun.signIn();
        ContainerActivity query = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", FastQueryFragment.class.getName()));
        AppRun.waitUntil("the day's reports arrive", () -> AppRun.server().calls().contains("GPSService/GetGPSDataQuickQuery"));
        AppRun.waitUntil("the reports show", () -> AppRun.texts(query).stream().anyMatch(t -> t.contains("王五")));
        AppRun.print("quick query", query);
        assertTrue(AppRun.texts(query).stream().anyMatch(t -> t.contains("张三")));
    }
}
