/*
 * Drives the stock-count screens opened from home tile 254, and each test signs in on its own. One
 * test lists today's counts and opens one. One seeds PDD bills past a page and searches after
 * paging. One copies a stored count that has no goods.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stock-count list (Home 254 盘点单列表). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StockCountTest {

    @Test
    public void todaysStockCountIsListed() {
        MainActivity main = AppRun.signIn();
        ContainerActivity counts = Erp.tapTile(main, 254);
        Erp.waitForText(counts, "PDD-");
        AppRun.print("stock counts", counts);
        // Besides a PDD- number, some text on the list screen must contain 总仓库.
        assertTrue(AppRun.texts(counts).stream().anyMatch(t -> t.contains("总仓库")));

        // Its detail shows its number and the goods counted below 返回.
        Erp.tapText("PDD-");
        com.ixlevel.checkin.activity.FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "PDD-");
        AppRun.print("stock count", detail);
        Erp.assertShows(detail, "PDD-");
        Erp.assertShows(detail, "矿泉水550ml");
    }

    @Test
    public void theSearchKeyAfterPagingListsTheFirstPageAgain() {
        // Bills with PDD numbers are added first, enough to pass one page, so the list can be
        // paged before the search field is used.
        Erp.fillPastOnePage("HHBill", "PDD");
        Erp.searchAfterPaging(Erp.tapTile(AppRun.signIn(), 254), R.id.list_content, R.id.swipy_refresh_layout, R.id.et);
    }

    @Test
    public void copyingACountWithNoGoodsLeavesNoWaitDialog() {
        // The copy keeps the -0001 count's other fields. Without ID and with an empty Lines array,
        // it becomes a second count, -0002, with no goods.
        JsonObject empty = AppRun.server().store.find("HHBill", "Number", "PDD-" + HistoryTest.today() + "-0001").deepCopy();
        empty.remove("ID");
        empty.addProperty("Number", "PDD-" + HistoryTest.today() + "-0002");
        empty.add("Lines", new JsonArray());
        AppRun.server().store.insert("HHBill", empty);
        ContainerActivity counts = Erp.tapTile(AppRun.signIn(), 254);
        Erp.waitForText(counts, "PDD-" + HistoryTest.today() + "-0002");
        Erp.tapText("PDD-" + HistoryTest.today() + "-0002");
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "PDD-" + HistoryTest.today() + "-0002");

        AppRun.click(detail, R.id.copy_button);
        // The wait text is read from the app's resources. The test fails if any shown window holds
        // that text after the copy tap.
        String wait = detail.getString(R.string.please_wait_in_pdetail_fragment);
        assertFalse(Erp.windows().stream().anyMatch(w -> w.isShown() && AppRun.texts(w).contains(wait)));
    }
}
