/*
 * Drives the van-sale stock screen and the delivery it generates under Robolectric, then checks
 * what the server's store kept. The first test picks the van warehouse and lists its two goods. It
 * generates a delivery, delivers one bag of noodles below the book stock and saves. It then reads
 * the saved HHCarSale by the number the screen showed, and follows its BSCode to the loss draft.
 * The second test runs pause and resume by hand around the warehouse picker and the print preview,
 * to check that the picked van survives the screen coming back.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.CreateOrderProductAdapter;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.product.HHCXStockFilterFragment;
import com.ixlevel.checkin.newhh.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.Store;

/** 车销库存 (L: the older home's item 114): a van's stock is looked up, the delivery is made of it,
 *  and a bag of noodles short of the book stock becomes a loss draft linked to the delivery. */
@RunWith(RobolectricTestRunner.class)
public class VanSaleDeliveryTest {

    @Test
    public void aVanDeliveryIsMadeAndItsShortfallBecomesALossDraft() {
        // Signs in first; the stock screen is then started directly from an intent rather than
        // from a Home tile.
        AppRun.signIn();
        // The extra names the fragment class that the hosting activity shows, here the stock
        // filter screen.
        FragmentContentActivity stock = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", HHCXStockFilterFragment.class.getName()));

        AppRun.click(stock, R.id.layout_warehouse);
        ErpRun.pickWarehouse(stock, "一号车仓");
        AppRun.click(stock, R.id.layout_search);
        RecyclerView goods = stock.findViewById(R.id.rv);
        // The van warehouse holds two goods; waiting for both rows keeps the row reads below from
        // running ahead of the server's answer.
        AppRun.waitUntil("the van's stock shows", () -> goods.getAdapter().getItemCount() == 2);
        boolean listed = false;
        // The |= keeps any earlier match, so the noodles may sit in either row.
        for (int i = 0; i < 2; i++) listed |= AppRun.texts(ErpRun.row(goods, i)).contains("红烧牛肉面");
        assertTrue(listed);

        // 生单, confirmed.
        AppRun.click(stock, R.id.layout_generate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FragmentContentActivity delivery = AppRun.follow(FragmentContentActivity.class);
        RecyclerView lines = delivery.findViewById(R.id.rv);
        CreateOrderProductAdapter adapter = (CreateOrderProductAdapter) lines.getAdapter();
        // Both conditions are needed: the CXJH- number is read off the screen next, and every line
        // must have its book stock (isGettingQTY false), because the count checked below starts
        // from it.
        AppRun.waitUntil("the delivery's number and the book stock arrive", () -> AppRun.texts(delivery).stream().anyMatch(t -> t.startsWith("CXJH-"))
                && adapter.getItemCount() == 2 && adapter.getProducts().stream().noneMatch(p -> p.isGettingQTY));
        AppRun.print("delivery", delivery);
        // Kept so the saved sale can be found on the server at the end.
        String number = ((android.widget.TextView) delivery.findViewById(R.id.tv_order_number)).getText().toString();

        // One bag of noodles fewer than the van's book stock (10), then 生成货单.
        int noodles = -1;
        // Found by PTypeID rather than by position, since nothing here fixes the order of the
        // lines.
        for (int i = 0; i < adapter.getItemCount(); i++) if ("0000100002".equals(adapter.getProduct(i).PTypeID)) noodles = i;
        ErpRun.row(lines, noodles).findViewById(R.id.rowMinusButton).performClick();
        AppRun.idle();
        // The line starts at the book stock, 10, so one minus press gives 10 - 1 = 9; the 0.001
        // delta compares the double count.
        assertEquals(9, adapter.getProduct(noodles).selectCount, 0.001);
        assertTrue(delivery.findViewById(R.id.tv_delivery).isEnabled());
        AppRun.click(delivery, R.id.tv_delivery);
        AppRun.waitUntil("the drafts are reported", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已生成报损单/报溢单草稿，请联系相关人员进行处理"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Confirming the report dialog finishes the delivery screen.
        assertTrue(delivery.isFinishing());

        // Exactly one HHCarSale must carry the number read off the screen, so the save wrote a
        // single record.
        List<JsonObject> kept = AppRun.server().store.where("HHCarSale", r -> number.equals(Store.text(r, "Number")));
        assertEquals(1, kept.size());
        JsonObject sale = kept.get(0);
        // 00003 is the same warehouse id the final stock check reads as the van's stock.
        assertEquals("00003", Store.text(sale, "KTypeID"));
        assertEquals(15, sale.get("QtyTotal").getAsDouble(), 0.001);
        assertEquals(2, sale.getAsJsonArray("Lines").size());
        // The sale's BSCode holds the ID of the loss draft, which is looked up in HHBill; a Draft
        // value of 1 marks it as the draft.
        JsonObject loss = AppRun.server().store.find("HHBill", "ID", Store.integer(sale, "BSCode"));
        assertEquals(9, Store.integer(loss, "VchType"));
        assertEquals(1, Store.integer(loss, "Draft"));
        JsonObject line = loss.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(1, loss.getAsJsonArray("Lines").size());
        assertEquals("0000100002", Store.text(line, "PTypeID"));
        // The draft's single line holds the shortfall: book stock 10 minus 9 delivered gives 1.
        assertEquals(1, line.get("Qty").getAsDouble(), 0.001);
        // No overflow draft is linked, since no line went above its book stock.
        assertEquals(0, Store.integer(sale, "BYCode"));
        // The van's stock is unchanged: a draft moves none.
        assertEquals(10, ErpRun.stock("0000100002", "00003"), 0.001);
        // The delivery screen leaves the process-wide EventBus, as its onDestroy does when the
        // system destroys it, so a later run's delivery screen gets its lines.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(ErpRun.fragment(delivery,
                com.ixlevel.checkin.fragment.hh.createorder.HHCreateDeliveryFragment.class));
    }

    /** Back from the print preview, the screen still names the van whose stock it shows, not the
     *  saved default warehouse (总仓). */
    @Test
    public void theVanStaysPickedAfterThePrintPreview() {
        MainActivity main = AppRun.signIn();
        // Waits until the saved default outgoing warehouse is 总仓, so a screen that fell back to it
        // would show a name other than the van picked below.
        AppRun.waitUntil("the document defaults arrive", () -> "总仓".equals(
                new com.ixlevel.checkin.utils.FilterDialog(main, "hhDefaultSetting").getObject("OutWarehouseName", String.class)));
        FragmentContentActivity stock = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", HHCXStockFilterFragment.class.getName()));
        // The picker covers the screen, which resumes with its answer.
        AppRun.click(stock, R.id.layout_warehouse);
        // Pausing before the pick and resuming after it mirrors the picker covering the screen.
        // performResume(boolean, String) is called by reflection because the test runs the
        // lifecycle by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(stock);
        ErpRun.pickWarehouse(stock, "一号车仓");
        ReflectionHelpers.callInstanceMethod(Activity.class, stock, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        AppRun.click(stock, R.id.layout_search);
        RecyclerView goods = stock.findViewById(R.id.rv);
        AppRun.waitUntil("the van's stock shows", () -> goods.getAdapter().getItemCount() == 2);

        // 打印 opens the preview; the user comes back from it.
        AppRun.click(stock, R.id.layout_print);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(stock);
        // The preview is checked only through the fragment named in the started intent. It is
        // never built, and the stock screen is resumed as if the user came back from it.
        assertEquals(HHPrintPreviewFragment.class.getName(),
                shadowOf(AppRun.app()).getNextStartedActivity().getStringExtra("EXTRA_FRAGMENT_NAME"));
        ReflectionHelpers.callInstanceMethod(Activity.class, stock, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        // Read after the resume, so it reflects whatever the screen does when it comes back.
        assertEquals("一号车仓", ((TextView) stock.findViewById(R.id.warehouse_name)).getText().toString());
    }
}
