/*
 * Runs a whole store visit in one pass, so check-in and check-out are tested together.
 * Patrol.locateAt sets the position first, and Visits opens the patrol screen and checks in,
 * returning the visit record the server kept. Check-out then goes through the same position
 * screen. The returned record is polled until it gains CheckOutTime, and then the screen's
 * check-out time is checked.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Visiting a store: from the store list to its home page, check in at the store, check out. */
@RunWith(RobolectricTestRunner.class)
public class PatrolVisitTest {

    @After
    public void leaveNoPosition() {
        // Clears the position set by Patrol.locateAt so it cannot reach later tests.
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void checkingInAndOutAtAStoreIsKept() {
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        FragmentContentActivity patrol = Visits.openPatrol();

        JsonObject visit = Visits.checkIn(patrol);
        AppRun.print("checked in", patrol);
        // A non-empty CheckInTime and an address containing the located street show that the
        // position screen's result reached the server.
        assertFalse(visit.get("CheckInTime").getAsString().isEmpty());
        assertTrue(visit.get("CheckInAddress").getAsString().contains("文三路"));

        AppRun.click(patrol, R.id.check_out);
        FragmentContentActivity out = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the position is found", () -> AppRun.texts(out).stream().anyMatch(t -> t.contains("文三路")));
        AppRun.click(out, R.id.bt_confirm_location);
        // Hands the confirmed position back to the patrol screen as its activity result. Without
        // it, the check-out request is never made.
        AppRun.returnResult(patrol, out);
        AppRun.waitUntil("the check-out is kept", () -> visit.has("CheckOutTime"));
        AppRun.waitUntil("the check-out shows", () -> ((TextView) patrol.findViewById(R.id.tv_check_out_time)).getText().length() > 0);
        // Once the visit is checked out, its State must read 1.
        assertEquals(1, visit.get("State").getAsInt());
    }
}
