/*
 * Opens today's sale -0006 from the check list and simulates two scans of the bottle's barcode by
 * sending the scanner's broadcast. It waits until the row counts 2 and the total shows 当前验货2, then
 * submits. Finally it checks the stored bill's checked quantity on its first line and its check
 * status.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Checking goods with the handheld's scanner (Home 259 验货列表 → a sale → scan). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ScanCheckTest {

    /** What a Sunmi handheld's scanner broadcasts for a scanned code (one of the app's default PDAs). */
    static void scan(String code) {
        // The scanned code travels in the "data" extra, and idle() lets the app's receiver handle
        // it.
        AppRun.app().sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", code));
        AppRun.idle();
    }

    @Test
    public void eachScanOfTheBottlesBarcodeChecksOneBottle() {
        MainActivity main = AppRun.signIn();
        ContainerActivity checks = Erp.tapTile(main, 259);
        String number = "XSD-" + HistoryTest.today() + "-0006";
        Erp.waitForText(checks, number);
        Erp.tapText(number);

        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "矿泉水550ml");
        // The same barcode is scanned twice, and each scan adds one to the matching row, so the
        // row reaches 2.
        scan("6901234567890");
        scan("6901234567890");
        AppRun.print("scanned", detail);
        AppRun.waitUntil("the row counts two bottles", () -> {
            // A frame: the list binds the row again.
            Erp.waitForText(detail, "矿泉水550ml");
            // The quantity view is looked up again on every poll, because the row can be bound
            // again between frames.
            return "2".equals(((android.widget.TextView) detail.findViewById(R.id.et_qty_num)).getText().toString());
        });
        assertTrue(((android.widget.TextView) detail.findViewById(R.id.tv_total_product)).getText().toString().contains("当前验货2"));
        AppRun.click(detail, R.id.tv_submit);
        // The check is sent when the detail finishes itself after submit.
        AppRun.waitUntil("the check is sent", detail::isFinishing);

        JsonObject bill = AppRun.server().store.find("HHBill", "Number", number);
        // CheckedQty on the first line equals the two scans, and the bill's CheckStatus is stored
        // as 2.
        assertEquals(2.0, bill.getAsJsonArray("Lines").get(0).getAsJsonObject().get("CheckedQty").getAsDouble(), 0);
        assertEquals(2, bill.get("CheckStatus").getAsInt());
    }
}
