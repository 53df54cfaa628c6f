/*
 * Checks ClientStatusDao on the app database. A BatteryLowReceiver broadcast stores one status and
 * a second is inserted by hand. Both are read back in order before the older one is removed with
 * deleteUpTo.
 */
package com.ixlevel.checkin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.database.dao.ClientStatusDao;
import com.ixlevel.checkin.entity.ClientStatus;
import com.ixlevel.checkin.receiver.BatteryLowReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app database keeps the client statuses that receivers store while offline, until sent. */
@RunWith(RobolectricTestRunner.class)
public class CheckInDatabaseHelperTest {

    @Test
    public void keepsOfflineStatusesUntilTheyAreSent() {
        Context context = RuntimeEnvironment.getApplication();
        new BatteryLowReceiver().onReceive(context, new Intent(Intent.ACTION_BATTERY_LOW));
        ClientStatus later = new ClientStatus();
        // Long.MAX_VALUE - 1 puts this record ID above the receiver's. It is therefore read second
        // and stays after deleteUpTo removes everything up to the receiver's ID.
        later.ClientRecordID = Long.MAX_VALUE - 1;
        later.CreateDate = "2026-12-14 09:00:00";
        later.Description = "网络已断开";
        ClientStatusDao dao = new ClientStatusDao(context);
        dao.insertClientStatus(later);

        // At most 10 are asked for, and the two stored come back with the receiver's 手机当前电量低
        // first.
        List<ClientStatus> kept = dao.getClientStatuses(10);
        assertEquals(2, kept.size());
        assertEquals("手机当前电量低", kept.get(0).Description);
        assertEquals("网络已断开", kept.get(1).Description);

        // Once the oldest is sent, only the later one stays for the next upload.
        assertEquals(1, dao.deleteUpTo(kept.get(0).ClientRecordID));
        List<ClientStatus> left = dao.getClientStatuses(10);
        assertEquals(1, left.size());
        assertTrue(left.get(0).ClientRecordID > kept.get(0).ClientRecordID);
    }

}
