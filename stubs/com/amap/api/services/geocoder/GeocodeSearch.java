// Stand-in for the AMap search SDK's GeocodeSearch (reverse geocoding). There is no address
// service here: the run gives the addresses it knows with the stand-in-only addAddress. A query
// takes the known address nearest to its point within its radius (or an empty address when there
// is none) and lists the known POIs within the radius, nearest first; the answer comes on the main
// looper with code 1000. Points are taken as they are, with no coordinate conversion.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final Map<LatLonPoint, RegeocodeAddress> KNOWN_ADDRESSES = new ConcurrentHashMap<>();

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    /** Stand-in only: the address of a place, found by queries whose radius reaches it. */
    public static void addAddress(LatLonPoint point, RegeocodeAddress address) {
        KNOWN_ADDRESSES.put(point, address);
    }

    /** Stand-in only: forgets every address added. */
    public static void clearAddresses() {
        KNOWN_ADDRESSES.clear();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, addressOf(query));
        final OnGeocodeSearchListener l = listener;
        handler.post(() -> {
            if (l != null) {
                l.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static RegeocodeAddress addressOf(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        RegeocodeAddress nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Map.Entry<LatLonPoint, RegeocodeAddress> entry : KNOWN_ADDRESSES.entrySet()) {
            double d = distance(point, entry.getKey());
            if (d <= query.getRadius() && d < nearestDistance) {
                nearest = entry.getValue();
                nearestDistance = d;
            }
        }
        RegeocodeAddress address = new RegeocodeAddress();
        if (nearest != null) {
            address.setFormatAddress(nearest.getFormatAddress());
            address.setProvince(nearest.getProvince());
            address.setCity(nearest.getCity());
            address.setDistrict(nearest.getDistrict());
        }
        address.setPois(PoiSearch.poisAround(point, query.getRadius()));
        return address;
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
