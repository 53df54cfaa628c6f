/*
 * Covers the branches the report pages take: the page order saved from the settings screen and its
 * reset, drilling into a lower level and back in 现金银行 and 费用统计, and the empty state of 库存报警. The
 * settings test opens the settings activity from the sales group and changes the order through the
 * DragSortAdapter as a drag would. It then confirms and hands RESULT_OK back to the main activity,
 * so the group redraws its tabs. The drill-down tests wait for the page's server call first, since
 * the levels are built from its answer.
 */
package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.DragSortAdapter;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.report.ConfigReportPageFragment;
import com.ixlevel.checkin.newhh.report.ReportChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The branches the report jobs rest on: the saved page order and its reset, drilling down and back up, an empty alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ReportRulesTest {

    private static ConfigReportPageFragment settingsPage(FragmentContentActivity settings) {
        // Returns the visible ConfigReportPageFragment among the settings activity's fragments,
        // and fails if none shows, so later lookups never act on a hidden page.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigReportPageFragment && f.isVisible()) return (ConfigReportPageFragment) f;
        }
        throw new AssertionError("no settings page shows");
    }

    private static DragSortAdapter rows(ConfigReportPageFragment page) {
        // The settings rows come from the DragSortAdapter; getItems gives pairs whose first
        // element is the page title.
        return (DragSortAdapter) ((RecyclerView) page.requireView().findViewById(R.id.rv)).getAdapter();
    }

    @Test
    public void theSavedOrderComesBackInTheSettingsAndResetRestoresTheDefault() {
        MainActivity main = AppRun.signIn();
        ReportChildFragment sales = Reports.group(main, Reports.SALES);
        AppRun.click(sales.requireView(), R.id.ll_setting);
        FragmentContentActivity settings = AppRun.follow(FragmentContentActivity.class);
        // Moving row 0 to 1 is what a drag reports, and it swaps the first two pages.
        rows(settingsPage(settings)).onItemMoved(0, 1);
        AppRun.click(settingsPage(settings).requireView(), R.id.tv_sure);
        // main receives RESULT_OK as it would when the settings finish; idle lets the group redraw
        // before its titles are read.
        shadowOf(main).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
        AppRun.idle();
        assertEquals("经手人回款", Reports.titles(sales)[0]);

        // Opened again, the settings list the saved order; 恢复默认 puts the default back.
        AppRun.click(sales.requireView(), R.id.ll_setting);
        FragmentContentActivity again = AppRun.follow(FragmentContentActivity.class);
        ConfigReportPageFragment page = settingsPage(again);
        // The settings read back the order just saved, not the default.
        assertEquals("经手人回款", rows(page).getItems().get(0).getFirst());
        AppRun.click(page.requireView(), R.id.tv_reset);
        // Reset changes the list on screen; 确定 and the result handed to main carry it to the
        // group.
        assertEquals("销售统计", rows(page).getItems().get(0).getFirst());
        AppRun.click(page.requireView(), R.id.tv_sure);
        shadowOf(main).receiveResult(again.getIntent(), Activity.RESULT_OK, null);
        AppRun.idle();
        assertEquals("销售统计", Reports.titles(sales)[0]);
        // After the reset the first two pages are back in their default order.
        assertEquals("经手人回款", Reports.titles(sales)[1]);
    }

    @Test
    public void cashAndBankGoBackUpFromTheBanks() {
        Fragment page = Reports.open(Reports.OTHER, "现金银行");
        View v = page.requireView();
        Reports.waitFor("GetCashBankList", v, "银行存款");
        Reports.tapText(v, "银行存款");
        // Drilling into 银行存款 replaces the top accounts with the banks, so 现金 must be gone.
        AppRun.waitUntil("the banks show", () -> Reports.shows(v, "工商银行") && !Reports.shows(v, "现金"));
        // Tapping progresslayout goes back up a level: the accounts return and the banks go.
        AppRun.click(v, R.id.progresslayout);
        AppRun.waitUntil("the accounts show again", () -> Reports.shows(v, "现金") && !Reports.shows(v, "工商银行"));
    }

    @Test
    public void expensesFoldBackToTheFirstLevel() {
        Fragment page = Reports.open(Reports.OTHER, "费用统计");
        View v = page.requireView();
        Reports.waitFor("GetAllAtypeInfoList", v, "管理费用");
        Reports.tapText(v, "管理费用");
        AppRun.waitUntil("the account below shows", () -> Reports.shows(v, "水电费"));
        // ll_upper shows only at the lower level, and clicking it folds back and hides it again.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_upper).getVisibility());
        AppRun.click(v, R.id.ll_upper);
        assertTrue(Reports.shows(v, "差旅费"));
        assertFalse(Reports.shows(v, "水电费"));
        assertEquals(View.GONE, v.findViewById(R.id.ll_upper).getVisibility());
    }

    @Test
    public void anAlarmWithNoGoodsSaysSo() {
        Fragment page = Reports.open(Reports.STOCK, "库存报警");
        View v = page.requireView();
        Reports.waitFor("GetStockAlarm", v, "可乐500ml");
        // The negative-stock view has no goods here; the total text and the empty layout both say
        // so, and the item from the first view is gone.
        AppRun.click(v, R.id.layoutNegativeStock);
        AppRun.waitUntil("the empty alarm shows", () -> "合计：0个报警商品".equals(((TextView) v.findViewById(R.id.tvTotalCount)).getText().toString()));
        assertEquals(View.VISIBLE, v.findViewById(R.id.layoutEmpty).getVisibility());
        assertFalse(Reports.shows(v, "可乐500ml"));
    }
}
