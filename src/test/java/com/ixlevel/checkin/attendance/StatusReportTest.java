/*
 * Sends three system broadcasts after sign-in: low battery, a connectivity change and airplane
 * mode switched on. It checks that the phone keeps at least three statuses through
 * ClientStatusDao. Then it starts MainActivity again and waits until the server's ClientStatus
 * table has a row for each event and the phone's own table is empty. The statuses must therefore
 * be reported from the next start, not when they happen.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.database.dao.ClientStatusDao;
import com.ixlevel.checkin.newhh.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** Background status reporting: the phone's low battery, network changes and airplane mode are kept, then reported when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class StatusReportTest {

    @Test
    public void lowBatteryAndANetworkChangeAreReportedAtTheNextStart() throws InterruptedException {
        AppRun.signIn();
        // A phone's events come at different moments: the app keys each status by the millisecond
        // it was kept (java.util's clock), and a second one in the same millisecond is refused.
        for (Intent event : new Intent[]{new Intent(Intent.ACTION_BATTERY_LOW), new Intent("android.net.conn.CONNECTIVITY_CHANGE"),
                new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true)}) {
            AppRun.app().sendBroadcast(event);
            // Idling lets the receiver handle this event before the next broadcast is sent.
            AppRun.idle();
            Thread.sleep(2);
        }
        // At least three, not exactly three, so statuses kept by other means do not fail the
        // check; 10 is the most the DAO is asked for.
        assertTrue(new ClientStatusDao(AppRun.app()).getClientStatuses(10).size() >= 3);

        // The app is started again: the main screen sends what the phone kept.
        AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        // Each text must appear in some ClientStatus row's description; the wait ends only when
        // all three have arrived.
        AppRun.waitUntil("the statuses are reported", () -> !reported("手机当前电量低").isEmpty()
                && !reported("GPS").isEmpty() && !reported("打开了飞行模式").isEmpty());
        AppRun.waitUntil("the phone lets go of them", () -> new ClientStatusDao(AppRun.app()).getClientStatuses(10).isEmpty());
    }

    /**
     * Keeps only rows for employee 20650 whose description contains the text, so other employees'
     * statuses do not count.
     */
    private static List<JsonObject> reported(String text) {
        return AppRun.server().store.where("ClientStatus", r -> Store.integer(r, "EmployeeID") == 20650
                && Store.text(r, "Description").contains(text));
    }
}
