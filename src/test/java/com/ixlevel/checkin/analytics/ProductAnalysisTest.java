/*
 * Opens the product-analysis report before and after an order is placed during a visit, and checks
 * that the product's row and its category's figure grow by exactly that order. Both water and
 * drinks go through figure, which finds a matching item among the report's list views and reads it
 * back from its adapter. The before-values are read and that activity is finished before ordering,
 * so the new figures are compared against them. A product or category that is absent beforehand
 * counts as zero.
 */
package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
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
        return figure(report, m -> m.ProductID == 811);
    }

    /** The figure of the category 饮料 that 商品销售's pie and detail list show, or null. */
    private static ProducAnalysisModel drinks(ContainerActivity report) {
        // The category's figure is the item with ProductID 0 and ProductCategoryID 801, which sets
        // it apart from a product row.
        return figure(report, m -> m.ProductID == 0 && m.ProductCategoryID == 801);
    }

    private static ProducAnalysisModel figure(ContainerActivity report, java.util.function.Predicate<ProducAnalysisModel> which) {
        Object[] r = Patrol.row(report.getWindow().getDecorView(), o -> o instanceof ProducAnalysisModel && which.test((ProducAnalysisModel) o));
        // Patrol.row gives null when no item matches; otherwise index 0 is the list view and index
        // 1 the position, and the item is read back through the adapter.
        return r == null ? null : (ProducAnalysisModel) ((android.widget.AdapterView<?>) r[0]).getItemAtPosition((Integer) r[1]);
    }

    @Test
    public void theAnalysisRanksTheProductsOrderedThisMonth() {
        AppRun.signIn();
        ContainerActivity before = SalesReportTest.open(CommodityAnalysisFragment.class, "本月商品订单金额排行");
        ProducAnalysisModel was = water(before);
        // Missing rows count as zero, so a product first ordered this month still passes: its
        // quantity must then read 0 + 4 = 4.
        double amount = was == null ? 0 : was.Amount;
        int qty = was == null ? 0 : was.Qty;
        ProducAnalysisModel category = drinks(before);
        double drinksAmount = category == null ? 0 : category.Amount;
        before.finish();

        // orderDuringAVisit returns the visit. Its ID finds the FmcgOrder stored against it
        // through PatrolStoreID, and that order's ID is what OrderIDs must hold.
        int visit = FmcgOrderTest.orderDuringAVisit().get("ID").getAsInt();
        String order = AppRun.server().store.find("FmcgOrder", "PatrolStoreID", visit).get("ID").getAsString();
        ContainerActivity report = SalesReportTest.open(CommodityAnalysisFragment.class, "本月商品订单金额排行");
        // Waits until the distribution analysis has also been requested before reading any
        // figures.
        AppRun.waitUntil("the distribution page loads", () -> AppRun.server().calls().contains("FmcgService/GetStoreProductDistributionAnalysis"));
        AppRun.print("product analysis", report);
        // My order (4 at 3.00) is among the orders of the product it holds, and adds to its quantity and amount.
        AppRun.waitUntil("my order counts for 矿泉水 550ml (was " + qty + " for " + amount + ")", () -> {
            ProducAnalysisModel now = water(report);
            // The amounts are doubles, so they are compared within half a cent rather than for
            // exact equality.
            return now != null && now.OrderIDs.contains(order) && now.Qty == qty + 4 && Math.abs(now.Amount - amount - FmcgOrderTest.AMOUNT) < 0.005;
        });
        // 商品销售's pie and its details count the order toward 矿泉水 550ml's category 饮料.
        AppRun.waitUntil("my order counts for 饮料 (was " + drinksAmount + ")", () -> drinks(report) != null
                && Math.abs(drinks(report).Amount - drinksAmount - FmcgOrderTest.AMOUNT) < 0.005);
        // A report that has figures must hide its empty layout.
        assertEquals(android.view.View.GONE, report.findViewById(R.id.emptyLayout).getVisibility());
        // The toggle shows the detail list; the category's row must be laid out and visible there,
        // not just present in the adapter.
        AppRun.click(report, R.id.detailToggle);
        android.widget.ListView details = report.findViewById(R.id.detailListView);
        // The row's adapter position from Patrol.row is used as its child index in the list.
        android.view.View row = details.getChildAt((Integer) Patrol.row(details, o -> o == drinks(report))[1]);
        assertTrue(AppRun.texts(row).contains("饮料") && row.isShown() && row.getHeight() > 0);
    }
}
