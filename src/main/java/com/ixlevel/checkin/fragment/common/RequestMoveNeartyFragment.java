/*
 * Shows stores on a map around the user's position: individual store markers when zoomed in,
 * district-level aggregates when zoomed out. initMap wires the map view, the location manager and
 * a StoreMapNavigator, which loads data and posts results back through uiHandler; its message
 * codes drive marker redraws, the first-screen store load after a fix, and showing or hiding the
 * locate button. onCameraChangeFinish picks the data source from the zoom: once located and at
 * zoom 11 or more it loads stores inside the visible rectangle, otherwise it starts a
 * reverse-geocode whose callback loads country, province or city aggregates. When a Store argument
 * is given, that one store is pinned and camera-driven reloads are skipped.
 */
package com.ixlevel.checkin.fragment.common;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.enmu.DistrictLevelEnum;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.StoreDistributionQuantity;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.dialog.MapTypeDialogFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.MarkerCluster;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StoreMapNavigator;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.AddressInfo;

import java.util.ArrayList;

/**
 * Registers itself as the map's marker-click and camera-change listener, the location manager's
 * listener and the reverse-geocode listener, so every callback below runs against the fields
 * shared here.
 */
@ContentView
public class RequestMoveNeartyFragment extends Fragment implements MapTypeDialogFragment.MapTypeSelectListener,
        LocationManager2.LocationListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    MapView mapView;
    AMap map;
    LocationManager2 locationManager;
    ImageButton locateButton;

    /**
     * Rebuilt on every location fix and cleared by requestLocation; while null, the locate button
     * and the fix-arrived message do nothing.
     */
    protected AddressInfo currentAddress;
    /**
     * Holds the coordinates of the first fix only, used as the origin when a store's distance is
     * computed in onMarkerClick.
     */
    protected GPSData gpsData;
    /**
     * Passed to locationManager.request; read from preferences in initMap and replaced by
     * onMapTypeSelected.
     */
    private int defaultLocation;
    /**
     * Becomes true after the first fix; gates the one-time zoom in refreshCurrentMarker and the
     * bounds-based loading in onCameraChangeFinish.
     */
    private boolean hasLocated;
    StoreMapNavigator mapController;

    private Projection projection;
    /**
     * Kept from onCreateView because mapView.onCreate only runs later, in initMap.
     */
    private Bundle savedState;
    private GeocodeSearch geocodeSearch;

    /**
     * Region covered by the last bounds load; a camera stop whose view lies inside it only
     * refreshes markers instead of reloading stores.
     */
    private LatLngBounds lastBounds;
    private LatLng topRightLatLng;
    private LatLng bottomLeftLatLng;

    private String keyword;
    private int searchRadius;
    /**
     * Filter handed to every navigator load; stays null until setStoreAdapter is called.
     */
    private FilterSelection storeAdapter;
    /**
     * Non-null means single-store mode, where the map shows only this store and ignores
     * camera-driven reloads.
     */
    private Store store;
    /**
     * Set by showStore so the next camera stop inside lastBounds reloads stores rather than only
     * refreshing markers.
     */
    private boolean pendingSearch;
    private TranslateAnimation buttonAnimation;

    /**
     * Slides the locate button down from 50 pixels above its place to its resting position over
     * 500 ms, overshooting slightly at the end.
     */
    private void showLocateButton() {

        buttonAnimation = new TranslateAnimation(Animation.ABSOLUTE,0, Animation.ABSOLUTE,0,
                Animation.ABSOLUTE,-50, Animation.ABSOLUTE,0);
        buttonAnimation.setInterpolator(new OvershootInterpolator());
        buttonAnimation.setDuration(500);
        buttonAnimation.setStartOffset(0);
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        locateButton.startAnimation(buttonAnimation);

    }

    /**
     * Hides the locate button at once, then animates the navigator's overlay view up from 50
     * pixels below into its place.
     */
    private void hideLocateButton() {
        locateButton.setVisibility(View.INVISIBLE);
        buttonAnimation = new TranslateAnimation(Animation.ABSOLUTE,0, Animation.ABSOLUTE,0,
                Animation.ABSOLUTE,50, Animation.ABSOLUTE,0);
        buttonAnimation.setInterpolator(new OvershootInterpolator());
        buttonAnimation.setDuration(500);
        buttonAnimation.setStartOffset(0);
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mapController.overlayView.startAnimation(buttonAnimation);

    }


    /**
     * In browsing mode it wipes every overlay first, so callers must redraw their own markers
     * afterwards; in single-store mode the store marker is kept. The zoom only happens before
     * hasLocated is set, which onLocationChanged arranges by calling this first.
     */
    private void refreshCurrentMarker() {
        if (store == null) {
            map.clear();
        }
        if (currentAddress != null) {
            LatLng myLatLng = new LatLng(currentAddress.latitude, currentAddress.longitude);
            MapHelper.addLocationMarker(myLatLng, map, R.drawable.current_location);
            if (!hasLocated && store == null) {
                MapHelper.zoomToLocation(myLatLng, map);
            }
        }
    }

    /**
     * Clears the old position so that nothing stale is drawn before the new fix arrives.
     */
    private void requestLocation() {
        currentAddress = null;
        locationManager.request(defaultLocation);
    }

    /**
     * In single-store mode it appends the store to the navigator's list, centres the camera on its
     * converted coordinates at zoom 14 and adds the marker the navigator built at index 0. It then
     * always asks for a new fix.
     */
    private void loadSelectedStore() {
        if (store != null) {
            if (mapController.stores == null) {
                mapController.stores = new ArrayList<>();
            }
            LatLng latLng = new LatLng(CoordinateUtils.convertLatitude(store.Latitude, store.Longitude),
                    CoordinateUtils.convertLongitude(store.Latitude, store.Longitude));
            mapController.stores.add(store);
            MapHelper.moveCamera(latLng, map, 14.0f);
            mapController.addStore(store, 0);
            map.addMarker(mapController.markers.get(0));
        }
        requestLocation();
    }

    /**
     * Returns null until initMap has created the navigator.
     */
    public ArrayList<StoreDistributionQuantity> getDistributionQuantities() {
        if (mapController == null) {
            return null;
        }
        return mapController.distributionQuantities;
    }

    /**
     * Returns null until initMap has created the navigator.
     */
    public ArrayList<Store> getStores() {
        if (mapController == null) {
            return null;
        }
        return mapController.stores;
    }

    /**
     * Needs the fragment's view, so it returns early if there is none, leaving every map field
     * null. mapView.onCreate must run before getMap, and the projection is captured once and
     * reused for all later screen-to-map conversions.
     */
    protected void initMap() {
        View view = getView();
        if (view == null)
            return;
        // Expects arguments set by newInstance; a null store here selects browsing mode.
        store = (Store) getArguments().getSerializable("Store");
        mapView = view.findViewById(R.id.amap_view);
        locateButton = view.findViewById(R.id.ibtn_location);
        mapView.onCreate(savedState);
        map = mapView.getMap();
        map.setOnMarkerClickListener(this);
        map.setOnCameraChangeListener(this);
        projection = map.getProjection();
        locateButton.setOnClickListener(new LocateClickListener());
        locateButton.setOnClickListener(new LocateClickListener());
        defaultLocation = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");

        locationManager = LocationManager2.getInstance(getActivity());
        locationManager.addListener(this);
        // Created before the polling thread starts, because that thread writes the navigator's
        // view size.
        mapController = new StoreMapNavigator(getActivity(), uiHandler, projection, mapView);
        // Poll until the map view has been laid out and its size is known
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mapController.viewWidth == 0 || mapController.viewHeight == 0) {
                    mapController.viewWidth = mapView.getWidth();
                    mapController.viewHeight = mapView.getHeight();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
        // Runs last so the location listener is already registered when the fix arrives.
        loadSelectedStore();
    }

    /**
     * Returns 0 at zoom 12 or more when stores are loaded, 1 below 12 when district aggregates are
     * loaded, and -1 otherwise; only the empty-store case shows a toast. For example, zoom 10 with
     * three aggregates gives 1.
     */
    public int checkDataState() {
        if (mapController.zoomLevel >= 12) {
            if ((mapController.stores == null || mapController.stores.size() == 0)) {
                ToastUtils.showToast("此处没有门店");
                return -1;
            } else {
                return 0;
            }
        } else {
            if (mapController.distributionQuantities == null ||
                    mapController.distributionQuantities.size() == 0) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * initMap runs here because it needs the view that onCreateView has already returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because mapView stays null if initMap returned early.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // The location manager is released only with the map, since both are set up together in
        // initMap.
        if (mapView != null) {
            mapView.onDestroy();
            locationManager.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Ignored in single-store mode. Zooms below 4 clear the map and load nothing.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (store != null)
            return;
        // Skips a repeated stop when the stored level is below 4 and unchanged.
        if (mapController.zoomLevel < 4 && mapController.zoomLevel == cameraPosition.zoom)
            return;
        if (cameraPosition.zoom < 4) {
            map.clear();
            return;
        }
        mapController.zoomLevel = cameraPosition.zoom;
        System.out.println("----4-6-9-12--zoom-----" + cameraPosition.zoom);

        // Bounds path: needs a fix and zoom 11 or more.
        if (hasLocated && mapController.zoomLevel >= 11) {
            // Computes the region visible around the screen centre at the current zoom, which is
            // compared with the last loaded region.
            LatLngBounds mapBounds = projection.getMapBounds(projection.fromScreenLocation(new Point(
                    mapView.getWidth() / 2, mapView.getHeight() / 2)), mapController.zoomLevel);
            if (lastBounds != null && lastBounds.contains(mapBounds)) {
                if (pendingSearch) {
                    mapController.loadStoresByBounds(topRightLatLng, bottomLeftLatLng, storeAdapter, 89);
                    pendingSearch = false;
                } else {
                    mapController.refreshMarkers();
                }
            } else {
                // Remembers the new region and loads stores between the screen's top-right pixel
                // (width, 0) and bottom-left pixel (0, height).
                lastBounds = mapBounds;
                topRightLatLng = projection.fromScreenLocation(new Point(mapView.getWidth(), 0));
                bottomLeftLatLng = projection.fromScreenLocation(new Point(0, mapView.getHeight()));
                mapController.loadStoresByBounds(topRightLatLng, bottomLeftLatLng, storeAdapter, 89);
            }
        } else {
            // Also taken at zoom 11 or more before the first fix; in that case onRegeocodeSearched
            // loads nothing. The screen centre is reverse-geocoded with a radius of 200, and the
            // answer arrives in onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(getActivity());
            geocodeSearch.setOnGeocodeSearchListener(this);
            LatLng latLng = projection.fromScreenLocation(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
            RegeocodeQuery query = new RegeocodeQuery(
                    new LatLonPoint(latLng.latitude, latLng.longitude), 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);    // 设置异步逆地理编码请求
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved for mapView.onCreate in initMap.
        savedState = savedInstanceState;
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        return LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
    }

    /**
     * Subclasses may supply another layout, but it must contain the amap_view and ibtn_location
     * views that initMap looks up.
     */
    protected int getLayoutId() {
        return R.layout.fragment_nearby_search;
    }

    /**
     * Receives the navigator's results; a Handler built without a looper is bound to the thread
     * that constructs the fragment.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Does nothing once the fragment is detached from its activity.
                case 1004://更新标记
                    if (getActivity() == null)
                        return;
                    map.clear();
                    ArrayList<MarkerOptions> markers = (ArrayList<MarkerOptions>) msg.obj;
                    if (markers != null && markers.size() > 0) {
                        // Adds every marker except the last, which is handled apart below.
                        for (int i = 0; i < markers.size() - 1; i++) {
                            map.addMarker(markers.get(i));
                        }
                        MarkerOptions currentMarker = markers.get(markers.size() - 1);
                        // Above zoom 16 with a store selected, the last marker is added and passed
                        // to onMarkerClick so the selection is shown again; showStore relies on
                        // this by moving to zoom 16.1.
                        if (mapController.zoomLevel > 16) {
                            if (mapController.selectedStore != null) {
                                onMarkerClick(map.addMarker(currentMarker));
                            } else {
                                map.addMarker(currentMarker);
                            }
                        } else {
                            map.addMarker(currentMarker);
                        }
                    }
                    break;
                case 1008:
                    // Does nothing until a fix exists; otherwise it centres on the fix with its
                    // accuracy circle.
                    if (currentAddress != null) {
                        LatLng myLatLng = new LatLng(currentAddress.latitude, currentAddress.longitude);
                        MapHelper.addLocationMarker(myLatLng, map, R.drawable.current_location);
                        MapHelper.addAccuracyCircle(myLatLng, currentAddress.accyarcy, map);
                        MapHelper.zoomToLocation(myLatLng, map);
                        //渲染第一屏的门店
                        if(store == null){
                            topRightLatLng = projection.fromScreenLocation(new Point(mapView.getWidth(), 0));
                            bottomLeftLatLng = projection.fromScreenLocation(new Point(0, mapView.getHeight()));
                            mapController.loadStoresByBounds(topRightLatLng, bottomLeftLatLng, storeAdapter, 89);
                        }
                    }
                    break;
                case 1007:
                    // In browsing mode this clears the map and redraws the user marker before the
                    // clusters go on top.
                    refreshCurrentMarker();
                    ArrayList<MarkerCluster> clusters = (ArrayList<MarkerCluster>) msg.obj;
                    if (clusters != null) {
                        for (int i = 0; i < clusters.size(); i++) {
                            MarkerCluster cluster = clusters.get(i);
                            // Labels each cluster with its number of items, e.g. "5" for five
                            // items.
                            cluster.setCount(cluster.items.size() + "");
                            map.addMarker(cluster.toMarkerOptions());
                        }
                    }
                    break;
                case 1009:
                    // Shows the button and zoom controls together; the hide case disables the
                    // controls.
                    locateButton.setVisibility(View.VISIBLE);
                    map.getUiSettings().setZoomControlsEnabled(true);
                    showLocateButton();
                    break;
                case 1010:
                    map.getUiSettings().setZoomControlsEnabled(false);
                    hideLocateButton();
                    break;
            }
        }
    };

    /**
     * Stops locating after the first callback. Every fix sets the coordinates of a new
     * AddressInfo; only the first fix sets gpsData.
     */
    @Override
    public void onLocationChanged(double latitude, double longitude, double acyarcy, String address, String
            time, double speed, double provider) {
        // Stopped at once, so each request yields one fix; the next comes only through
        // requestLocation.
        locationManager.stopLocating();
        LatLng latLng = CoordinateUtils.convertToLatLng(latitude, longitude);
        currentAddress = new AddressInfo();
        currentAddress.latitude = latLng.latitude;
        currentAddress.longitude = latLng.longitude;
        if (!hasLocated) {
            gpsData = new GPSData();
            gpsData.Latiude = latLng.latitude;
            gpsData.Longitude = latLng.longitude;
        }
        // The accuracy is truncated to a whole number.
        currentAddress.accyarcy = (int) acyarcy;
        currentAddress.networkStatus = DeviceUtils.getNetworkStatus();
        currentAddress.time = time;
        currentAddress.address = address;
        // refreshCurrentMarker runs before the flag is set, so its zoom-to-location branch runs
        // only for the first fix.
        if (!hasLocated) {
            refreshCurrentMarker();
            hasLocated = true;
        }
    }

    /**
     * Returns true so the click is consumed by this handler.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // A "POINT" snippet zooms in by a tenth of the current level: zoom 12 becomes 13.2.
        if (marker.getSnippet().equals("POINT")) {
            LatLng latLng = marker.getPosition();
            MapHelper.moveCamera(latLng, map, mapController.zoomLevel + 0.1f * mapController.zoomLevel);
        } else {
            mapController.selectedMarker = marker;
            // Any other snippet must be an integer: a non-negative value indexes the navigator's
            // store list, and a negative one zooms in on the marker.
            int index = Integer.parseInt(marker.getSnippet());
            if (index >= 0) {
                // In single-store mode the argument store is used whatever the index.
                if (store == null) {
                    mapController.selectedStore = mapController.stores.get(index);
                } else {
                    mapController.selectedStore = store;
                }
                mapController.selectedMarker.setIcon(BitmapDescriptorFactory.fromView(
                        mapController.createMarkerView(mapController.selectedStore.Name)));
                // A distance of 0 is computed on the first click, from the store's converted
                // coordinates to the first fix held in gpsData.
                if (mapController.selectedStore.Distance == 0) {
                    LatLng latLng = CoordinateUtils.convertToLatLng(mapController.selectedStore.Latitude,
                            mapController.selectedStore.Longitude);
                    GPSData gpsData = new GPSData();
                    gpsData.Latiude = latLng.latitude;
                    gpsData.Longitude = latLng.longitude;
                    mapController.selectedStore.Distance = CoordinateUtils.calculateDistance(gpsData, this.gpsData);
                    mapController.selectStore(mapController.selectedStore, Integer.parseInt(marker.getSnippet()), marker, true);
                } else {
                    mapController.selectStore(mapController.selectedStore, Integer.parseInt(marker.getSnippet()), marker, true);
                }
            } else {
                // Steps the zoom past the next aggregate threshold: below 6 it goes to 7.5, below
                // 9 to 10, below 11 to 12.5; at 11 or more nothing happens.
                if (mapController.zoomLevel < 6) {
                    MapHelper.moveCamera(mapController.selectedMarker.getPosition(), map, 7.5f);
                } else if (mapController.zoomLevel < 9) {
                    MapHelper.moveCamera(mapController.selectedMarker.getPosition(), map, 10.0f);
                } else if (mapController.zoomLevel < 11) {
                    MapHelper.moveCamera(mapController.selectedMarker.getPosition(), map, 12.5f);
                }
            }
        }
        return true;
    }

    @Override
    public void onMapTypeSelected(int type) {
        // Stores the chosen type as the location request parameter, then reloads the selected
        // store and asks for a new fix.
        defaultLocation = type;
        loadSelectedStore();
    }

    /**
     * Recentres on the last fix and, in browsing mode, reloads stores for the visible rectangle;
     * it does nothing before the first fix.
     */
    class LocateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (currentAddress != null) {
                LatLng myLatLng = new LatLng(currentAddress.latitude, currentAddress.longitude);
                MapHelper.addLocationMarker(myLatLng, map, R.drawable.current_location);
                MapHelper.addAccuracyCircle(myLatLng, currentAddress.accyarcy, map);
                MapHelper.zoomToLocation(myLatLng, map);
                if (store == null) {
                    topRightLatLng = projection.fromScreenLocation(new Point(mapView.getWidth(), 0));
                    bottomLeftLatLng = projection.fromScreenLocation(new Point(0, mapView.getHeight()));
                    mapController.loadStoresByBounds(topRightLatLng, bottomLeftLatLng, storeAdapter, 89);
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Chooses the aggregate level from the stored zoom: 4 to under 6 loads the country level
     * without needing the result; 6 to under 9 uses the province; 9 to under 11 uses the city.
     * Zoom 11 or more loads nothing, and a missing address skips the province and city cases.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (mapController.zoomLevel >= 4) {
            if (mapController.zoomLevel < 6) {
                mapController.loadDistrictStores(null, DistrictLevelEnum.Country.getValue(),
                        storeAdapter, 89);
            } else if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                return;
            } else if (mapController.zoomLevel < 9) {
                mapController.loadDistrictStores(regeocodeResult.getRegeocodeAddress().getProvince(),
                        DistrictLevelEnum.Province.getValue(), storeAdapter, 89);
            } else if (mapController.zoomLevel < 11) {
                mapController.loadDistrictStores(regeocodeResult.getRegeocodeAddress().getCity(),
                        DistrictLevelEnum.City.getValue(), storeAdapter, 89);
            }
        }
    }

    /**
     * A null store is stored as well; initMap then reads null and runs in browsing mode.
     */
    public static final RequestMoveNeartyFragment newInstance(Store store) {
        RequestMoveNeartyFragment fragment = new RequestMoveNeartyFragment();
        Bundle bundle = new Bundle(2);
        bundle.putSerializable("Store", store);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the given filter for this search only, without storing it. At zoom 12 or more it loads
     * the visible rectangle; below that it loads district data by keyword and searchRadius.
     */
    public void searchNearby(FilterSelection storeAdapter) {
        if (mapController.zoomLevel >= 12) {
            topRightLatLng = projection.fromScreenLocation(new Point(mapView.getWidth(), 0));
            bottomLeftLatLng = projection.fromScreenLocation(new Point(0, mapView.getHeight()));
            mapController.loadStoresByBounds(topRightLatLng, bottomLeftLatLng, storeAdapter, 89);
        } else {
            mapController.loadDistrictStores(keyword, searchRadius, storeAdapter, 89);
        }
    }

    /**
     * Sets the filter used by camera-driven and locate-button loads.
     */
    public void setStoreAdapter(FilterSelection storeAdapter) {
        this.storeAdapter = storeAdapter;
    }

    /**
     * Ignores null. It clears the map, marks the store as selected and flies to zoom 16.1, which
     * is above 16, so the marker handler selects it again once markers arrive; pendingSearch
     * forces a reload if that stop falls inside the last loaded region.
     */
    public void showStore(Store store) {
        if (store == null)
            return;
        pendingSearch = true;

        map.clear();
        mapController.selectedStore = store;
        MapHelper.moveCamera(CoordinateUtils
                .convertToLatLng(store.Latitude, store.Longitude), map, 16.1f);
    }
}
