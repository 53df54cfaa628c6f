/*
 * Reports an order during a store visit as a user would: set a position, check in, open 订单上报, pick
 * a product from the category library, set the line's quantity and price, then submit. Every
 * screen is a FragmentContentActivity reached with AppRun.follow. Each hands its result back with
 * AppRun.returnResult to the screen that opened it, so the steps only work in this order. category
 * and product build predicates over the library's CategoryAndProduct rows and are shared with
 * FmcgSalesTest. orderDuringAVisit is public and returns the visit, so callers can find the saved
 * order by its PatrolStoreID.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.fmcg.CategoryAndProduct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Predicate;

/** 订单上报: during a visit, products picked from the library are ordered for the store. */
@RunWith(RobolectricTestRunner.class)
public class FmcgOrderTest {

    @After
    public void leaveNoPosition() {
        // Clears the position locateAt set, so the next test starts with none.
        AMapLocationClient.setCurrentLocation(null);
    }

    static Predicate<Object> category(String name) {
        // IsCategory separates the library's rows: categories match on ProductCategory.Name,
        // products on Product.Name. Items of other types never match.
        return o -> o instanceof CategoryAndProduct && ((CategoryAndProduct) o).IsCategory && name.equals(((CategoryAndProduct) o).ProductCategory.Name);
    }

    static Predicate<Object> product(String name) {
        return o -> o instanceof CategoryAndProduct && !((CategoryAndProduct) o).IsCategory && name.equals(((CategoryAndProduct) o).Product.Name);
    }

    /** The amount of the order orderDuringAVisit makes: 4 × 3.00. */
    public static final double AMOUNT = 12.0;

    /** Orders 4 矿泉水 550ml at its price during a visit to the seeded store, as a user would; returns the visit. */
    public static JsonObject orderDuringAVisit() {
        // Check-in reads this position, so it is set before the patrol screen opens.
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        FragmentContentActivity patrol = Visits.openPatrol();
        JsonObject visit = Visits.checkIn(patrol);
        // Patrol items are told apart only by Name.
        Predicate<Object> orderItem = o -> o instanceof PatrolStoreItem && "订单上报".equals(((PatrolStoreItem) o).Name);
        Patrol.tapRow(patrol, orderItem);
        FragmentContentActivity edit = AppRun.follow(FragmentContentActivity.class);

        // Picks a product from the library.
        AppRun.click(edit, R.id.yy_select_product);
        FragmentContentActivity lib = AppRun.follow(FragmentContentActivity.class);
        // The library loads its categories after it opens, and a category's products only after
        // the tap, hence the two waits.
        AppRun.waitUntil("the categories show", () -> Patrol.row(lib.getWindow().getDecorView(), category("饮料")) != null);
        Patrol.tapRow(lib, category("饮料"));
        AppRun.waitUntil("the category's products show", () -> Patrol.row(lib.getWindow().getDecorView(), product("矿泉水 550ml")) != null);
        Patrol.tapRow(lib, product("矿泉水 550ml"));
        AppRun.click(lib, R.id.btn_confirm);
        // Delivers the library's picked product to the order screen, which adds it as the first
        // line.
        AppRun.returnResult(edit, lib);
        // Opens the line, orders 4 and picks the product's price (零售价 3.00).
        ((android.view.ViewGroup) edit.findViewById(R.id.ll_product_list)).getChildAt(0).performClick();
        FragmentContentActivity line = AppRun.follow(FragmentContentActivity.class);
        // A decimal quantity is refused, and the price dialog closed without a price leaves the line open.
        AppRun.type(line, R.id.quantity, "4");
        AppRun.type(line, R.id.quantity, "1.5");
        AppRun.click(line, R.id.priceLayout);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // With the quantity "1.5" and no price chosen, saving must leave the line's screen open.
        AppRun.click(line, R.id.button2);
        assertFalse(line.isFinishing());
        AppRun.type(line, R.id.quantity, "4");
        AppRun.click(line, R.id.priceLayout);
        android.app.Dialog prices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(prices.getWindow().getDecorView()).contains("零售价"));
        // Confirms the price the dialog offers, expected to be 3.00, so the order's amount becomes
        // 4 × 3.00 = 12.0, the value of AMOUNT.
        AppRun.click(prices.getWindow().getDecorView(), R.id.choice_unitPrice_dialog_ok);
        AppRun.click(line, R.id.button2);
        AppRun.returnResult(edit, line);
        AppRun.print("order lines", edit);

        AppRun.click(edit, R.id.ll_confirm);
        FragmentContentActivity create = AppRun.follow(FragmentContentActivity.class);
        // The submit view is enabled only once the form has loaded.
        AppRun.waitUntil("the order form is ready", () -> create.findViewById(R.id.submitLayout).isEnabled());
        AppRun.print("order", create);
        AppRun.click(create, R.id.submitLayout);
        // The wait's message includes the latest toast, so a failed send shows the app's message.
        AppRun.waitUntil("the order is sent (" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", create::isFinishing);
        AppRun.returnResult(edit, create);
        AppRun.waitUntil("the order screen closes", edit::isFinishing);
        AppRun.returnResult(patrol, edit);
        // The patrol item's isReport flag turning true confirms the visit counts the order.
        AppRun.waitUntil("the item shows as reported", () -> Patrol.row(patrol.getWindow().getDecorView(),
                o -> orderItem.test(o) && ((PatrolStoreItem) o).isReport) != null);
        return visit;
    }

    @Test
    public void anOrderOfPickedProductsIsKeptWithTheVisit() {
        JsonObject visit = orderDuringAVisit();
        // Finds orders by the visit's ID in PatrolStoreID. Exactly one is expected, with product
        // 811, store 7001 and an Amount of 12 within 0.001, since it is a double.
        List<JsonObject> orders = AppRun.server().store.where("FmcgOrder", r -> r.has("PatrolStoreID") && r.get("PatrolStoreID").getAsInt() == visit.get("ID").getAsInt());
        assertEquals(1, orders.size());
        JsonObject line = orders.get(0).getAsJsonArray("FmcgOrderDetails").get(0).getAsJsonObject();
        assertEquals(811, line.get("ProductID").getAsInt());
        assertEquals(7001, orders.get(0).get("StoreID").getAsInt());
        assertEquals(AMOUNT, orders.get(0).get("Amount").getAsDouble(), 0.001);

        // The order list (the older work tab's 订单 opens it) shows the order; its page shows its line.
        int id = orders.get(0).get("ID").getAsInt();
        // Opens the order list fragment directly, in the same way as
        // FmcgOrderApprovalTest.orderList, but keeps its first tab.
        FragmentContentActivity list = (FragmentContentActivity) AppRun.start(new android.content.Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", com.ixlevel.checkin.fragment.fmcc.order.OrderListFragment.class.getName()));
        Predicate<Object> mine = o -> o instanceof com.ixlevel.checkin.entity.fmcg.FmcgOrder && ((com.ixlevel.checkin.entity.fmcg.FmcgOrder) o).ID == id;
        AppRun.waitUntil("the order is listed", () -> Patrol.row(list.getWindow().getDecorView(), mine) != null);
        AppRun.print("orders", list);
        Patrol.tapRow(list, mine);
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        // Number is assigned when the order is stored. Its appearance marks the order's page as
        // loaded.
        String number = orders.get(0).get("Number").getAsString();
        AppRun.waitUntil("the order's page shows it", () -> AppRun.texts(detail).contains(number));
        AppRun.print("order page", detail);
        assertTrue(AppRun.texts(detail).contains("矿泉水 550ml"));
        // The creator is the signed-in employee, named from the phone's staff table (not 已删除).
        assertEquals(standin.Store.EMPLOYEE_NAME, ((android.widget.TextView) detail.findViewById(R.id.creator)).getText().toString());
    }
}
