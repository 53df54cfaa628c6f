/*
 * Opens the store order screen by intent for the server's store row 7001, picks 门店仓 as its
 * warehouse, then checks the screens and the server store. openAtStoreWithWarehouse signs in,
 * starts the screen and returns it with the warehouse chosen, so both tests call it first. While
 * it waits on the picker, it gives the picker a fixed 480 by 800 layout through layout and finds
 * its list through firstList. One test adds 红烧牛肉面 and submits the order; the other opens the
 * store's past orders.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DepartmentSelecctActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.hhorder.HHFmcgOrderEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ERP order at a store (O: nothing opens the order screen, so it is opened directly). */
@RunWith(RobolectricTestRunner.class)
public class ErpStoreOrderTest {

    @Test
    public void anOrderMadeAtTheStoreIsKeptWithItsGoods() {
        FragmentContentActivity edit = openAtStoreWithWarehouse();

        // The goods, from the product library.
        AppRun.click(edit, R.id.product_layout);
        FragmentContentActivity lib = AppRun.follow(FragmentContentActivity.class);
        ListView products = lib.findViewById(R.id.category_listview);
        // The adapter can be null before the library is listed. The wait passes once the adapter
        // is set and has at least one row.
        AppRun.waitUntil("the library lists 红烧牛肉面", () -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        // Each row is built through getView and clicked if any of its texts is 红烧牛肉面.
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            View v = products.getAdapter().getView(i, null, products);
            if (AppRun.texts(v).contains("红烧牛肉面")) products.performItemClick(v, i, i);
        }
        AppRun.idle();
        AppRun.click(lib, R.id.footer_done_btn);
        // The library's result goes back to the order screen, where the item count then reads 1.
        AppRun.returnResult(edit, lib);
        assertEquals("1", ((TextView) edit.findViewById(R.id.tv_item_count)).getText().toString());

        // The order: its screen, then submit.
        AppRun.click(edit, R.id.tv_submit);
        FragmentContentActivity create = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the accounts are shown", () -> AppRun.server().calls().contains("FmcgService/GetAccounts"));
        AppRun.print("order", create);
        // The order number is read off the screen once GetAccounts has been called, and the kept
        // bill is later looked up by that number.
        String number = ((TextView) create.findViewById(R.id.ohh_ordernum)).getText().toString();
        AppRun.click(create, R.id.ll_employee);
        AppRun.waitUntil("the order is kept", () -> AppRun.server().store.find("HHBill", "Number", number) != null);
        JsonObject bill = AppRun.server().store.find("HHBill", "Number", number);
        assertEquals("0000100001", bill.get("BTypeID").getAsString());
        assertEquals("00002", bill.get("KTypeID").getAsString());
        boolean noodles = false;
        // Only lines for goods 0000100002 are checked, and each must be priced at 4.5. If the bill
        // has no such line, noodles stays false and the test fails.
        for (JsonElement l : bill.getAsJsonArray("Lines")) {
            if (!"0000100002".equals(l.getAsJsonObject().get("PTypeID").getAsString())) continue;
            noodles = true;
            // Priced at its retail price, the first of the company's price types.
            assertEquals(4.5, l.getAsJsonObject().get("Price").getAsDouble(), 0.001);
        }
        assertTrue("the order keeps its goods: " + bill, noodles);
        AppRun.waitUntil("the order screen closes", create::isFinishing);
    }

    /** Opens the order screen at the seeded store and picks 门店仓 from the warehouse picker. */
    private static FragmentContentActivity openAtStoreWithWarehouse() {
        AppRun.signIn();
        // The seeded row is turned into the app's Store entity with Gson so it can be put in the
        // intent. The screen must then show the store's Name.
        JsonObject row = AppRun.server().store.find("Store", "ID", 7001);
        Store store = new Gson().fromJson(row, Store.class);
        FragmentContentActivity edit = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", HHFmcgOrderEditFragment.class.getName())
                .putExtra("PATROL_ITEM_ID", -2).putExtra("Store", store));
        assertTrue(AppRun.texts(edit).contains(store.Name));

        // The warehouse, from the warehouse picker.
        AppRun.click(edit, R.id.stock_more_icon);
        DepartmentSelecctActivity picker = AppRun.follow(DepartmentSelecctActivity.class);
        // A one-element array lets the lambda keep the matching row; if several rows match, the
        // last one is kept.
        View[] pick = new View[1];
        AppRun.waitUntil("the picker lists 门店仓", () -> {
            // The layout runs again on every check, before the list is looked for. No list or no
            // adapter yet means the wait goes on.
            layout(picker);
            ListView list = firstList(picker.findViewById(R.id.department_view));
            if (list == null || list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (AppRun.texts(v).contains("门店仓")) pick[0] = v;
            }
            return pick[0] != null;
        });
        // The pick is clicked on its ll_department_select view rather than on the row itself.
        pick[0].findViewById(R.id.ll_department_select).performClick();
        AppRun.idle();
        AppRun.returnResult(edit, picker);
        assertTrue(AppRun.texts(edit).contains("门店仓"));
        return edit;
    }

    @Test
    public void theHistoryRowOpensTheStoresPastOrders() {
        FragmentContentActivity edit = openAtStoreWithWarehouse();
        AppRun.click(edit, R.id.fmcg_order_draf_historyorder);
        FragmentContentActivity history = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the store's past bills are listed", () -> AppRun.texts(history).contains("华联超市"));
    }

    /**
     * Searches depth first, checking v itself before its children, and returns the first ListView
     * met, or null when there is none.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Measures and lays out the window's decor view at exactly 480 by 800 pixels, then idles, so
     * the views inside get a size.
     */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        AppRun.idle();
    }
}
