/*
 * Creates a store with a fresh name, opens store statistics, and compares its totals with counts
 * taken from the server's store. It then waits for the new-store ranking to credit the store to
 * Store.EMPLOYEE_NAME. Both counts cover the company's stores, including records without a
 * CompanyID.
 */
package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.GetNewStoreRank;
import com.ixlevel.checkin.patrol.Patrol;
import com.ixlevel.checkin.patrol.StoreListTest;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Store statistics (应用 → 门店统计): how many stores the company has, how many are new today, and who opened them. */
@RunWith(RobolectricTestRunner.class)
public class StoreStatisticsTest {

    @Test
    public void theStatisticsCountTheStoresAndTodaysNewOnes() {
        // The nanoTime suffix, from 0 to 99999, makes the name differ between runs, so the lookup
        // by name below finds this store.
        String name = "统计新店 " + System.nanoTime() % 100000;
        StoreListTest.createStore(name);
        int id = Store.integer(AppRun.server().store.find("Store", "Name", name), "ID");
        ContainerActivity report = AppRun.openVisitTile("门店统计");
        AppRun.waitUntil("the store counts arrive", () -> AppRun.texts(report).contains("门店总量"));
        AppRun.print("store statistics", report);
        String today = Store.now().substring(0, 10);
        // Records without a CompanyID are counted as the company's.
        int all = AppRun.server().store.where("Store", r -> !r.has("CompanyID") || Store.integer(r, "CompanyID") == Store.COMPANY_ID).size();
        // Of those, only the stores created today, matched by the date prefix of CreateTime.
        int added = AppRun.server().store.where("Store", r -> (!r.has("CompanyID") || Store.integer(r, "CompanyID") == Store.COMPANY_ID)
                && Store.text(r, "CreateTime").startsWith(today)).size();
        // Compared as text, so a count of 12 stores must read exactly "12".
        assertEquals(String.valueOf(all), ((TextView) report.findViewById(R.id.tv_total_store_count_value)).getText().toString());
        assertEquals(String.valueOf(added), ((TextView) report.findViewById(R.id.tv_number_new_store_value)).getText().toString());
        // The new stores' ranking counts the store for 张三, who made it.
        AppRun.waitUntil("my store is ranked", () -> Patrol.row(report.getWindow().getDecorView(), o -> o instanceof GetNewStoreRank
                && Store.EMPLOYEE_NAME.equals(((GetNewStoreRank) o).EmployeeName) && ((GetNewStoreRank) o).StoreIDs.contains(id)) != null);
    }
}
