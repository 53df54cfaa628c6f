package com.ixlevel.checkin.analytics;

import android.content.Intent;
import android.os.Bundle;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.entity.report.ProducAnalysisModel;
import com.ixlevel.checkin.fragment.report.CommodityAnalysisFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.patrol.FmcgOrderTest;
import com.ixlevel.checkin.patrol.Patrol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product analysis: this month's ordered products ranked (the report opens on 本月), an order of mine among them, and where they are stocked. No screen opens
 *  it any more, so it is opened as its container would. */
@RunWith(RobolectricTestRunner.class)
public class ProductAnalysisTest {

    @Test
    public void theAnalysisRanksTheProductsOrderedThisMonth() {
        int visit = FmcgOrderTest.orderDuringAVisit().get("ID").getAsInt();
        String order = AppRun.server().store.find("FmcgOrder", "PatrolStoreID", visit).get("ID").getAsString();
        Bundle args = new Bundle();
        args.putBoolean("showBack", true);
        ContainerActivity report = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", CommodityAnalysisFragment.class.getName()).putExtra("bundle", args));
        AppRun.waitUntil("the product ranking arrives", () -> AppRun.texts(report).contains("本月商品订单金额排行"));
        AppRun.waitUntil("the distribution page loads", () -> AppRun.server().calls().contains("FmcgService/GetStoreProductDistributionAnalysis"));
        AppRun.print("product analysis", report);
        // My order is among the orders of the product it holds.
        AppRun.waitUntil("my order counts for 矿泉水 550ml", () -> Patrol.row(report.getWindow().getDecorView(), o -> o instanceof ProducAnalysisModel
                && ((ProducAnalysisModel) o).ProductID == 811 && ((ProducAnalysisModel) o).OrderIDs.contains(order)) != null);
    }
}
