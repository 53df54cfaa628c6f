/*
 * Checks three refusals of the create-bill screens. Each test signs in, opens a home tile, reaches
 * its bill page and makes the move the page should refuse. It then asserts the latest toast's text
 * and that no activity was started. The toast check shows the message was given, and the null
 * next-started activity shows that the flow stopped there instead of going on to a picker or the
 * confirm page.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the goods bills refuse before they reach their confirm page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBillRulesTest {

    @Test
    public void aSalesBillAsksForItsCustomerBeforeGoods() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 2);
        // The 11 passed here is the same number SalesBillTest asserts as the kept sales bill's
        // VchType.
        HHCreateOrderFragment bill = ErpRun.page(screen, HHCreateOrderFragment.class, 11);
        AppRun.click(bill.requireView(), R.id.layout_select_product);
        assertEquals("请先选择往来单位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void anExchangeAsksForItsCustomerBeforeGoods() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 4);
        HHCreateExchangeFragment bill = ErpRun.page(screen, HHCreateExchangeFragment.class, 142);
        AppRun.click(bill.requireView(), R.id.ll_add_goods);
        // The two bill pages word their refusal differently, so each test matches its own string
        // exactly.
        assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void aTransferWithinOneWarehouseIsRefused() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 11);
        // Both ends of the transfer are set to the same warehouse before any goods are added.
        HHSamePriceTransFragment bill = ErpRun.sameTransfer(screen, "门店仓", "门店仓");
        AppRun.click(bill.requireView(), R.id.ll_select_prodcut);
        // A product is picked first, so the bill is otherwise filled in when confirm is tapped.
        ErpRun.pickProduct(screen, "0000100002", 1);
        AppRun.click(bill.requireView(), R.id.tv_confirm_order);
        assertEquals("发货与收货仓库不能相同", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
