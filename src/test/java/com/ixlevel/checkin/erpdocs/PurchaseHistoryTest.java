/*
 * Signs in, then starts FragmentContentActivity directly with the fragment's class name and the
 * store id as extras, without the store home screen. It waits for a document marked 已过账 and checks
 * that a text names the customer.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.hh.product.HHOrderHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A customer's purchase history: the store home's order tab (HHOrderHistoryFragment), opened here
 *  with the argument the store home gives it (the store's trading unit). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PurchaseHistoryTest {

    @Test
    public void theCustomersSalesAreListed() {
        AppRun.signIn();
        Intent intent = new Intent(AppRun.app(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHOrderHistoryFragment.class.getName());
        // This id is the only input. The list must then show 华联超市.
        intent.putExtra("ORDERHISTORY_STORE_ID", "0000100001");
        // AppRun.start launches the built intent directly, with no tap on any tile.
        Activity history = AppRun.start(intent);
        // Newest first: other areas' documents to the same customer may come before its sales.
        Erp.waitForText(history, "已过账");
        AppRun.print("purchase history", history);
        // Matched as part of any text, since the name may sit inside a longer label.
        assertTrue(AppRun.texts(history).stream().anyMatch(t -> t.contains("华联超市")));
    }
}
