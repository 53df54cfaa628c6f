/*
 * Gives a store without a position a place picked on the map. The geocoder is first loaded with
 * the tapped point's address and with the province, city and district centres. The store page's
 * address row then opens the map picker, the tapped point is confirmed, and the result goes back
 * to the store page, which saves it. The test then checks the kept coordinates, address and
 * district, and that, once reopened, the page's map marks the store within 0.01° of the tap.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SelectLocOnMapActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A store with no position gets one: its page's 地址 row opens the map, the point picked there is kept and the store's map shows it. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocationTest {
    /**
     * The name of a store that has no position yet. Its page therefore shows the address row and
     * hides the map row.
     */
    static final String STORE = "待定位便利店";

    @After
    public void forgetPlaces() {
        // Removes the addresses and districts registered for the test, along with any position, so
        // later tests do not see them.
        GeocodeSearch.clearAddresses();
        DistrictSearch.clearDistricts();
        com.amap.api.location.AMapLocationClient.setCurrentLocation(null);
    }

    /**
     * Registers a district by name, level and centre, so that the district search can answer for
     * it.
     */
    static void district(String name, String level, double lat, double lng) {
        DistrictItem d = new DistrictItem();
        d.setName(name);
        d.setLevel(level);
        d.setCenter(new LatLonPoint(lat, lng));
        DistrictSearch.addDistrict(d);
    }

    /**
     * Waits for the store in the given list, opens its page, and returns the page once the store's
     * name shows.
     */
    static FragmentContentActivity openStore(ContainerActivity list) {
        AppRun.waitUntil("the store is listed", () -> Patrol.row(list.getWindow().getDecorView(), Patrol.store(STORE)) != null);
        Patrol.tapRow(list, Patrol.store(STORE));
        FragmentContentActivity home = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the store page shows the store", () -> AppRun.texts(home).contains(STORE));
        return home;
    }

    @Test
    public void aPointPickedOnTheMapBecomesTheStoresPosition() {
        // The map knows the place the user will tap, and its province, city and district.
        LatLng tap = new LatLng(30.2900, 120.1400);
        RegeocodeAddress place = new RegeocodeAddress();
        place.setFormatAddress("浙江省杭州市西湖区文一路 200 号");
        place.setProvince("浙江省");
        place.setCity("杭州市");
        place.setDistrict("西湖区");
        // Registers the address for exactly the tap's coordinates, so that the reverse geocode of
        // the clicked point returns this place.
        GeocodeSearch.addAddress(new LatLonPoint(tap.latitude, tap.longitude), place);
        district("浙江省", "province", 30.2670, 120.1530);
        district("杭州市", "city", 30.2740, 120.1550);
        district("西湖区", "district", 30.2590, 120.1300);

        ContainerActivity list = AppRun.openVisitTile("门店管理");
        FragmentContentActivity home = openStore(list);
        // With no position, the address row is offered and the map row is hidden. After saving,
        // the page opened again must show the map row.
        assertEquals(View.VISIBLE, home.findViewById(R.id.address_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.map_layout).getVisibility());

        AppRun.click(home, R.id.address_layout);
        SelectLocOnMapActivity picker = AppRun.follow(SelectLocOnMapActivity.class);
        ((MapView) picker.findViewById(R.id.map)).getMap().performMapClick(tap);
        AppRun.waitUntil("the picked place's address shows", () -> AppRun.texts(picker).contains("浙江省杭州市西湖区文一路 200 号"));
        // Lets any queued work from the address lookup finish before the select button reads the
        // pick.
        AppRun.idle();
        AppRun.click(picker, R.id.SelectButton);
        // If the picker refused the pick, its toast is included in the failure message.
        assertTrue("the picker closes (" + ShadowToast.getTextOfLatestToast() + ")", picker.isFinishing());
        // The store page receives the picked point as its activity result, and only then does it
        // save it.
        AppRun.returnResult(home, picker);
        AppRun.waitUntil("the position is kept", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject kept = AppRun.server().store.find("Store", "ID", 7002);
        // The tap was at 30.2900, 120.1400. A 0.01 tolerance accepts it whatever rounding the save
        // applies.
        assertEquals(30.29, kept.get("Latitude").getAsDouble(), 0.01);
        assertEquals(120.14, kept.get("Longitude").getAsDouble(), 0.01);
        assertEquals("浙江省杭州市西湖区文一路 200 号", kept.get("Address").getAsString());
        assertEquals("西湖区", kept.get("District").getAsString());

        // Opened again, the store's page offers its map, which marks the store at its new place.
        home.finish();
        FragmentContentActivity again = openStore(list);
        assertEquals(View.VISIBLE, again.findViewById(R.id.map_layout).getVisibility());
        AppRun.click(again, R.id.map_layout);
        FragmentContentActivity map = AppRun.follow(FragmentContentActivity.class);
        // Finds the MapView anywhere in the map screen's view tree, using StoreMapTest's search.
        MapView view = StoreMapTest.mapView(map.getWindow().getDecorView());
        AppRun.waitUntil("the store is marked at its new place", () -> {
            for (Marker m : view.getMap().getMarkers()) {
                // Any marker within 0.01° of the tapped point in both latitude and longitude
                // counts as the store's.
                if (Math.abs(m.getPosition().latitude - 30.29) < 0.01 && Math.abs(m.getPosition().longitude - 120.14) < 0.01) return true;
            }
            return false;
        });
    }
}
