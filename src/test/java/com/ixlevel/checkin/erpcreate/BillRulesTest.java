/*
 * Two refusals on ERP create screens. Each test signs in, opens a tile with ErpRun.openTile, takes
 * the bill fragment from ErpRun.page, and triggers an action the screen must refuse. The refusal
 * shows in the toast text and in Robolectric reporting no further started activity.
 */
package com.ixlevel.checkin.erpcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateGeneralCostFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateReceiptAndPayChild1Fragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateReceiptAndPayFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the create screens refuse before a bill reaches the confirm page. */
@RunWith(RobolectricTestRunner.class)
public class BillRulesTest {

    @Test
    public void aReceiptAsksForItsUnitBeforeAnAccount() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 9);
        HHCreateReceiptAndPayFragment bill = ErpRun.page(screen, HHCreateReceiptAndPayFragment.class, 4);
        // The account selector lives in the bill's child fragment, so the click goes to that
        // fragment's view.
        HHCreateReceiptAndPayChild1Fragment accounts = ErpRun.child(bill, HHCreateReceiptAndPayChild1Fragment.class);
        AppRun.click(accounts.requireView(), R.id.selectAccountLayout);
        // No unit has been chosen, so tapping the account field is refused with 请先选择往来单位.
        assertEquals("请先选择往来单位", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity is null when no activity start is pending, showing that the
        // refused tap opened nothing.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void anExpenseLineWithoutAnAmountIsRefused() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 19);
        HHCreateGeneralCostFragment bill = ErpRun.page(screen, HHCreateGeneralCostFragment.class, 35);
        // The add-account button is used only after the fragment's orderSetting field holds the
        // bill settings.
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.add_account_button);
        ErpRun.pickAccount(screen, "差旅费");
        AppRun.click(bill.requireView(), R.id.confirm_button);
        // The 差旅费 account was added with no amount typed, so confirming is refused with the
        // zero-amount toast and nothing is started.
        assertEquals("账户金额不能为0,请录入金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
