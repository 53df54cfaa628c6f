package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.HHRBBAdapter2;
import com.ixlevel.checkin.entity.hh.BTypeDailyReport;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.erpdocs.Erp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The other reports of the 报表 tab (boss summary, cash and bank, receivables, daily report, expenses) and purchases. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class OtherReportsTest {

    @Test
    public void bossSummaryShowsTheMoneyOnHand() {
        Fragment page = Reports.open(Reports.OTHER, "老板一张表");
        View v = page.requireView();
        // Worked out from the bills.
        Reports.waitFor("GetBossTableList", v, "本期资金总额：￥");
        AppRun.print("boss", page.requireActivity());
    }

    @Test
    public void overviewShowsTodaysSales() {
        Fragment page = Reports.open(Reports.OTHER, "经营概况");
        View v = page.requireView();
        Reports.waitFor("GetOperationSummary", v, "应收");
        AppRun.print("overview", page.requireActivity());
    }

    @Test
    public void cashAndBankListsTheAccountsAndATransferPostedInTheAppMovesThem() {
        double[] before = Reports.cashAndBank();
        // 提现: 100 out of 工商银行 into 现金, on a 提现存现转账 bill.
        ErpRun.postTransfer("现金", "工商银行", "100");
        double[] after = Reports.cashAndBank();
        assertEquals(before[0] + 100, after[0], 0.001);
        assertEquals(before[1] - 100, after[1], 0.001);
    }

    @Test
    public void aCreditSalePostedFromHomeIsTheUnitsReceivable() {
        double[] before = Reports.profit();
        // 鑫发便利店 has no other bills: what the sale (with a 优惠 of 1) leaves unpaid is what it owes.
        String number = ErpRun.postBill(AppRun.signIn(), 2, 11, "鑫发便利店", "门店仓", "0000100002", 2, "1", "");
        com.google.gson.JsonObject sale = AppRun.server().store.find("HHBill", "Number", number);
        double paid = sale.get("YouHui").getAsDouble();
        for (com.google.gson.JsonElement a : sale.getAsJsonArray("AccountList")) paid += a.getAsJsonObject().get("Total").getAsDouble();
        String owed = java.math.BigDecimal.valueOf(sale.get("Total").getAsDouble() - paid).stripTrailingZeros().toPlainString();
        Fragment page = Reports.open(Reports.OTHER, "单位应收应付");
        View v = page.requireView();
        Reports.waitFor("GetBTypeAccountList", v, "鑫发便利店");
        AppRun.print("units", page.requireActivity());
        assertTrue(owed + " in " + AppRun.texts(v), AppRun.texts(v).contains("应收：" + owed));
        AppRun.print("units", page.requireActivity());
        Fragment staff = Reports.page("职员应收应付");
        Reports.waitFor("GetETypeAccountList", staff.requireView(), standin.Store.EMPLOYEE_NAME);
        AppRun.print("staff", staff.requireActivity());

        // The daily report's head sums what its units' rows (鑫发便利店 among them) are owed and have paid ahead.
        View daily = Reports.page("业务员日报表").requireView();
        HHRBBAdapter2 rows = (HHRBBAdapter2) ((RecyclerView) daily.findViewById(R.id.rv_rbb_info)).getAdapter();
        AppRun.waitUntil("鑫发便利店's row arrives", () -> rows.getReports().stream().anyMatch(r -> "鑫发便利店".equals(r.BFullName)));
        double ar = 0, yr = 0, yh = 0;
        for (BTypeDailyReport r : rows.getReports()) {
            ar += r.ArTotalSum;
            yr += r.YRTotal;
            yh += r.YHTotal;
            if ("鑫发便利店".equals(r.BFullName)) assertEquals(sale.get("YouHui").getAsDouble(), r.YHTotal, 0.001);
        }
        assertTrue(ar > 0);
        assertEquals(ar, Reports.after(daily.findViewById(R.id.rv_rbb_total), "应收合计"), 0.001);
        assertEquals(yr, Reports.after(daily.findViewById(R.id.rv_rbb_total), "预收合计"), 0.001);
        assertEquals(yh, Reports.after(daily.findViewById(R.id.rv_rbb_total), "优惠合计"), 0.001);
        // 老板一张表's 优惠 takes in the sale's; its 销售毛利 and 本期利润总额, and 经营概况's 利润, go up by
        // what its 销售金额 went up less its 销售成本 and 优惠.
        double[] after = Reports.profit();
        assertEquals(before[2] + sale.get("YouHui").getAsDouble(), after[2], 0.001);
        double profit = after[0] - before[0] - (after[1] - before[1]) - (after[2] - before[2]);
        for (int i = 3; i < 6; i++) assertEquals(before[i] + profit, after[i], 0.001);
    }

    @Test
    public void purchaseStatisticsListTheBoughtGoods() {
        Fragment page = Reports.open(Reports.OTHER, "商品进货统计");
        View v = page.requireView();
        Reports.waitFor("GetPurchaseStatistics", v, "可乐500ml");
        AppRun.print("purchases", page.requireActivity());
    }

    @Test
    public void salesmanDailyReportListsTodaysUnits() {
        Fragment page = Reports.open(Reports.OTHER, "业务员日报表");
        View v = page.requireView();
        Reports.waitFor("GetOperatorDailyReport", v, "华联超市");
        AppRun.print("daily", page.requireActivity());

        // Its field settings list the fields chosen and the others one below another: two taken off
        // the chosen go to the others.
        AppRun.click(v, R.id.tv_custom_field);
        FragmentContentActivity fields = AppRun.follow(FragmentContentActivity.class);
        RecyclerView added = fields.findViewById(R.id.rv_added), others = fields.findViewById(R.id.rv_not_added);
        for (String field : new String[]{"销售合计", "退货合计"}) {
            Erp.layout(fields.getWindow().getDecorView());
            AppRun.click(Erp.row(added, field), R.id.ll_delete);
        }
        Erp.layout(fields.getWindow().getDecorView());
        Erp.assertRowWithin(added, "收款合计");
        Erp.assertRowWithin(others, "退货合计");
    }

    /** 打印 > 设置 > 字段设置: the payment total taken into the daily report's layout is printed. */
    @Test
    public void salesmanDailyReportPrintsThePaymentTotalOnceChosen() {
        Fragment page = Reports.open(Reports.OTHER, "业务员日报表");
        Reports.waitFor("GetOperatorDailyReport", page.requireView(), "华联超市");
        AppRun.click(page.requireView(), R.id.tv_print);
        FragmentContentActivity preview = AppRun.follow(FragmentContentActivity.class);
        try {
            Erp.waitForText(preview, "收款合计：");
            AppRun.click(preview, R.id.tvSetting);
            FragmentContentActivity settings = AppRun.follow(FragmentContentActivity.class);
            AppRun.click(settings, R.id.rl_field_setting);
            FragmentContentActivity fields = AppRun.follow(FragmentContentActivity.class);
            Erp.layout(fields.getWindow().getDecorView());
            Erp.tapText("付款合计");
            AppRun.click(fields, R.id.tv_save);
            AppRun.returnResult(settings, fields);
            AppRun.click(settings, R.id.text_back_titleBar);
            AppRun.returnResult(preview, settings);
            Erp.waitForText(preview, "付款合计：");
        } finally {
            // The preview leaves the process-wide EventBus, as its onDestroy does, so a later
            // run's preview gets its bill.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(ErpRun.fragment(preview,
                    com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment.class));
        }
    }

    @Test
    public void expenseStatisticsListTheAccountsAndOpenOneBelow() {
        Fragment page = Reports.open(Reports.OTHER, "费用统计");
        View v = page.requireView();
        Reports.waitFor("GetAllAtypeInfoList", v, "管理费用");
        assertTrue(Reports.shows(v, "差旅费"));
        Reports.tapText(v, "管理费用");
        AppRun.waitUntil("the account below shows", () -> Reports.shows(v, "水电费"));
        AppRun.print("expenses", page.requireActivity());
    }
}
