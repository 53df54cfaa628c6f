/*
 * Opens the store-distribution map at a device position near the seeded store, then waits until a
 * marker stands for that store, either its own titled marker or a nearby cluster. It also confirms
 * that the distribution was requested from the server. mapView and marked are also used by
 * StoreLocationTest to find a screen's map.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 门店分布: the stores in view are drawn on the map. */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

    @org.junit.After
    public void leaveNoPosition() {
        // Clears the position set by Patrol.locateAt so it cannot reach later tests.
        com.amap.api.location.AMapLocationClient.setCurrentLocation(null);
    }

    /**
     * Searches the view tree depth first and returns the first MapView found, or null if there is
     * none. Children are searched in index order.
     */
    static MapView mapView(View v) {
        if (v instanceof MapView) return (MapView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView m = mapView(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }

    /** A marker at the store: its own (titled with its name) or, zoomed out, the count of a cluster (snippet "-1"). */
    static boolean marked(MapView map, String store) {
        for (Marker m : map.getMap().getMarkers()) {
            // Near means within 0.02° of 30.28, 120.13 on both axes. A marker at 30.2801, 120.1301
            // differs by 0.0001 and counts as near.
            boolean near = Math.abs(m.getPosition().latitude - 30.28) < 0.02 && Math.abs(m.getPosition().longitude - 120.13) < 0.02;
            // A titled marker counts wherever it is. A cluster marker counts only when it is near.
            if (store.equals(m.getTitle()) || (near && "-1".equals(m.getSnippet()))) return true;
        }
        return false;
    }

    @Test
    public void theStoreMapMarksTheSeededStore() {
        // The map opens at the device's position, near the store.
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        ContainerActivity map = AppRun.openVisitTile("门店分布");
        MapView view = mapView(map.getWindow().getDecorView());
        AppRun.waitUntil("the store is marked on the map", () -> marked(view, Visits.STORE));
        // A marker alone could have come from elsewhere. This check proves the distribution
        // request was made.
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetStoreDistribution")));
    }
}
