package com.ixlevel.checkin.analytics;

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

    /** The ranking's row of 矿泉水 550ml, or null. */
    private static ProducAnalysisModel water(ContainerActivity report) {
        Object[] r = Patrol.row(report.getWindow().getDecorView(), o -> o instanceof ProducAnalysisModel && ((ProducAnalysisModel) o).ProductID == 811);
        return r == null ? null : (ProducAnalysisModel) ((android.widget.AdapterView<?>) r[0]).getItemAtPosition((Integer) r[1]);
    }

    @Test
    public void theAnalysisRanksTheProductsOrderedThisMonth() {
        AppRun.signIn();
        ContainerActivity before = SalesReportTest.open(CommodityAnalysisFragment.class, "本月商品订单金额排行");
        ProducAnalysisModel was = water(before);
        double amount = was == null ? 0 : was.Amount;
        int qty = was == null ? 0 : was.Qty;
        before.finish();

        int visit = FmcgOrderTest.orderDuringAVisit().get("ID").getAsInt();
        String order = AppRun.server().store.find("FmcgOrder", "PatrolStoreID", visit).get("ID").getAsString();
        ContainerActivity report = SalesReportTest.open(CommodityAnalysisFragment.class, "本月商品订单金额排行");
        AppRun.waitUntil("the distribution page loads", () -> AppRun.server().calls().contains("FmcgService/GetStoreProductDistributionAnalysis"));
        AppRun.print("product analysis", report);
        // My order (4 at 3.00) is among the orders of the product it holds, and adds to its quantity and amount.
        AppRun.waitUntil("my order counts for 矿泉水 550ml (was " + qty + " for " + amount + ")", () -> {
            ProducAnalysisModel now = water(report);
            return now != null && now.OrderIDs.contains(order) && now.Qty == qty + 4 && Math.abs(now.Amount - amount - FmcgOrderTest.AMOUNT) < 0.005;
        });
    }
}
