/*
 * Checks that a change-price transfer line can take its price from the product's price history.
 * The test fills both warehouses, adds one bag of noodles through the product picker, and waits
 * for that line's stock reply. It then opens the line's price chooser and switches it to the
 * history tab, reached through fragment fields read by name. Choosing the first history row must
 * set the line's price and price name, and the server's call log must show that the history
 * endpoint was called.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.HHChangePriceTransAdapter;
import com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.fragment.hh.createorder.HHChangePriceTransFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home 12 新增变价调拨单: a product's price is taken from its price history (the seeded transfer
 *  of a week ago, at 4.2). */
@RunWith(RobolectricTestRunner.class)
public class PriceHistoryTest {

    @Test
    public void aPriceIsTakenFromTheProductsPriceHistory() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 12);
        // 21 is the bill type this page is opened for.
        HHChangePriceTransFragment bill = ErpRun.page(screen, HHChangePriceTransFragment.class, 21);
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.hh_tv_out_warehouse);
        ErpRun.pickWarehouse(screen, "门店仓");
        AppRun.click(bill.requireView(), R.id.hh_tv_in_warehouse);
        // The two ends are different warehouses, so the transfer is valid.
        ErpRun.pickWarehouse(screen, "总仓库");
        AppRun.click(bill.requireView(), R.id.add_product_layout);
        // 选择商品: one bag of noodles, then 确定.
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        RecyclerView products = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil("the products show", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        HhCommodityAdapter offered = (HhCommodityAdapter) products.getAdapter();
        int at = -1;
        // The product is found by its id; if it appears more than once, the last row is the one
        // used.
        for (int i = 0; i < offered.getItemCount(); i++) if ("0000100002".equals(((PType) offered.getItem(i)).PTypeID)) at = i;
        ErpRun.row(products, at).findViewById(R.id.addContainer).performClick();
        AppRun.idle();
        AppRun.click(picker, R.id.tv_confirm);
        AppRun.returnResult(screen, picker);

        RecyclerView rows = bill.requireView().findViewById(R.id.product_list);
        HHChangePriceTransAdapter adapter = (HHChangePriceTransAdapter) rows.getAdapter();
        // The single added product is row 0, so its PType is the object whose selectPrice fields
        // are checked at the end.
        PType noodles = adapter.getProduct(0);
        // Its stock reply names the default price, so the history is picked after it arrives.
        AppRun.waitUntil("the product's stock arrives", () -> !noodles.isGettingQTY);
        // Tapping the row's price area opens the chooser whose tab and list the next lines reach.
        ErpRun.row(rows, 0).findViewById(R.id.ll_select_price).performClick();
        AppRun.idle();
        // The popup's tab that loads the history (its view is named discount_price_tab).
        ((TextView) ErpRun.field(bill, "discountPriceTab")).performClick();
        ListView prices = (ListView) ErpRun.field(bill, "priceListView");
        // The instanceof test ends the wait only when the list holds history rows, not merely any
        // rows.
        AppRun.waitUntil("the price history shows", () -> prices.getAdapter() != null && prices.getAdapter().getCount() > 0
                && prices.getAdapter().getItem(0) instanceof HistoryPrice);
        HistoryPrice earlier = (HistoryPrice) prices.getAdapter().getItem(0);
        // Both values come from the first history row, matched against the seeded transfer's price
        // of 4.2 and quantity of 2.
        assertEquals(4.2, earlier.AssDiscountPrice, 0.001);
        assertEquals(2, earlier.Qty, 0.001);
        prices.performItemClick(null, 0, 0);
        AppRun.idle();

        // Choosing the row writes its price and the 最近价格 name onto the line's product.
        assertEquals(4.2, noodles.selectPrice, 0.001);
        assertEquals("最近价格", noodles.selectPriceName);
        assertTrue(AppRun.server().calls().contains("FmcgService/GetHistoryPriceList"));
    }
}
