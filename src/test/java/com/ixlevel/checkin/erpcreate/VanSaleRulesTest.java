/*
 * Reaches the van-sale delivery screen the same way VanSaleDeliveryTest does, but leaves every
 * count equal to its book stock. With nothing short or over there is no delivery to make, so the
 * delivery button is disabled while the loss and overflow buttons stay enabled. Deleting a line
 * that has book stock is refused with a toast, and both lines remain. Unregistering from EventBus
 * at the end stops this screen from taking events meant for a later test's delivery screen.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.CreateOrderProductAdapter;
import com.ixlevel.checkin.fragment.hh.product.HHCXStockFilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The van-sale delivery's rules: counts that all match the book stock leave only 报损单 (no delivery
 *  to make), and a line with book stock can't be deleted. */
@RunWith(RobolectricTestRunner.class)
public class VanSaleRulesTest {

    @Test
    public void matchingCountsMakeNoDeliveryAndStockedLinesStay() {
        AppRun.signIn();
        FragmentContentActivity stock = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", HHCXStockFilterFragment.class.getName()));
        AppRun.click(stock, R.id.layout_warehouse);
        ErpRun.pickWarehouse(stock, "一号车仓");
        AppRun.click(stock, R.id.layout_search);
        RecyclerView goods = stock.findViewById(R.id.rv);
        AppRun.waitUntil("the van's stock shows", () -> goods.getAdapter().getItemCount() == 2);
        // 生单 first shows a confirmation dialog; only its positive button opens the delivery screen
        // followed next.
        AppRun.click(stock, R.id.layout_generate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FragmentContentActivity delivery = AppRun.follow(FragmentContentActivity.class);
        RecyclerView lines = delivery.findViewById(R.id.rv);
        CreateOrderProductAdapter adapter = (CreateOrderProductAdapter) lines.getAdapter();
        // The buttons are checked only after every product's isGettingQTY has cleared, so they
        // reflect the book stock that arrived rather than a half-loaded screen.
        AppRun.waitUntil("the book stock arrives", () -> adapter.getItemCount() == 2
                && adapter.getProducts().stream().noneMatch(p -> p.isGettingQTY));

        // Every count equals the van's book stock.
        assertFalse(delivery.findViewById(R.id.tv_delivery).isEnabled());
        assertTrue(delivery.findViewById(R.id.tv_loss).isEnabled());
        assertTrue(delivery.findViewById(R.id.tv_overflow).isEnabled());

        // Row 0 has book stock, like every line here, so its delete must be refused.
        ErpRun.row(lines, 0).findViewById(R.id.rowDelete).performClick();
        AppRun.idle();
        assertEquals("该商品有账面库存不能删除", ShadowToast.getTextOfLatestToast());
        // The refusal leaves both lines in the adapter.
        assertEquals(2, adapter.getItemCount());
        // The delivery screen leaves the process-wide EventBus, as its onDestroy does when the
        // system destroys it, so a later run's delivery screen gets its lines.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(ErpRun.fragment(delivery,
                com.ixlevel.checkin.fragment.hh.createorder.HHCreateDeliveryFragment.class));
    }
}
