/*
 * Checks that the staff map marks a colleague at their latest reported place, not an earlier one.
 * Two GPSData rows for employee 20652 are seeded for today: one early in the day and one at the
 * current time. After the directory has loaded the staff, 轨迹查询's right-hand button opens the map.
 * Its markers are polled until one is titled 王五. The marker's snippet, its latitude and a
 * GetRecentLocation call show that the later row was used.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.crm.CrmRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** 轨迹查询 → the staff map: each colleague's latest reported place as a marker. */
@RunWith(RobolectricTestRunner.class)
public class StaffMapTest {

    @Test
    public void aColleaguesLatestPlaceIsMarkedOnTheMap() {
        Store store = AppRun.server().store;
        // The first ten characters of Store.now() are its date part, so today + " 00:05:00" is a
        // time early on the same day.
        String today = Store.now().substring(0, 10);
        store.insert("GPSData", Store.row("EmployeeID", 20652, "Time", today + " 00:05:00", "Address", "王五早先位置",
                "Latitude", 39.80, "Longitude", 116.30, "Note", "staff-map"));
        // This row is stamped with the current time, so it is the later of the two and the one the
        // marker must show.
        store.insert("GPSData", Store.row("EmployeeID", 20652, "Time", Store.now(), "Address", "王五最新位置",
                "Latitude", 39.85, "Longitude", 116.35, "Note", "staff-map"));

        MainActivity main = AppRun.signIn();
        // The directory leaves the company's people in the phone's staff table.
        ContainerActivity directory = AppRun.openVisitTile(main, "通讯录");
        AppRun.waitUntil("the directory lists 王五", () -> CrmRun.scrollTo(directory.findViewById(R.id.contacts_listview_people), "王五"));

        AppRun.tapVisitTile(main, "轨迹查询");
        ContainerActivity tracks = AppRun.follow(ContainerActivity.class);
        AppRun.click(tracks, R.id.location_right);
        FragmentContentActivity staff = AppRun.follow(FragmentContentActivity.class);
        MapView map = staff.findViewById(R.id.mapview);
        // One-slot array so the polling lambda can hand the marker out; the loop keeps the last
        // marker titled 王五.
        Marker[] wang = new Marker[1];
        AppRun.waitUntil("王五 is on the map", () -> {
            for (Marker m : map.getMap().getMarkers()) if ("王五".equals(m.getTitle())) wang[0] = m;
            return wang[0] != null;
        });
        assertTrue(wang[0].getSnippet(), wang[0].getSnippet().endsWith("王五最新位置"));
        // The two rows are 0.05 degrees of latitude apart (39.80 and 39.85), so a tolerance of
        // 0.01 tells them apart.
        assertEquals(39.85, wang[0].getPosition().latitude, 0.01);
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetRecentLocation")));
    }
}
