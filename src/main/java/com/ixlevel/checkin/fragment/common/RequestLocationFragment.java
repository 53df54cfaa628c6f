/*
 * Shows a map that takes one location fix, lets the user swap it for a nearby point of interest,
 * and passes the resulting AddressInfo on, either as a fragment result or to another fragment.
 * prepareViews wires the map and the location listener, and its call to updateMapTypeIcon runs
 * resetLocation, which starts the first fix. onLocationChanged builds addressInfo, draws it,
 * starts a POI search and arms a six-minute expiry. confirmLocation reads addressInfo, the expiry
 * flag and the optional store; when that store limits the range, the fix must be closer than
 * ValidDistance.
 */
package com.ixlevel.checkin.fragment.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.fragment.dialog.MapTypeDialogFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.AddressInfo;

import java.util.ArrayList;
import java.util.Calendar;

@ContentView
public class RequestLocationFragment extends BaseTitleUnScrollFragment implements MapTypeDialogFragment.MapTypeSelectListener, LocationManager2.LocationListener {

    @ViewId(id = R.id.mapView)
    private MapView mapView;

    @ViewId(id = R.id.tv_address)
    private TextView addressText;

    @ViewId(id = R.id.ll_address)
    private LinearLayout addressLayout;

    @ViewId(id = R.id.iv_map_type)
    private ImageView mapTypeIcon;

    @ViewId(id = R.id.ll_store)
    private LinearLayout storeInfoLayout;

    @ViewId(id = R.id.tv_store_name)
    private TextView storeNameText;

    @ViewId(id = R.id.tv_store_address)
    private TextView storeAddressText;

    @ViewId(id = R.id.tv_valid_range)
    private TextView validRangeText;

    private Store store;

    /**
     * Shared LocationManager2 instance; this fragment registers itself as its listener and
     * detaches in onDestroyView.
     */
    private LocationManager2 locationService;

    /**
     * Stays null until the POI search answers; openPoiSelect checks for null to decide whether it
     * can open the picker.
     */
    private ArrayList<PoiItem> poiItems;
    private AMap aMap;

    private AddressInfo addressInfo;
    /**
     * Passed to startLocation on every reset; updateMapTypeIcon only knows the values 0 and 2.
     */
    private int mapType;

    private MapTypeDialogFragment mapTypeDialog;

    private Handler handler = new Handler();
    /**
     * Set by the delayed runnable posted in onLocationChanged; confirmLocation refuses a fix once
     * this is true.
     */
    private boolean locationExpired;

    /**
     * Index of the POI the user last picked, sent back to the picker so it can preselect it;
     * resetLocation sets it back to 0.
     */
    private int selectedPoiPosition;
    private Bundle savedState;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_request_location;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected void prepareViews() {
        setTitleRes(R.string.location_retrieving_location);
        // savedState was captured in onCreateView; the MapView needs this onCreate call before
        // getMap is used.
        this.mapView.onCreate(savedState);
        aMap = mapView.getMap();
        mapType = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
        locationService = LocationManager2.getInstance(getActivity());
        locationService.setLocationListener(this);
        // Besides setting the icon, this ends in resetLocation, so the first location request
        // starts here.
        updateMapTypeIcon();

        //门店信息
        store = (Store) getArguments().getSerializable("Store");
        // Store comes from the "Store" argument and may be absent, in which case the store panel
        // stays hidden.
        if(store != null) {
            storeInfoLayout.setVisibility(View.VISIBLE);
            // PatrolControlAuth 1 means check-in is limited to the store's range, so the range
            // line is shown only in that case.
            if(store.PatrolControlAuth == 1){
                validRangeText.setVisibility(View.VISIBLE);
            }else{
                validRangeText.setVisibility(View.GONE);
            }
            storeNameText.setText(store.Name);
            storeAddressText.setText("门店地址："+store.Address);
            validRangeText.setText("有效范围："+store.ValidDistance+"米");
        }
    }

    @Override
    protected void initData() {

    }

    @ClickIds(ids = {R.id.ll_switch_map_type, R.id.tv_select_point, R.id.bt_confirm_location, R.id.ll_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                break;
            case R.id.ll_switch_map_type:
                showMapTypeDialog();
                break;
            case R.id.tv_select_point:
                openPoiSelect();
                break;
            case R.id.bt_confirm_location:
                confirmLocation();
                break;
        }
    }

    @Override
    public void onMapTypeSelected(int mapType) {
        // A new map type discards the current fix, because updateMapTypeIcon restarts location
        // with this value.
        this.mapType = mapType;
        updateMapTypeIcon();
    }

    private void showMapTypeDialog() {
        // One dialog instance is created lazily and reused; the current type is pushed in before
        // each show.
        if (mapTypeDialog == null) {
            mapTypeDialog = new MapTypeDialogFragment();
            mapTypeDialog.setMapTypeListener(this);
        }
        mapTypeDialog.setMapType(mapType);
        mapTypeDialog.show(getFragmentManager(), MapTypeDialogFragment.class.getSimpleName());
    }

    private void confirmLocation() {
        // Once six minutes have passed since the fix, confirming restarts location instead of
        // using the stale position.
        if (locationExpired) {
            ToastUtils.show(R.string.location_expired);
            resetLocation();
        } else {
            // Stays null from a reset until the next fix, so confirming while a fix is pending
            // does nothing.
            if (addressInfo != null) {
                if (getArguments().getBoolean("IsActivityResult")) {
                    Intent data = new Intent();
                    if(store != null && store.PatrolControlAuth == 1){   //是否受门店有效范围限制,1：限制
                        // The check is inclusive. With ValidDistance 200, a fix 200 m away is
                        // rejected with a warning and one 199 m away is accepted.
                        if(calculateStoreDistance() >= store.ValidDistance) {
                            showDistanceWarning(calculateStoreDistance());
                            return;
                        }
                    }
                    data.putExtra("AddressInfo", addressInfo);
                    this.setResult(data);
                    this.finish();
                } else {
                    // Without the result flag, the fix is passed to the fragment whose class name
                    // came in the "ClassName" argument.
                    String className = getArguments().getString("ClassName");
                    startFragment("AddressInfo", addressInfo, className);
                    this.finish();
                }
            }
        }
    }

    private void refreshMapOverlays() {
        // Clearing first leaves only one accuracy circle and one marker on the map after each
        // refresh.
        aMap.clear();
        if (addressInfo != null) {
            LatLng addressLocation = new LatLng(addressInfo.latitude, addressInfo.longitude);
            MapHelper.addAccuracyCircle(addressLocation, addressInfo.accyarcy, aMap);
            MapHelper.addMarker(addressLocation, aMap, R.drawable.location_marker);
            MapHelper.moveCamera(addressLocation, aMap);
        }
    }

    private void resetLocation() {
        addressInfo = null;
        selectedPoiPosition = 0;
        poiItems = null;
        locationExpired = false;
        addressLayout.setVisibility(View.GONE);
        setTitleRes(R.string.location_retrieving_location);
        // Together with the cleared fields above, this makes the fragment behave as on first entry
        // until onLocationChanged fires again.
        locationService.startLocation(mapType);
    }

    private void requestPoiSearch() {
        // With no fix there are no coordinates to search around, so the call is skipped.
        if (addressInfo != null) {
            locationService.searchPoi(addressInfo.latitude, addressInfo.longitude, addressInfo.address, poiSearchListener);
        }
    }

    private void updateMapTypeIcon() {
        switch (mapType) {
            case 0:
                mapTypeIcon.setImageResource(R.drawable.map_type_normal);
                break;
            case 2:
                mapTypeIcon.setImageResource(R.drawable.map_type_satellite);
                break;
        }
        setTitleRes(R.string.location_retrieving_location);
        resetLocation();
    }

    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            // Replaces the list on every answer; openPoiSelect reads it later.
            poiItems = poiResult.getPois();
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    @Override
    public void onLocationChanged(double latitude, double longitude, double accyarcy, String addressStr, String time, double Speed, double Course) {
        // The raw, unconverted coordinates and the current wall-clock time are saved to
        // preferences before anything else.
        PreferenceUtils.putString("LOCATION_LATITUDE", latitude + "");
        PreferenceUtils.putString("LOCATION_LONGITUDE", longitude + "");
        PreferenceUtils.putLong("LOCATION_TIME", Calendar.getInstance().getTimeInMillis());
        // Location is stopped on the first callback, so each start yields a single fix.
        locationService.stopLocation();
        // Only the converted coordinates go into addressInfo and onto the map.
        LatLng latLng = CoordinateUtils.toLatLng(latitude, longitude);
        addressInfo = new AddressInfo();
        addressInfo.latitude = latLng.latitude;
        addressInfo.longitude = latLng.longitude;
        addressInfo.accyarcy = (int) accyarcy;
        addressInfo.networkStatus = DeviceUtils.getNetworkStatus();
        addressInfo.time = time;
        addressInfo.address = addressStr;
        addressInfo.Speed = Speed;
        addressInfo.Course = Course;
        setTitleRes(R.string.location_loading_completed);
        refreshMapOverlays();

        //搜索热点
        requestPoiSearch();

        // Both an empty string and the literal "null" count as an unresolved address. The fallback
        // is then built from the raw latitude and longitude plus the accuracy in metres, and
        // isOnlyLatLng is set.
        if (StringUtils.isEmpty(addressStr) || "null".equals(addressStr)) {
            addressInfo.isOnlyLatLng = true;
            addressInfo.address = "经纬度" + latitude + "-" + longitude + ", 精确到" + addressInfo.accyarcy + "米";
            ToastUtils.show(R.string.location_can_not_resolve_address);
        } else {
            addressInfo.address = addressStr + ", 精确到" + addressInfo.accyarcy + "米";
        }
        addressText.setText(addressInfo.address);

        //获取电量
        DeviceUtils.getBatteryLevel(new DeviceUtils.BatteryListener() {
            @Override
            public void onBatteryLevel(int battery) {
                addressInfo.batteryLevel = battery;
                addressLayout.setVisibility(View.VISIBLE);
            }
        });

        // 6 × 60 × 1000 = 360000 ms, so the fix expires six minutes after it arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationExpired = true;
            }
        }, 6 * 60 * 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prepareViews reads this for mapView.onCreate. Assigning it before super keeps it set if
        // the base class builds the views during that call.
        savedState = savedInstanceState;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending expiry runnable, then stops location and detaches the listener so no
        // callback touches views that are gone.
        handler.removeCallbacksAndMessages(null);
        if (locationService != null) {
            locationService.stopLocation();
            locationService.setLocationListener(null);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    protected void onResultOK(int requestCode, Intent data) {
        switch (requestCode) {
            // Request code 1 matches the one used by openPoiSelect for SelectPoiFragment.
            case 1:
                PoiItem selectedPoi = data.getParcelableExtra("PoiItem");
                selectedPoiPosition = data.getIntExtra("SelectedPosition", 0);
                if (addressInfo != null) {
                    // The picked POI replaces both the address text and the coordinates, keeping
                    // the original accuracy; refreshMapOverlays then moves the marker to it.
                    addressInfo.address = LocationManager2.formatAddress(selectedPoi, addressInfo.accyarcy);
                    addressText.setText(addressInfo.address);
                    addressInfo.latitude = selectedPoi.getLatLonPoint().getLatitude();
                    addressInfo.longitude = selectedPoi.getLatLonPoint().getLongitude();
                }
                refreshMapOverlays();
                break;
        }
    }

    private void openPoiSelect() {
        // If no POI results have arrived yet, the user is told and the search is sent again.
        if (poiItems == null) {
            ToastUtils.show(R.string.location_no_location);
            requestPoiSearch();
        } else {
            Bundle argument = new Bundle();
            argument.putParcelableArrayList("PoiItems", poiItems);
            argument.putInt("SelectedPosition", selectedPoiPosition);
            startFragmentForResult(argument, SelectPoiFragment.class, 1);
        }
    }

    private int calculateStoreDistance(){
        // Called only from confirmLocation after addressInfo and store have been checked for null.
        // The result is the straight-line distance in metres, cut to an int.
        LatLng point1 = new LatLng(addressInfo.getLatitude(),addressInfo.getLongitude());
        Store store = this.store;
        LatLng point2 = CoordinateUtils.toLatLng(store.Latitude,store.Longitude);
        return (int) AMapUtils.calculateLineDistance(point1,point2);
    }

    public void showDistanceWarning(final int distance){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        // A store whose latitude and longitude are both 0 gets a different message; otherwise the
        // message shows the computed distance.
        if (store != null && store.Latitude==0 && store.Longitude==0){
            builder.setMessage("该门店标注地址，不允许拜访签到");
        }else{
            builder.setMessage("距离门店:"+distance+"米，不能进行签到或签退");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
