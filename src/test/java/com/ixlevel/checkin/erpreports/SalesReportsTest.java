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
@Config(qualifiers = "w360dp-h1000dp")
public class SalesReportsTest {

    @Test
    public void aSalePostedFromHomeIsRankedInTheSalesStatisticsAndItsDetailList() {
        // A sale of noodles to 好又多商行 (part I seeds no sale of them).
        Reports.postSale("好又多商行", 3);
        Fragment page = Reports.open(Reports.SALES, "销售统计");
        View v = page.requireView();
        // The goods, the units and the employees, each ranked by its own request.
        Reports.waitForChart("GetSalesCountToGraph", v, "红烧牛肉面");
        AppRun.waitUntil("the three rankings show", () -> Reports.charts(v).contains("好又多商行")
                && Reports.charts(v).contains("\"" + standin.Store.EMPLOYEE_NAME + "\""));
        AppRun.click(v, R.id.ll_sales_high);
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        Reports.waitFor("GetSalesCountLineList", detail.getWindow().getDecorView(), "矿泉水550ml");
        AppRun.print("sales detail", detail);
    }

    @Test
    public void salesmanCollectionsChartTheirCashAndBankAndListThem() {
        Fragment page = Reports.open(Reports.SALES, "经手人回款");
        View v = page.requireView();
        Reports.waitForChart("GetHandlerReturnedMoney", v, standin.Store.EMPLOYEE_NAME);
        AppRun.click(v, R.id.ll_detail);
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        Reports.waitFor("GetHandlerReturnedMoney", detail.getWindow().getDecorView(), standin.Store.EMPLOYEE_NAME);
        AppRun.print("collections", detail);
    }

    @Test
    public void orderedGoodsShowWhatIsDeliveredAndReplenishmentListsTheOpenOrder() {
        Fragment page = Reports.open(Reports.SALES, "商品销售订货");
        View v = page.requireView();
        Reports.waitFor("OrderStatistical", v, "可乐500ml");
        AppRun.print("ordered goods", page.requireActivity());
        assertTrue(Reports.shows(v, "未完成"));
    }

    @Test
    public void replenishmentListsTheOpenSalesOrder() {
        Fragment page = Reports.open(Reports.SALES, "销售订单补货");
        View v = page.requireView();
        Reports.waitFor("GetHHSaleOrderDetail", v, "华联超市");
        AppRun.print("replenishment", page.requireActivity());
        // Each line shows what is still to deliver: 30 of the 50 ordered, 24 of 24.
        assertTrue(AppRun.texts(v).toString(), Reports.shows(v, "30瓶") && Reports.shows(v, "24罐"));
    }

    @Test
    public void giftStatisticsListTheGivenGoods() {
        Fragment page = Reports.open(Reports.SALES, "商品赠送统计");
        View v = page.requireView();
        Reports.waitFor("GetGiftStatistics", v, "矿泉水550ml");
        AppRun.print("gifts", page.requireActivity());
    }

    @Test
    public void profitCustomersAndSalesCostShowTodaysFigures() {
        Fragment profit = Reports.open(Reports.SALES, "利润分析");
        AppRun.waitUntil("GetProfitAnalysis answered and the chart shows", () -> Reports.calls().stream().anyMatch(c -> c.endsWith("/GetProfitAnalysis"))
                && profit.requireView().findViewById(R.id.bw).getVisibility() == View.VISIBLE
                && profit.requireView().findViewById(R.id.iv_no_data).getVisibility() == View.GONE);

        Fragment page = Reports.page("客户分析");
        View v = page.requireView();
        AppRun.waitUntil("BusinessInfo answered", () -> Reports.calls().stream().anyMatch(c -> c.endsWith("/BusinessInfo"))
                && !((android.widget.TextView) v.findViewById(R.id.tv_total)).getText().toString().isEmpty());
        AppRun.print("customers", page.requireActivity());
        // The units, those with sales today (华联超市 and 好又多商行 at least) and those without.
        int total = Integer.parseInt(((android.widget.TextView) v.findViewById(R.id.tv_total)).getText().toString());
        int business = Integer.parseInt(((android.widget.TextView) v.findViewById(R.id.tv_business)).getText().toString());
        int none = Integer.parseInt(((android.widget.TextView) v.findViewById(R.id.tv_no_business)).getText().toString());
        assertTrue(business >= 2 && none >= 1 && total == business + none);

        Fragment cost = Reports.page("单据销售成本表");
        Reports.waitFor("GetDataGoodsSaleCost", cost.requireView(), "销售单");
        AppRun.print("sales cost", cost.requireActivity());
    }
}
