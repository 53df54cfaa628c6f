/*
 * Robolectric tests of the sales dashboard, each opened from the 仪表盘 tile with
 * AppRun.openVisitTile. A test clicks one of the dashboard's thumbnail areas and follows the
 * FragmentContentActivity that it starts. It then waits for a text from the seeded data, since the
 * page loads after it opens, and asserts on a header text. One test goes on to delete a won sale
 * from that sale's own page, returns the result to the list, and expects the row to be gone.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sales dashboard: the 仪表盘 tile opens the sales funnel of the whole company for this month. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void showsTheCompanysFunnelOfThisMonth() {
        ContainerActivity home = AppRun.openVisitTile("仪表盘");

        AppRun.click(home, R.id.ll_companyThumb);
        FragmentContentActivity funnel = AppRun.follow(FragmentContentActivity.class);
        // The amount text appears only once the funnel data has loaded, so the header is checked
        // after this wait.
        AppRun.waitUntil("the funnel loads", () -> AppRun.texts(funnel).contains("13000元"));
        AppRun.print("funnel", funnel);
        assertTrue(AppRun.texts(funnel).contains("全公司"));
    }

    @Test
    public void showsTheWonSalesOfThisMonth() {
        ContainerActivity home = AppRun.openVisitTile("仪表盘");

        AppRun.click(home, R.id.ll_salesThumb);
        FragmentContentActivity sales = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the won sales load", () -> AppRun.texts(sales).contains("华联超市门店改造"));
        AppRun.print("sales performance", sales);
        assertTrue(AppRun.texts(sales).contains("全公司业绩"));
    }

    @Test
    public void aWonSaleDeletedFromItsPageLeavesTheList() {
        ContainerActivity home = AppRun.openVisitTile("仪表盘");
        AppRun.click(home, R.id.ll_salesThumb);
        FragmentContentActivity sales = AppRun.follow(FragmentContentActivity.class);
        ListView list = sales.findViewById(R.id.lv);
        // Texts are read from the list view itself, so the row is known to be in the list before
        // it is tapped.
        AppRun.waitUntil("the won sales load", () -> AppRun.texts(list).contains("华联超市门店改造"));
        CrmRun.tapRow(list, "华联超市门店改造");
        FragmentContentActivity chance = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the chance loads", () -> AppRun.texts(chance).contains("华联超市门店改造"));
        // btn_action opens the menu that offers the delete entry.
        AppRun.click(chance, R.id.btn_action);
        CrmRun.tapInLatestDialog("删除该销售机会");
        // The deletion is confirmed through the latest AlertDialog's positive button.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // AppRun.returnResult passes the closed sale page's result back to the sales list, which
        // is read again just below.
        AppRun.returnResult(sales, chance);
        AppRun.print("sales performance after the delete", sales);
        assertFalse(AppRun.texts(sales).contains("华联超市门店改造"));
    }

    @Test
    public void showsTheWonSalesByCustomer() {
        ContainerActivity home = AppRun.openVisitTile("仪表盘");

        AppRun.click(home, R.id.ll_customerThumb);
        FragmentContentActivity customers = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the customers' won sales load", () -> AppRun.texts(customers).contains("华联超市门店改造"));
        AppRun.print("customer performance", customers);
        // The header pairs the customer's name with 业绩, which shows that the page is grouped by
        // customer.
        assertTrue(AppRun.texts(customers).contains("华联超市 业绩"));
    }
}
