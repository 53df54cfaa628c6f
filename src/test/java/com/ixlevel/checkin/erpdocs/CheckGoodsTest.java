/*
 * Opens the check list from Home tile 259 and then the sale numbered today's date with 0004. It
 * taps plus four times and minus once, so the header shows 3 being checked, then submits. The
 * server's bill must then record 3 on its first line and CheckStatus 2. The detail's result is
 * handed back to the list, as it would be when the detail closes, and the list then shows 验货中.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Check goods against a document (Home 259 验货列表): a saved sale is checked in part. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CheckGoodsTest {

    @Test
    public void threeOfTenBottlesAreChecked() {
        MainActivity main = AppRun.signIn();
        ContainerActivity checks = Erp.tapTile(main, 259);
        String number = "XSD-" + HistoryTest.today() + "-0004";
        Erp.waitForText(checks, number);
        AppRun.print("checks", checks);
        Erp.tapText(number);

        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "矿泉水550ml");
        // The count starts at 0: four taps up and one down give 4 − 1 = 3, which the header check
        // below relies on.
        for (int i = 0; i < 4; i++) AppRun.click(detail, R.id.iv_qty_plus);
        AppRun.click(detail, R.id.iv_qty_reduce);
        AppRun.print("checking", detail);
        // The header counts the bottles being checked.
        assertTrue(((android.widget.TextView) detail.findViewById(R.id.tv_total_product)).getText().toString().contains("当前验货3"));
        AppRun.click(detail, R.id.tv_submit);
        // The detail finishes only after the check is sent, so waiting on isFinishing also waits
        // for the server's answer.
        AppRun.waitUntil("the check is sent", detail::isFinishing);

        JsonObject bill = AppRun.server().store.find("HHBill", "Number", number);
        // The first line's CheckedQty must equal the 3 sent, exactly.
        assertEquals(3.0, bill.getAsJsonArray("Lines").get(0).getAsJsonObject().get("CheckedQty").getAsDouble(), 0);
        assertEquals(2, bill.get("CheckStatus").getAsInt());

        // The detail's result code and intent are delivered to the list by hand, under the
        // detail's own intent, as the system does when a started-for-result screen closes.
        ShadowActivity answer = Shadows.shadowOf(detail);
        Shadows.shadowOf(checks).receiveResult(detail.getIntent(), answer.getResultCode(), answer.getResultIntent());
        AppRun.idle();
        Erp.waitForText(checks, "验货中");
        // The customer's name confirms that the row shown is the bill just checked.
        assertTrue(AppRun.texts(checks).stream().anyMatch(t -> t.contains("华联超市")));
    }
}
