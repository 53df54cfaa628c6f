/*
 * Shows one position on an AMap map. onCreate inflates the map layout, reads latitude and
 * longitude from the intent, centres the camera there and adds a marker. onResume, onPause and
 * onDestroy are forwarded to the MapView.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.map.MapHelper;

@PageTitle("位置详情页")
public class ViewLocOnMapActivity extends BaseActivity {
    private MapView mapView;
    private AMap aMap;

    /**
     * Intent extra keys under which a caller passes the coordinates as doubles.
     */
    public static String LATITUDE_KEY = "INTENT_KEY_LATITUDE";
    public static String LONGITUDE_KEY = "INTENT_KEY_LONGITUDE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupMap(savedInstanceState);
    }

    private void setupMap(Bundle savedInstanceState) {
        //获取地图控件引用
        initMapView(savedInstanceState);
        showLocation();
    }

    /**
     * The MapView must receive onCreate with the saved state before getMap is used.
     */
    private void initMapView(Bundle savedInstanceState) {
        setContentView(R.layout.maplayout);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The map is torn down before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void showLocation() {
        //添加一个Marker
        double latitude = getIntent().getDoubleExtra(ViewLocOnMapActivity.LATITUDE_KEY, 0);
        // A missing extra defaults to 0, so a launch without coordinates centres on latitude 0,
        // longitude 0.
        double longitude = getIntent().getDoubleExtra(ViewLocOnMapActivity.LONGITUDE_KEY, 0);
        MapHelper.moveCamera(latitude, longitude, aMap);
        MapHelper.addMarker(latitude, longitude, aMap);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
