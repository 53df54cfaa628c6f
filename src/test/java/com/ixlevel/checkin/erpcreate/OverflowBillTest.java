/*
 * Posts an overflow bill through its three screens and checks that the counted surplus is added to
 * the stock. The test waits for the bill settings, then reads the noodles' stock in 门店仓 straight
 * from the server's store through stock(). It then picks the warehouse from a list page and the
 * goods from a product picker, each handed back to the bill screen by AppRun.returnResult. Next it
 * reads the bill number from the confirm page's binding and posts. The kept bill is found by that
 * number, and the stock is read again to compare.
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
import com.ixlevel.checkin.databinding.ExcelFormBinding3;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderSureFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.vo.in.HH_Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 17 新增报溢单: choose the warehouse and the goods found over, post; the stock grows. */
@RunWith(RobolectricTestRunner.class)
public class OverflowBillTest {

    @Test
    public void anOverflowBillIsPostedAndAddsToTheStock() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 17);
        HHCreateOrderFragment bill = ErpRun.page(screen, HHCreateOrderFragment.class, 14);
        // The baseline stock is read only once the settings have arrived.
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);
        double before = stock();

        AppRun.click(bill.requireView(), R.id.tv_ktype);
        FragmentContentActivity stocks = AppRun.follow(FragmentContentActivity.class);
        ListView stockList = stocks.findViewById(R.id.lv_list);
        AppRun.waitUntil("the warehouses show", () -> stockList.getAdapter() != null && stockList.getAdapter().getCount() > 0);
        int shop = -1;
        for (int i = 0; i < stockList.getAdapter().getCount(); i++) {
            // The whole list is scanned so the row is found by its name, not its position; if two
            // rows share the name, the last one wins.
            if ("门店仓".equals(((HH_Stock) stockList.getAdapter().getItem(i)).KFullName)) shop = i;
        }
        // performItemClick with a null view goes through the list's item-click listener; idle lets
        // that run before the result is handed back.
        stockList.performItemClick(null, shop, shop);
        AppRun.idle();
        AppRun.returnResult(screen, stocks);

        AppRun.click(bill.requireView(), R.id.layout_select_product);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        RecyclerView products = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil("the products show", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        HhCommodityAdapter adapter = (HhCommodityAdapter) products.getAdapter();
        int noodles = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("0000100002".equals(((PType) adapter.getItem(i)).PTypeID)) noodles = i;
        }
        // Three taps on the add button give a quantity of 3, the amount the stock must grow by at
        // the end.
        for (int n = 0; n < 3; n++) ErpRun.row(products, noodles).findViewById(R.id.addContainer).performClick();
        AppRun.idle();
        AppRun.click(picker, R.id.tv_confirm);
        AppRun.returnResult(screen, picker);
        AppRun.print("overflow bill", screen);
        // The product's name on the bill screen shows that the picked goods reached the bill.
        assertTrue(AppRun.texts(bill.requireView()).contains("红烧牛肉面"));

        AppRun.click(bill.requireView(), R.id.btn_submit);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("confirm", sure);
        HHCreateOrderSureFragment confirm = ErpRun.fragment(sure, HHCreateOrderSureFragment.class);
        // The confirm fragment's private binding is read by name, to reach its views.
        ExcelFormBinding3 form = (ExcelFormBinding3) ErpRun.field(confirm, "binding");
        // The number is taken from the view the binding calls remarkView, and it keys the lookup
        // of the kept bill.
        String number = form.remarkView.getText().toString();
        form.submitButton.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        assertTrue(AppRun.texts(result).contains("单据过账成功"));

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        assertEquals(14, standin.Store.integer(kept.get(0), "VchType"));
        // An overflow adds what was found: if 门店仓 held 10 bags, it holds 13 after posting.
        assertEquals(before + 3, stock(), 0.001);
    }

    /**
     * Returns the Qty of the first GoodStock record for the noodles in warehouse 00002. If no such
     * record exists, get(0) on the empty list throws.
     */
    private static double stock() {
        return AppRun.server().store.where("GoodStock", r -> "0000100002".equals(standin.Store.text(r, "PTypeID"))
                && "00002".equals(standin.Store.text(r, "KTypeID"))).get(0).get("Qty").getAsDouble();
    }
}
