package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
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
        // A sale of noodles to 好又多商行 (ErpReportMethods seeds no sale of them).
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
        // Its spinner stops once the rows show, so the list takes the next pull.
        assertFalse(((com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout) detail.findViewById(R.id.srl)).isRefreshing());
    }

    /** A new period picked in the sales detail starts again at its first page, after the user pulled
     *  up for the old period's second page. */
    @Test
    public void aNewPeriodInTheSalesDetailReplacesThePagesShown() {
        com.google.gson.JsonObject sale = Reports.postSale("好又多商行", 3);
        // Twenty more goods sold today: the detail by goods takes two pages.
        for (int i = 1; i <= 20; i++) {
            String id = String.format("09%08d", i);
            AppRun.server().store.insert("HHPType", standin.Store.row("PTypeID", id, "PFullName", "饼干" + i, "Unit1", "袋"));
            com.google.gson.JsonObject more = sale.deepCopy();
            more.remove("ID");
            more.getAsJsonArray("Lines").get(0).getAsJsonObject().addProperty("PTypeID", id);
            AppRun.server().store.insert("HHBill", more);
        }
        View v = Reports.open(Reports.SALES, "销售统计").requireView();
        AppRun.click(v, R.id.ll_sales_high);
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        RecyclerView rows = detail.findViewById(R.id.rv);
        AppRun.waitUntil("the first page shows", () -> rows.getAdapter().getItemCount() == 20);
        AppRun.pull(detail, R.id.srl, SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.waitUntil("the second page shows", () -> rows.getAdapter().getItemCount() > 20);

        // 昨日 from the period list: nothing was sold yesterday.
        int asked = Reports.calls().size();
        ((ViewGroup) detail.findViewById(R.id.pdv)).getChildAt(4).performClick();
        ListView periods = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.list_times);
        periods.performItemClick(null, 1, 1);
        SwipyRefreshLayout spinner = detail.findViewById(R.id.srl);
        AppRun.waitUntil("yesterday's list is answered", () -> Reports.calls().size() > asked && !spinner.isRefreshing());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** The seven-day trend ends today: a sale dated later in the week is not in it. */
    @Test
    public void theSevenDayTrendEndsToday() {
        com.google.gson.JsonObject sale = Reports.postSale("好又多商行", 3);
        // Today stands at this week's Wednesday; the sale is dated that day, and again the Friday after.
        LocalDate wednesday = LocalDate.now().withDayOfWeek(3);
        for (int days : new int[]{0, 2}) {
            com.google.gson.JsonObject dated = sale.deepCopy();
            dated.remove("ID");
            dated.addProperty("Date", wednesday.plusDays(days).toString());
            AppRun.server().store.insert("HHBill", dated);
        }
        DateTimeUtils.setCurrentMillisFixed(wednesday.toDateTimeAtCurrentTime().getMillis());
        try {
            View v = Reports.open(Reports.SALES, "销售统计").requireView();
            Reports.waitForChart("GetSaleOrder_PTotal", v, wednesday.toString());
            assertFalse(Reports.charts(v).contains(wednesday.plusDays(2).toString()));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void salesmanCollectionsChartTheirCashAndBankAndListThem() {
        Fragment page = Reports.open(Reports.SALES, "经手人回款");
        View v = page.requireView();
        Reports.waitForChart("GetHandlerReturnedMoney", v, standin.Store.EMPLOYEE_NAME);
        // Its spinner stops once the chart shows, so the page takes the next pull.
        assertFalse(((com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout) v.findViewById(R.id.swr)).isRefreshing());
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
    public void aReturnPostedFromHomeCountsAgainstTheSales() {
        double[] before = salesFigures();
        // 东方便利店 has no sales bills: the return makes it a customer with business in 客户分析.
        String number = ErpRun.postBill(AppRun.signIn(), 3, 45, "东方便利店", "门店仓", "0000100002", 2, "", "");
        double back = AppRun.server().store.find("HHBill", "Number", number).get("Total").getAsDouble();
        double[] after = salesFigures();
        for (int i = 0; i < 4; i++) assertEquals(before[i] - back, after[i], 0.001);
        assertEquals(before[4] + 1, after[4], 0);
    }

    /** Today's sales as 销售统计 (its trend's total), 利润分析 (the year's income), 老板一张表 and 经营概况
     *  (their 销售金额) show them, and the customers with business that 客户分析 counts. */
    private static double[] salesFigures() {
        View stats = Reports.open(Reports.SALES, "销售统计").requireView();
        double trend = Reports.figure(stats.findViewById(R.id.tv_sales_account));
        View profit = Reports.page("利润分析").requireView();
        // Its chart's page finishes loading, as a browser's would, and takes the data sent to it.
        android.webkit.WebView chart = profit.findViewById(R.id.bw);
        org.robolectric.Shadows.shadowOf(chart).getWebViewClient().onPageFinished(chart, org.robolectric.Shadows.shadowOf(chart).getLastLoadedUrl());
        AppRun.waitUntil("the profit chart shows", () -> Reports.charts(profit).contains("收入"));
        String series = Reports.charts(profit).replace("\\", "").replace("\"", "");
        series = series.substring(series.indexOf("收入"));
        double income = 0;
        for (String month : series.substring(series.indexOf('[') + 1, series.indexOf(']')).split(",")) income += Double.parseDouble(month);
        double business = Reports.figure(Reports.page("客户分析").requireView().findViewById(R.id.tv_business));
        double sales = Reports.boss("销售金额");
        double overview = Reports.figure(Reports.page("经营概况").requireView().findViewById(R.id.tv_system_totay_salesamount));
        return new double[]{trend, income, sales, overview, business};
    }

    @Test
    public void profitCustomersAndSalesCostShowTodaysFigures() {
        String number = Reports.postSale("华联超市", 2).get("Number").getAsString();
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
        View c = cost.requireView();
        Reports.waitFor("GetDataGoodsSaleCost", c, "销售单");
        // The sale's row, the last, shows its amount (2 bags at 4.5) as its 销售收入.
        RecyclerView rows = c.findViewById(R.id.rv);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Reports.waitFor("GetDataGoodsSaleCost", c, number);
        AppRun.print("sales cost", cost.requireActivity());
        View row = com.ixlevel.checkin.erpdocs.Erp.row(rows, number);
        assertEquals(9, Reports.figure(row.findViewById(R.id.tvSalesIncome)), 0.001);
    }
}
