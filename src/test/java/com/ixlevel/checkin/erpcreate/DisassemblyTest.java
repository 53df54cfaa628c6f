/*
 * Posts a disassembly bill from Home tile 333 and checks that it moves stock both ways in 门店仓. The
 * test opens the bill, picks 门店仓 as both start and end warehouse, and records the stock of
 * products 0000100002 and 0000100001 in warehouse 00002. It then adds one of the first on tab 0
 * and one of the second on tab 1, confirms and posts. Afterwards exactly one HHBill with the
 * confirm screen's number must be stored with VchType 16, the first product's stock one lower and
 * the second's one higher.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateDisassemblyFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateDisassemblySureFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 333 商品拆装单: a bag of noodles goes out of 门店仓 and a bottle of water comes in, posted. */
@RunWith(RobolectricTestRunner.class)
public class DisassemblyTest {

    @Test
    public void anAssemblyBillIsPostedAndMovesBothSides() {
        MainActivity main = AppRun.signIn();
        // On a first run Home shows the first fifteen of the menus that default to Home; the rest
        // (商品拆装单 among them) join Home when it reloads its tiles, as it does on coming back
        // from 更多应用.
        ErpRun.tapTile(main.getWindow().getDecorView(), 1000);
        ContainerActivity more = AppRun.follow(ContainerActivity.class);
        AppRun.click(more, R.id.tv_back);
        AppRun.returnResult(main, more);
        // assertTrue makes a tile still missing after the reload fail here, rather than later in
        // follow.
        assertTrue(ErpRun.tapTile(main.getWindow().getDecorView(), 333));
        ContainerActivity screen = AppRun.follow(ContainerActivity.class);
        AppRun.idle();
        HHCreateDisassemblyFragment bill = ErpRun.fragment(screen, HHCreateDisassemblyFragment.class);
        // The views are reached by reflection on the binding's fields, by the names startField,
        // endField, contentPanel, tabs and confirmButton, rather than by id.
        Object form = ErpRun.field(bill, "binding");
        // The warehouse and product taps come only after the page exposes its order settings.
        AppRun.waitUntil("the bill settings arrive", () -> bill.getOrderSettingRv() != null);

        ((View) ErpRun.field(form, "startField")).performClick();
        ErpRun.pickWarehouse(screen, "门店仓");
        ((View) ErpRun.field(form, "endField")).performClick();
        ErpRun.pickWarehouse(screen, "门店仓");
        // Stock is read after the warehouses are picked and before posting, so the final
        // assertions compare against these values.
        double noodles = ErpRun.stock("0000100002", "00002");
        double water = ErpRun.stock("0000100001", "00002");

        // 出库商品 (the first tab): one bag of noodles; 入库商品: one bottle of water.
        Object panel = ErpRun.field(form, "contentPanel");
        ((View) ErpRun.field(panel, "leftPanel")).performClick();
        ErpRun.pickProduct(screen, "0000100002", 1);
        ((TabLayout) ErpRun.field(form, "tabs")).getTabAt(1).select();
        AppRun.idle();
        ((View) ErpRun.field(panel, "leftPanel")).performClick();
        ErpRun.pickProduct(screen, "0000100001", 1);
        AppRun.print("assembly", screen);

        ((View) ErpRun.field(form, "confirmButton")).performClick();
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("confirm", sure);
        HHCreateDisassemblySureFragment confirm = ErpRun.fragment(sure, HHCreateDisassemblySureFragment.class);
        Object sureForm = ErpRun.field(confirm, "binding");
        // tvNum holds the bill number on the confirm screen. It is read before tvGz is clicked to
        // post.
        String number = ((TextView) ErpRun.field(sureForm, "tvNum")).getText().toString();
        ((View) ErpRun.field(sureForm, "tvGz")).performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        assertTrue(AppRun.texts(result).contains("单据过账成功"));

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        assertEquals(16, standin.Store.integer(kept.get(0), "VchType"));
        // Both stock checks use warehouse 00002, the same one read before posting. Example: 5
        // noodles and 2 water before must become 4 and 3.
        assertEquals(noodles - 1, ErpRun.stock("0000100002", "00002"), 0.001);
        assertEquals(water + 1, ErpRun.stock("0000100001", "00002"), 0.001);
    }
}
