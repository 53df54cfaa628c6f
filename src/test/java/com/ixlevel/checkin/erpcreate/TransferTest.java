/*
 * Tests the same-price transfer from tile 11. The first test posts two bags from 门店仓 to 总仓库 and
 * checks the kept bill and both warehouses' stock. The second checks that tapping a unit on one
 * line leaves another line's unit marked. The third edits the bill number on the confirm page
 * before posting, and checks that the kept bill and the result page both carry the edited number.
 * Each test sets both warehouses through ErpRun.sameTransfer before adding goods.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.databinding.ExcelFormBinding5;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransSureFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home 11 新增同价调拨单: two bags of noodles from 门店仓 to 总仓库, posted. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void aSamePriceTransferIsPostedAndMovesTheGoods() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 11);
        // 门店仓 is the sending warehouse and 总仓库 the receiving one; their codes are 00002 and 00001.
        HHSamePriceTransFragment bill = ErpRun.sameTransfer(screen, "门店仓", "总仓库");
        double shop = ErpRun.stock("0000100002", "00002");
        // Both stocks are read before posting, so the move can be checked from each side.
        double mainWarehouse = ErpRun.stock("0000100002", "00001");
        AppRun.click(bill.requireView(), R.id.ll_select_prodcut);
        ErpRun.pickProduct(screen, "0000100002", 2);
        AppRun.print("transfer", screen);

        AppRun.click(bill.requireView(), R.id.tv_confirm_order);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        HHSamePriceTransSureFragment confirm = ErpRun.fragment(sure, HHSamePriceTransSureFragment.class);
        ExcelFormBinding5 form = (ExcelFormBinding5) ErpRun.field(confirm, "binding");
        // The bill number fills in after the page opens, so it is read only once it is not empty.
        AppRun.waitUntil("the bill number shows", () -> form.tvOrderNumber.getText().length() > 0);
        AppRun.print("confirm", sure);
        String number = form.tvOrderNumber.getText().toString();
        form.tvPost.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        assertTrue(AppRun.texts(result).contains("单据过账成功"));

        List<JsonObject> kept = AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number")));
        assertEquals(1, kept.size());
        // The kept type is 17, a different number from the tile's 11.
        assertEquals(17, standin.Store.integer(kept.get(0), "VchType"));
        assertEquals(shop - 2, ErpRun.stock("0000100002", "00002"), 0.001);
        // Two bags move from one warehouse to the other: 10 and 4 before become 8 and 6.
        assertEquals(mainWarehouse + 2, ErpRun.stock("0000100002", "00001"), 0.001);
    }

    @Test
    public void aUnitTappedOnTheFirstLineLeavesTheSecondLinesUnitMarked() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 11);
        HHSamePriceTransFragment bill = ErpRun.sameTransfer(screen, "门店仓", "总仓库");
        AppRun.click(bill.requireView(), R.id.ll_select_prodcut);
        ErpRun.pickProduct(screen, "0000100002", 1);
        AppRun.click(bill.requireView(), R.id.ll_select_prodcut);
        ErpRun.pickProduct(screen, "0000100001", 1);
        androidx.recyclerview.widget.RecyclerView lines = bill.requireView().findViewById(R.id.rv_products);
        assertEquals(2, lines.getAdapter().getItemCount());

        // 袋, the noodles' only unit, tapped on the first line: the second line still marks its 瓶.
        unit(lines, 0).performClick();
        AppRun.idle();
        com.ixlevel.checkin.erpdocs.Erp.layout(bill.requireActivity().getWindow().getDecorView());
        android.widget.TextView bottle = unit(lines, 1);
        com.ixlevel.checkin.erpdocs.Erp.assertShown(bottle);
        assertEquals("瓶", bottle.getText().toString());
        // The assertion takes Color.WHITE as the text colour of the second line's marked unit.
        assertEquals(android.graphics.Color.WHITE, bottle.getCurrentTextColor());
    }

    /**
     * Reaches a line's row, then that row's own unit list (rv_unit), then the unit text of its
     * first entry.
     */
    private static android.widget.TextView unit(androidx.recyclerview.widget.RecyclerView lines, int line) {
        return ErpRun.row(ErpRun.row(lines, line).findViewById(R.id.rv_unit), 0).findViewById(R.id.unit_tv);
    }

    @Test
    public void theResultPageShowsTheEditedBillNumber() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 11);
        HHSamePriceTransFragment bill = ErpRun.sameTransfer(screen, "门店仓", "总仓库");
        AppRun.click(bill.requireView(), R.id.ll_select_prodcut);
        ErpRun.pickProduct(screen, "0000100002", 1);
        AppRun.click(bill.requireView(), R.id.tv_confirm_order);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        HHSamePriceTransSureFragment confirm = ErpRun.fragment(sure, HHSamePriceTransSureFragment.class);
        ExcelFormBinding5 form = (ExcelFormBinding5) ErpRun.field(confirm, "binding");
        AppRun.waitUntil("the bill number shows", () -> form.tvOrderNumber.getText().length() > 0);
        // Appending 1 makes a number that differs from the one the page offered, so only the edit
        // can explain it showing up later.
        String number = form.tvOrderNumber.getText() + "1";
        form.tvOrderNumber.setText(number);
        form.tvPost.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        // The confirm screen leaves the process-wide EventBus, as its onPause does when the result
        // page covers it, so a later run's confirm screen gets its lines.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(confirm);
        // Exactly one bill is kept under the edited number.
        assertEquals(1, AppRun.server().store.where("HHBill", r -> number.equals(standin.Store.text(r, "Number"))).size());
        Object done = ErpRun.fragment(result, com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderResultFragment.class);
        // The result fragment's private billNumber field, read by name, holds the edited number.
        assertEquals(number, ErpRun.field(done, "billNumber"));
    }
}
