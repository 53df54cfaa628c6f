/*
 * Reports sales (销量上报) and distribution (铺货上报) of a product during a visit, following the same
 * path as FmcgOrderTest but without a line screen. report checks in, picks 绿茶 500ml from the
 * library, and submits through the submit view it is given, because the two forms use different
 * views (ll_submit and ll_save). kept then reads the one row the server stored for the visit in
 * the given table. Both tests expect product 812 in the first detail row.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.PatrolStoreItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Predicate;

/** 销量上报 and 铺货上报: during a visit, the sales and the distribution of picked products are reported. */
@RunWith(RobolectricTestRunner.class)
public class FmcgSalesTest {

    @After
    public void leaveNoPosition() {
        // Clears the position set by locateAt, so the next test starts with none.
        AMapLocationClient.setCurrentLocation(null);
    }

    /** Checks in, opens the item, picks 绿茶 500ml from the library, confirms and submits on the form with this submit view; returns the visit. */
    private static JsonObject report(String item, int submit) {
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        FragmentContentActivity patrol = Visits.openPatrol();
        JsonObject visit = Visits.checkIn(patrol);
        Predicate<Object> isItem = o -> o instanceof PatrolStoreItem && item.equals(((PatrolStoreItem) o).Name);
        Patrol.tapRow(patrol, isItem);
        FragmentContentActivity edit = AppRun.follow(FragmentContentActivity.class);

        AppRun.click(edit, R.id.yy_select_product);
        FragmentContentActivity lib = AppRun.follow(FragmentContentActivity.class);
        // Uses FmcgOrderTest's library predicates, so both tests match rows in the same way.
        AppRun.waitUntil("the categories show", () -> Patrol.row(lib.getWindow().getDecorView(), FmcgOrderTest.category("饮料")) != null);
        Patrol.tapRow(lib, FmcgOrderTest.category("饮料"));
        AppRun.waitUntil("the category's products show", () -> Patrol.row(lib.getWindow().getDecorView(), FmcgOrderTest.product("绿茶 500ml")) != null);
        Patrol.tapRow(lib, FmcgOrderTest.product("绿茶 500ml"));
        AppRun.click(lib, R.id.btn_confirm);
        AppRun.returnResult(edit, lib);
        AppRun.print(item, edit);

        AppRun.click(edit, R.id.ll_confirm);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // Waits for the given submit view to be enabled, which happens once the form is ready.
        AppRun.waitUntil("the form is ready", () -> form.findViewById(submit).isEnabled());
        AppRun.print(item + " form", form);
        AppRun.click(form, submit);
        // The latest toast goes into the wait's message, so a failed send shows why.
        AppRun.waitUntil("the report is sent (" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", form::isFinishing);
        AppRun.returnResult(edit, form);
        AppRun.waitUntil("the product screen closes", edit::isFinishing);
        AppRun.returnResult(patrol, edit);
        AppRun.waitUntil("the item shows as reported", () -> Patrol.row(patrol.getWindow().getDecorView(),
                o -> isItem.test(o) && ((PatrolStoreItem) o).isReport) != null);
        return visit;
    }

    private static JsonObject kept(String table, JsonObject visit) {
        // Rows without PatrolStoreID are skipped. Exactly one row per visit is expected, so a
        // missing or duplicate save fails here.
        List<JsonObject> rows = AppRun.server().store.where(table, r -> r.has("PatrolStoreID") && r.get("PatrolStoreID").getAsInt() == visit.get("ID").getAsInt());
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void theSalesOfAPickedProductAreKeptWithTheVisit() {
        // report runs first, as the argument, and the stored row's first detail line must name
        // product 812.
        JsonObject sales = kept("FmcgSaleAmount", report("销量上报", R.id.ll_submit));
        assertEquals(812, sales.getAsJsonArray("FmcgSaleAmountDetails").get(0).getAsJsonObject().get("ProductID").getAsInt());
    }

    @Test
    public void theDistributionOfAPickedProductIsKeptWithTheVisit() {
        JsonObject distribution = kept("StoreProductDistribution", report("铺货上报", R.id.ll_save));
        assertEquals(812, distribution.getAsJsonArray("StoreProductDistributionDetail").get(0).getAsJsonObject().get("ProductID").getAsInt());
    }
}
