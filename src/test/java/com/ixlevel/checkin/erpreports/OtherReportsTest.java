package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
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
        // Worked out from the bills: other tests' receipts and sales move it.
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
    public void cashAndBankListsTheAccountsAndOpensTheBanksBelow() {
        Fragment page = Reports.open(Reports.OTHER, "现金银行");
        View v = page.requireView();
        Reports.waitFor("GetCashBankList", v, "银行存款");
        Reports.tapText(v, "银行存款");
        Reports.waitFor("GetCashBankList", v, "工商银行");
        AppRun.print("banks", page.requireActivity());
    }

    @Test
    public void aCreditSalePostedFromHomeIsTheUnitsReceivable() {
        // 鑫发便利店 has no other bills: what the sale leaves unpaid is what it owes.
        com.google.gson.JsonObject sale = Reports.postSale("鑫发便利店", 2);
        double paid = 0;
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
