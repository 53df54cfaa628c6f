package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Store statistics (应用 → 门店统计): how many stores the company has and how many are new today. */
@RunWith(RobolectricTestRunner.class)
public class StoreStatisticsTest {

    @Test
    public void theStatisticsCountTheStoresAndTodaysNewOnes() {
        MainActivity main = AppRun.signIn();
        ContainerActivity report = AppRun.openVisitTile(main, "门店统计");
        AppRun.waitUntil("the store counts arrive", () -> AppRun.texts(report).contains("门店总量"));
        AppRun.print("store statistics", report);
        String today = Store.now().substring(0, 10);
        int all = AppRun.server().store.where("Store", r -> !r.has("CompanyID") || Store.integer(r, "CompanyID") == Store.COMPANY_ID).size();
        int added = AppRun.server().store.where("Store", r -> (!r.has("CompanyID") || Store.integer(r, "CompanyID") == Store.COMPANY_ID)
                && Store.text(r, "CreateTime").startsWith(today)).size();
        assertEquals(String.valueOf(all), ((TextView) report.findViewById(R.id.tv_total_store_count_value)).getText().toString());
        assertEquals(String.valueOf(added), ((TextView) report.findViewById(R.id.tv_number_new_store_value)).getText().toString());
    }
}
