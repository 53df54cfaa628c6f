package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.StoreDistributionQuantity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 门店分布: the stores in view are drawn on the map. */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

    @org.junit.After
    public void leaveNoPosition() {
        com.amap.api.location.AMapLocationClient.setCurrentLocation(null);
    }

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
            boolean near = Math.abs(m.getPosition().latitude - 30.28) < 0.02 && Math.abs(m.getPosition().longitude - 120.13) < 0.02;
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
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetStoreDistribution")));
    }

    /** Zoomed out to the provinces, the list shows each province's count: tapping a province goes
     *  back to the provinces on the map (the list shown before held the stores near the device). */
    @Test
    public void aProvinceTappedInTheListGoesBackToTheMap() {
        AppRun.server().store.insert("Store", standin.Store.row("ID", 7101, "CompanyID", standin.Store.COMPANY_ID, "Name", "新街口店",
                "Address", "南京市玄武区中山路 1 号", "Latitude", 32.04, "Longitude", 118.78, "Province", "江苏省", "City", "南京市"));
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        ContainerActivity map = AppRun.openVisitTile("门店分布");
        MapView view = mapView(map.getWindow().getDecorView());
        AppRun.waitUntil("the store is marked on the map", () -> marked(view, Visits.STORE));
        AppRun.click(map, R.id.toolbarLayout);
        AppRun.click(map, R.id.toggletButton);
        view.getMap().moveCamera(CameraUpdateFactory.zoomTo(5f));
        AppRun.waitUntil("the provinces are marked", () -> view.getMap().getMarkers().stream().anyMatch(m -> "江苏省".equals(m.getTitle())));
        AppRun.click(map, R.id.toolbarLayout);
        AppRun.waitUntil("the list shows the provinces", () -> Patrol.row(map.getWindow().getDecorView(), province("江苏省")) != null);
        Patrol.tapRow(map, province("江苏省"));
        assertTrue(map.getSupportFragmentManager().findFragmentByTag("NearbyStoreListFragment").isHidden());
        assertEquals(5f, view.getMap().getCameraPosition().zoom, 0.01f);
    }

    static java.util.function.Predicate<Object> province(String name) {
        return o -> o instanceof StoreDistributionQuantity && name.equals(((StoreDistributionQuantity) o).DistrictName);
    }
}
