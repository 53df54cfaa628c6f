package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sales reports of the 报表 tab, worked out by the stand-in server from today's seeded ERP bills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SalesReportsTest {

    @Test
    public void salesmanCollectionsChartTheirCashAndBankAndListThem() {
        Fragment page = Reports.open(Reports.SALES, "经手人回款");
        View v = page.requireView();
        Reports.waitForChart("GetHandlerReturnedMoney", v, standin.Store.EMPLOYEE_NAME);
        assertTrue(Reports.charts(v), Reports.charts(v).contains("80"));
        AppRun.click(v, R.id.ll_detail);
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        Reports.waitFor("GetHandlerReturnedMoney", detail.getWindow().getDecorView(), standin.Store.EMPLOYEE_NAME);
        AppRun.print("collections", detail);
    }

    @Test
    public void replenishmentListsTheOpenSalesOrder() {
        Fragment page = Reports.open(Reports.SALES, "销售订单补货");
        View v = page.requireView();
        Reports.waitFor("GetHHSaleOrderDetail", v, "华联超市");
        AppRun.print("replenishment", page.requireActivity());
    }

    @Test
    public void giftStatisticsListTheGivenGoods() {
        Fragment page = Reports.open(Reports.SALES, "商品赠送统计");
        View v = page.requireView();
        Reports.waitFor("GetGiftStatistics", v, "矿泉水550ml");
        AppRun.print("gifts", page.requireActivity());
    }

}
