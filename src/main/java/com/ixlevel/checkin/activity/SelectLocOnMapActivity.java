/*
 * Lets the user pick a point on an AMap map and returns it to the calling screen with its address
 * and the names and centre coordinates of its province, city and district. The starting point
 * comes from the intent's latitude and longitude extras or, failing that, from one device location
 * fix. After that, a map tap or a search result picks a new point. Each pick goes through
 * selectLocation, which starts an asynchronous reverse geocode. Its callback fills the address and
 * region names and starts up to three district searches, whose listeners fill the region centres.
 * submitSelection reads this shared state and returns a result only once the address, names and
 * centres are all set.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.fragment.SearchAreaFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * Coordinates stay in map coordinates while on screen and are converted to GPS coordinates only
 * when the result is built.
 */
@PageTitle("选取地图位置页")
public class SelectLocOnMapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, DistrictSearch.OnDistrictSearchListener {

    /**
     * These intent keys are used both to read the starting point and to write the chosen point and
     * address into the result.
     */
    public static String LATITUDE_EXTRA = "INTENT_KEY_LATITUDE";
    public static String LONGITUDE_EXTRA = "INTENT_KEY_LONGITUDE";
    public static String ADDRESS_EXTRA = "INTENT_KEY_ADDRESS";
    /** The same keys, under the names the store screens use. */
    public static String LATITUDE = LATITUDE_EXTRA;
    public static String LONGITUDE = LONGITUDE_EXTRA;
    public static String ADDRESS = ADDRESS_EXTRA;

    /**
     * The selected point in map coordinates. It is null until a point is picked, and
     * submitSelection refuses to return without it.
     */
    private LatLng latLng;
    private AMap map;
    private MapView mapView;
    public LoadingDialog loadingDialog;
    private TextView addressText;
    private TextView poiText;

    /**
     * Formatted address of the selected point. selectLocation empties it and only a successful
     * reverse geocode refills it, so an empty value means the lookup is pending or failed.
     */
    private String address;
    /**
     * Region names from the last reverse geocode. They start empty so the province listener can
     * tell that no city is known yet.
     */
    private String city = "";
    private String province = "";
    private String district = "";

    /**
     * Centres from the region lookups, in map coordinates. A value of 0 means the lookup has not
     * answered since the last geocode, and submitSelection treats that as missing.
     */
    public double provinceLat;
    public double provinceLon;
    public double cityLat;
    public double cityLon;
    public double districtLat;
    public double districtLon;

    /**
     * 地图点击事件
     */
    private AMap.OnMapClickListener mapClickListener = this::selectLocation;

    private LocationManager2 locationHelper = LocationManager2.getInstance(CheckInApplication.getInstance());
    /**
     * Takes only the first fix: it converts the fix to map coordinates, centres the camera, stops
     * locating and selects the point as if it had been tapped.
     */
    private LocationManager2.LocationListener locationListener = new LocationManager2.LocationListener() {
        @Override
        public void onLocationChanged(double latitude, double longitude, double altitude, String addr, String addrPrivince, double speed, double bearing) {
            latLng = CoordinateUtils.toMapLatLng(latitude, longitude);
            MapHelper.moveCamera(latLng, map);
            locationHelper.stop();
            selectLocation(latLng);
        }
    };

    /**
     * Stores the centre of the first matching district item as the province centre. When the
     * geocode gave an empty city, the province name and centre stand in for the city, so province
     * "X" with city "" ends as city "X".
     */
    private DistrictSearch.OnDistrictSearchListener provinceSearchListener = new DistrictSearch.OnDistrictSearchListener() {
        public void onDistrictSearched(DistrictResult districtResult) {
            if (districtResult != null && !districtResult.getDistrict().isEmpty()) {
                DistrictItem districtItem = districtResult.getDistrict().get(0);
                if (districtItem == null) {
                    return;
                }
                LatLonPoint centPt = districtItem.getCenter();
                provinceLat = centPt.getLatitude();
                provinceLon = centPt.getLongitude();
                if (city.isEmpty()) {
                    cityLat = provinceLat;
                    cityLon = provinceLon;
                    city = province;
                }
            }
        }
    };

    /**
     * Stores the centre of the first matching item as the city centre. An empty result or a null
     * first item leaves it at 0.
     */
    private DistrictSearch.OnDistrictSearchListener citySearchListener = new DistrictSearch.OnDistrictSearchListener() {
        public void onDistrictSearched(DistrictResult districtResult) {
            if (districtResult != null && !districtResult.getDistrict().isEmpty()) {
                DistrictItem districtItem = districtResult.getDistrict().get(0);
                if (districtItem == null) {
                    return;
                }
                LatLonPoint centPt = districtItem.getCenter();
                cityLat = centPt.getLatitude();
                cityLon = centPt.getLongitude();
            }
        }
    };

    /**
     * Works like the city listener, but stores the district centre.
     */
    private DistrictSearch.OnDistrictSearchListener districtSearchListener = new DistrictSearch.OnDistrictSearchListener() {
        public void onDistrictSearched(DistrictResult districtResult) {
            if (districtResult != null && !districtResult.getDistrict().isEmpty()) {
                DistrictItem districtItem = districtResult.getDistrict().get(0);
                if (districtItem == null) {
                    return;
                }
                LatLonPoint centPt = districtItem.getCenter();
                districtLat = centPt.getLatitude();
                districtLon = centPt.getLongitude();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * The map view is paused before the activity's own pause runs, the reverse of the order in
     * onResume.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops locating and detaches the listener first, so a late fix no longer moves the camera
        // of a destroyed map.
        locationHelper.stop();
        locationHelper.setListener(null);
        mapView.onDestroy();
        super.onDestroy();
    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_location);
        mapView = findViewById(R.id.map);
        // The map view needs onCreate with the saved state before getMap is called below.
        mapView.onCreate(savedInstanceState);// 必须要写

        addressText = findViewById(R.id.AddressTextView);
        poiText = findViewById(R.id.PoiTextView);

        map = mapView.getMap();
        // Taps on the map go straight to selectLocation.
        map.setOnMapClickListener(mapClickListener);
        map.getUiSettings().setZoomControlsEnabled(false);

        initSystemBar();

        loadingDialog = new LoadingDialog(this);

        findViewById(R.id.SearchButton).setOnClickListener(this::onClick);
    }

    private void loadIntentLocation() {
        double naviLatitude = getIntent().getDoubleExtra(LATITUDE_EXTRA, 0);
        double naviLongitude = getIntent().getDoubleExtra(LONGITUDE_EXTRA, 0);

        // Only strictly positive coordinates count as given. A missing extra reads as 0, and a
        // zero or negative value also falls back to a device location fix.
        if (naviLatitude > 0 && naviLongitude > 0) {
            latLng = CoordinateUtils.toMapLatLng(naviLatitude, naviLongitude);
            MapHelper.moveCamera(latLng, map);
            // Runs the click listener so the intent's point is geocoded and marked exactly like a
            // tap.
            mapClickListener.onMapClick(latLng);
        } else {
            locationHelper.setListener(locationListener);
            locationHelper.start();
        }

        ToastUtils.show(R.string.select_loc_tips);
    }

    private void initialize(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        loadIntentLocation();
    }

    /**
     * Cancel finishes with no result set. Search opens the area search with the current city under
     * key "city" and request code 1, which onActivityResult handles.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.CancelButton:
                finish();
                break;
            case R.id.SelectButton:
                submitSelection();
                break;
            case R.id.SearchButton:
                Bundle bundle = new Bundle();
                bundle.putString("city", city);
                startFragmentWithExtras(bundle, SearchAreaFragment.class, 1);
            default:
                break;
        }
    }

    /**
     * Builds and returns the result once the selection is complete. Otherwise it shows a toast and
     * keeps the screen open.
     */
    private void submitSelection() {
        if (latLng == null) {
            ToastUtils.show(R.string.srm_choose_map_position);
            return;
        }

        // The address is emptied whenever a point is picked, so this check also blocks a submit
        // made before the reverse geocode answered.
        if (address == null || address.equals("")) {
            ToastUtils.show(R.string.srm_choose_map_position);
            return;
        }

        // A point with no district takes the city's name and centre. For example, district "" with
        // city "C" centred at (31.2, 121.4) returns District "C" with that centre.
        if (StringUtils.isEmpty(district)){
            district = city;
            districtLat = cityLat;
            districtLon = cityLon;
        }

        // A zero centre means its district search has not answered, or found nothing, since the
        // last geocode. Submitting too early therefore shows an error instead of returning partial
        // centres.
        if (StringUtils.isEmpty(province) ||
                StringUtils.isEmpty(city) ||
                StringUtils.isEmpty(district) ||
                provinceLat==0.0 ||
                provinceLon==0.0 ||
                cityLat==0.0 ||
                cityLon==0.0 ||
                districtLat==0. ||
                districtLon==0.){
            ToastUtils.show(R.string.select_loc_error);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("Province",province);
        bundle.putString("City",city);
        bundle.putString("District",district);
        // Each centre is converted from map to GPS coordinates and rounded with NumberUtils.round
        // before it is stored.
        bundle.putDouble("ProvinceCenterLat",NumberUtils.round(CoordinateUtils.toGpsLatitude(provinceLat,provinceLon)));
        bundle.putDouble("ProvinceCenterLon",NumberUtils.round(CoordinateUtils.toGpsLongitude(provinceLat,provinceLon)));
        bundle.putDouble("CityCenterLat",NumberUtils.round(CoordinateUtils.toGpsLatitude(cityLat,cityLon)));
        bundle.putDouble("CityCenterLon",NumberUtils.round(CoordinateUtils.toGpsLongitude(cityLat,cityLon)));
        bundle.putDouble("DistrictCenterLat",NumberUtils.round(CoordinateUtils.toGpsLatitude(districtLat,districtLon)));
        bundle.putDouble("DistrictCenterLon",NumberUtils.round(CoordinateUtils.toGpsLongitude(districtLat,districtLon)));

        Intent intent = new Intent();
        // The chosen point goes back under the same keys that supplied the starting point,
        // converted to GPS coordinates and rounded.
        intent.putExtra(LATITUDE_EXTRA, NumberUtils.round(CoordinateUtils.toGpsLatitude(latLng.latitude, latLng.longitude)));
        intent.putExtra(LONGITUDE_EXTRA, NumberUtils.round(CoordinateUtils.toGpsLongitude(latLng.latitude, latLng.longitude)));
        intent.putExtra(ADDRESS_EXTRA, address);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only request code 1 with a PoiItem under "search_result" is used. A missing intent, missing
     * extras or any other value leaves the selection unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null){
            return;
        }
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle == null){
                return;
            }
            Object o = bundle.get("search_result");
            if(o instanceof PoiItem) {
                PoiItem poiItem = (PoiItem) o;
                LatLonPoint point = poiItem.getLatLonPoint();
                // The POI's point is used as a map LatLng without conversion and is then handled
                // like a tap.
                latLng = new LatLng(point.getLatitude(), point.getLongitude());
                MapHelper.moveCamera(latLng, map);
                mapClickListener.onMapClick(latLng);
            }
        }
    }

    /**
     * Shows the loading dialog until the reverse geocode answers. It clears the old address so
     * submitSelection waits for the new one, and clears the map so only the new marker stays.
     */
    private void selectLocation(LatLng selectLatLng) {
        loadingDialog.show();
        address = "";
        latLng = selectLatLng;
        map.clear();
        searchAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
        MapHelper.addMarker(selectLatLng, map);
    }

    public void searchAddress(LatLonPoint point) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Reverse geocodes within a 200 metre radius, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * On a failure code, or a result without a formatted address, an error toast shows and the
     * address stays empty from selectLocation, so the point cannot be submitted. The loading
     * dialog is dismissed in every case.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS){
            ToastUtils.showError(R.string.map_load_failed);
        } else {
            if (regeocodeResult != null &&
                    regeocodeResult.getRegeocodeAddress() != null &&
                    regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                addressText.setText(address);
                ArrayList<PoiItem> poiItemArrayList = new ArrayList<>();
                poiItemArrayList = (ArrayList<PoiItem>)regeocodeResult.getRegeocodeAddress().getPois();
                // Shows the first nearby POI, or a no-nearby text when the list is empty.
                if (poiItemArrayList.size() == 0)
                {
                    poiText.setText(R.string.no_near_beside);
                } else {
                    poiText.setText(poiItemArrayList.get(0).toString());
                }
                province = regeocodeResult.getRegeocodeAddress().getProvince();
                city = regeocodeResult.getRegeocodeAddress().getCity();
                district = regeocodeResult.getRegeocodeAddress().getDistrict();
                // Every successful geocode starts fresh district lookups. The old centres are reset
                // here so that submitSelection waits for this point's lookups.
                provinceLat = 0;
                provinceLon = 0;
                cityLat = 0;
                cityLon = 0;
                districtLat = 0;
                districtLon = 0;
                // The province search always runs; the city and district searches run only when
                // the geocode named them. The three answers arrive independently and in any order.
                searchDistrict(province, 1, "province");
                if (city != null && !city.equals("")) {
                    searchDistrict(city, 2, "city");
                }
                if (!StringUtils.isEmpty(district)) {
                    searchDistrict(district, 3, "district");
                }
            } else {
                ToastUtils.showError(R.string.map_address_failed);
            }
        }
        loadingDialog.dismiss();
    }

    /**
     * level picks which listener stores the result: 1 for province, 2 for city, 3 for district.
     * keywordsLevel is passed to the query as its keyword level, and each call creates its own
     * search on the application context.
     */
    private void searchDistrict(String location, int level, String keywordsLevel){
        DistrictSearch search = new DistrictSearch(getApplicationContext());
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(location);
        query.setShowBoundary(true);
        query.setKeywordsLevel(keywordsLevel);
        search.setQuery(query);
        if (level == 1) {
            search.setOnDistrictSearchListener(provinceSearchListener);
        } else if (level == 2) {
            search.setOnDistrictSearchListener(citySearchListener);
        } else if (level == 3) {
            search.setOnDistrictSearchListener(districtSearchListener);
        }
        search.searchDistrictAnsy();
    }

    /**
     * Required by the listener interfaces and left empty. Forward geocoding is not used, and
     * district searches report to the per-level listeners rather than to the activity.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

    }
}
