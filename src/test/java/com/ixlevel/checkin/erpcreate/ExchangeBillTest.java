/*
 * Posts a sales exchange from Home tile 4 and checks its effect on stock. The page found by
 * VChType 142 gets 华联超市 as customer and 门店仓 as both in- and out-warehouse. Product 0000100002's
 * stock in warehouse 00002 is then recorded, one bag is added on tab 0 and three on tab 1. The
 * number is read from the confirm screen once it arrives and the bill is posted. The store must
 * then hold one HHBill with VchType 142, BTypeID 0000100001 and two Lines, and stock must change
 * by +1 and -3.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.databinding.ExcelFormBinding;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeSureFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 4 新增销售换货单: the customer gives back one bag of noodles and takes three; posting puts one
 *  into the in-warehouse and takes three out of the out-warehouse. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeBillTest {

    @Test
    public void aSalesExchangeIsPostedAndMovesBothSidesOfStock() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 4);
        HHCreateExchangeFragment bill = ErpRun.page(screen, HHCreateExchangeFragment.class, 142);

        AppRun.click(bill.requireView(), R.id.tv_customer);
        ErpRun.pickUnit(screen, "华联超市");
        // The settings wait comes after the customer is picked and before the warehouses.
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.tv_inwarehouse);
        ErpRun.pickWarehouse(screen, "门店仓");
        AppRun.click(bill.requireView(), R.id.tv_outwarehouse);
        ErpRun.pickWarehouse(screen, "门店仓");
        // Both sides use the same warehouse, so both movements land in the one stock row read
        // here.
        double before = ErpRun.stock("0000100002", "00002");

        TabLayout tabs = bill.requireView().findViewById(R.id.tabLayout);
        // Tab 0 is selected and idled before adding, so that the first pick lands on the first
        // side.
        tabs.getTabAt(0).select();
        AppRun.idle();
        AppRun.click(bill.requireView(), R.id.ll_add_goods);
        ErpRun.pickProduct(screen, "0000100002", 1);
        tabs.getTabAt(1).select();
        AppRun.idle();
        AppRun.click(bill.requireView(), R.id.ll_add_goods);
        ErpRun.pickProduct(screen, "0000100002", 3);
        AppRun.print("exchange", screen);

        AppRun.click(bill.requireView(), R.id.btn_confirm);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        HHCreateExchangeSureFragment confirm = ErpRun.fragment(sure, HHCreateExchangeSureFragment.class);
        ExcelFormBinding form = (ExcelFormBinding) ErpRun.field(confirm, "binding");
        // The number fills taxText after the confirm screen opens; read earlier, it would be an
        // empty string that matches no stored bill.
        AppRun.waitUntil("the bill number arrives", () -> form.taxText.getText().length() > 0);
        AppRun.print("confirm", sure);
        String number = form.taxText.getText().toString();
        form.submitButton.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        assertTrue(AppRun.texts(result).contains("单据过账成功"));

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        JsonObject saved = kept.get(0);
        assertEquals(142, standin.Store.integer(saved, "VchType"));
        // The customer picked by name is checked through the BTypeID saved on the bill.
        assertEquals("0000100001", standin.Store.text(saved, "BTypeID"));
        // Two lines, one for each tab's product.
        assertEquals(2, saved.getAsJsonArray("Lines").size());
        // Example: with 10 in stock before, posting must leave 10 + 1 - 3 = 8.
        assertEquals(before + 1 - 3, ErpRun.stock("0000100002", "00002"), 0.001);
    }
}
