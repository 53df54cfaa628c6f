/*
 * Submits a stock-take for one product and checks that the counted quantity replaces the stock.
 * The warehouse and the product are each chosen on their own page and handed back to the bill
 * screen, and each pick is asserted to be found and shown before the test goes on. The confirm
 * page's binding gives the bill number and the submit button. The kept bill is found by that
 * number, and the test reads its warehouse and line, the GoodStock record, and finally the bill's
 * entry in the stock-take list of tile 254.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter;
import com.ixlevel.checkin.databinding.ExcelBinding;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.vo.in.HH_Stock;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreatePDFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreatePDSureFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 18 新增盘点单: choose the warehouse, count a product in it, submit the stock-take. */
@RunWith(RobolectricTestRunner.class)
public class StockTakeTest {

    @Test
    public void aStockTakeIsSubmittedAndItsCountBecomesTheStock() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 18);
        // 306 is the bill type, and it is asserted again as the kept record's VchType.
        HHCreatePDFragment bill = ErpRun.page(screen, HHCreatePDFragment.class, 306);
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);

        // 仓库: 门店仓.
        AppRun.click(bill.requireView(), R.id.warehouse_selector);
        FragmentContentActivity stocks = AppRun.follow(FragmentContentActivity.class);
        ListView stockList = stocks.findViewById(R.id.lv_list);
        AppRun.waitUntil("the warehouses show", () -> stockList.getAdapter() != null && stockList.getAdapter().getCount() > 0);
        int shop = -1;
        for (int i = 0; i < stockList.getAdapter().getCount(); i++) {
            if ("门店仓".equals(((HH_Stock) stockList.getAdapter().getItem(i)).KFullName)) shop = i;
        }
        // The index stays -1 when no warehouse is named 门店仓, so this stops the test before it
        // clicks a row that is not there.
        assertTrue(shop >= 0);
        stockList.performItemClick(null, shop, shop);
        AppRun.idle();
        AppRun.returnResult(screen, stocks);
        assertTrue(AppRun.texts(bill.requireView()).contains("门店仓"));

        // 选择商品: two taps on 红烧牛肉面's add button, then 确定.
        AppRun.click(bill.requireView(), R.id.select_stock_layout);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        RecyclerView products = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil("the products show", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        HhCommodityAdapter adapter = (HhCommodityAdapter) products.getAdapter();
        int noodles = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("0000100002".equals(((PType) adapter.getItem(i)).PTypeID)) noodles = i;
        }
        assertTrue(noodles >= 0);
        ErpRun.row(products, noodles).findViewById(R.id.addContainer).performClick();
        // Two taps make a counted quantity of 2, the value both the line and the stock must show.
        ErpRun.row(products, noodles).findViewById(R.id.addContainer).performClick();
        AppRun.idle();
        AppRun.click(picker, R.id.tv_confirm);
        AppRun.returnResult(screen, picker);
        AppRun.print("stock-take", screen);
        android.view.View counted = ErpRun.row(bill.requireView().findViewById(R.id.product_recycler_view), 0);
        // The name is matched as a prefix of one of the row's texts.
        assertTrue(AppRun.texts(counted).stream().anyMatch(t -> t.startsWith("红烧牛肉面")));

        AppRun.click(bill.requireView(), R.id.submit_button);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("confirm", sure);
        HHCreatePDSureFragment confirm = ErpRun.fragment(sure, HHCreatePDSureFragment.class);
        ExcelBinding form = (ExcelBinding) ErpRun.field(confirm, "binding");
        // The bill number is read from the view the binding calls statusText.
        String number = form.statusText.getText().toString();
        form.submitButton.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        JsonObject saved = kept.get(0);
        assertEquals(306, standin.Store.integer(saved, "VchType"));
        assertEquals("00002", standin.Store.text(saved, "KTypeID"));
        JsonObject line = saved.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("0000100002", standin.Store.text(line, "PTypeID"));
        assertEquals(2, line.get("Qty").getAsDouble(), 0.001);
        // The count sets the stock instead of adding to it: whatever 门店仓 held before, it holds 2
        // afterwards.
        assertEquals(2, AppRun.server().store.where("GoodStock", r -> "0000100002".equals(standin.Store.text(r, "PTypeID"))
                && "00002".equals(standin.Store.text(r, "KTypeID"))).get(0).get("Qty").getAsDouble(), 0.001);

        // Home 254 lists it among the stock-takes.
        ContainerActivity counts = com.ixlevel.checkin.erpdocs.Erp.tapTile(main, 254);
        // The list is waited on until the bill's number shows; its 门店仓 text is checked only after
        // that.
        com.ixlevel.checkin.erpdocs.Erp.waitForText(counts, number);
        assertTrue(AppRun.texts(counts).stream().anyMatch(t -> t.contains("门店仓")));
    }
}
