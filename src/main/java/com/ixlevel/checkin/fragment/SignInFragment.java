/*
 * Shows the employee's sign-in records either as a map with the current location or as a
 * pull-to-refresh list, and opens the screens to submit a new sign-in or to view one record.
 * onCreateView builds the views and the map, schedules the first list load and starts in map mode.
 * setMapMode and the lifecycle methods start and stop location updates and pass lifecycle calls on
 * to the MapView. refreshGpsData fetches page 1 and replaces gpsDataList, while loadNextPage
 * appends later pages using pageIndex; both use the same 40-item rule to decide whether more pages
 * exist. The volatile destroyed flag lets late location and network callbacks return once the
 * fragment is gone.
 */
package com.ixlevel.checkin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SignInDetailActivity;
import com.ixlevel.checkin.activity.SignInSubmitActivity;
import com.ixlevel.checkin.adapter.GpsDataAdapter3;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.core.AppBootstrap;
import com.ixlevel.checkin.common.ReportRefreshChecker;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.GpsDataSaver;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetGPSDataRV;
import com.ixlevel.checkin.vo.in.InsertGPSReturnValue;
import com.ixlevel.checkin.vo.out.GetGPSDataIN;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public class SignInFragment extends BaseFragment {
    /**
     * Shared location source obtained in initMap. This fragment sets its listener there and clears
     * it in onDestroy, and starts or stops it as the map tab is shown or hidden.
     */
    private LocationManager2 locationHelper;
    private AppConfig configManager = AppConfig.getInstance();
    private GpsDataAdapter3 adapter;
    private XListView listView = null;
    private TextView countText;
    private Button mapTabButton;
    private Button listTabButton;

    /**
     * Its lifecycle is driven by hand: onCreate in initMap, onResume in setMapMode and onResume,
     * onPause in onPause, and onDestroy in onDestroy.
     */
    private MapView mapView;
    private AMap aMap;

    /**
     * True while the map tab is shown; onResume and onHiddenChanged read it to decide whether
     * location updates should run.
     */
    private boolean mapMode = false;
    /**
     * When true, each accepted location fix also moves the map camera to that fix.
     */
    private boolean followLocation = true;
    private TextView signInText;

    /**
     * refreshGpsData replaces this list with the server's page 1 list, and loadNextPage appends to
     * it, so the adapter is given the accumulated pages.
     */
    private List<GPSData> gpsDataList;
    // 请求服务器时使用的分页参数
    private int pageIndex;
    // 网络请求类
    private ApiClient apiClient = ApiClient.getInstance();
    private CheckInApplication app = CheckInApplication.getInstance();
    // 表示fragment已销毁
    private volatile boolean destroyed = false;

    private AppBootstrap locationService = AppBootstrap.getInstance();

    // region 事件处理
    {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        String address = (String) msg.obj;
                        if (!StringUtils.isEmpty(address)) {
                            ToastUtils.showMessage(getString(R.string_alias.match_address_alias_b, address));
                            listView.setRefreshing();
                            refreshGpsData();
                        }
                        break;
                    case 3:
                        InsertGPSReturnValue gpsReturnValue = (InsertGPSReturnValue) msg.obj;
                        if (!StringUtils.isEmpty(gpsReturnValue.getAddress())) {
                            ToastUtils.showMessage(getString(R.string_alias.match_address_alias_b, gpsReturnValue.getAddress()));
                            listView.setRefreshing();
                            refreshGpsData();
                        }
                        break;
                    case 4:
                        ToastUtils.showMessage((String) msg.obj);
                        break;
                    case 5:
                        GPSData gps = (GPSData) msg.obj;
                        navigateToGps(gps);
                        break;
                }
            }
        };
    }

    {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 5: {
                        GPSData gps = (GPSData) msg.obj;
                        navigateToGps(gps);
                        break;
                    }
                    case 3: {
                        InsertGPSReturnValue gpsReturnValue = (InsertGPSReturnValue) msg.obj;
                        if (!StringUtils.isEmpty(gpsReturnValue.getAddress())) {
                            ToastUtils.showMessage(getString(R.string_alias.match_address_alias_b, gpsReturnValue.getAddress()));
                        }
                        listView.setRefreshing();
                        refreshGpsData();
                        break;
                    }
                    case 4: {
                        if (msg.obj != null) {
                            ToastUtils.show((String) msg.obj);
                        }
                        configManager.reset();
                    }
                }
            }
        };
    }

    {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listView.stopRefresh();

                switch (msg.what) {
                    case 1: {
                        gpsDataList = (List<GPSData>) msg.obj;

                        String text = getString(R.string_alias.signin_count_b, gpsDataList.size());
                        countText.setText(text);
                        adapter.setData(gpsDataList);
                        break;
                    }
                    case 2:
                        showToast(msg);
                        break;
                    case 3:
                        showLoadError();
                        break;
                    case 4:
                        refreshGpsData();
                }
            }

            private void showToast(Message msg) {
                String message = (String) msg.obj;
                ToastUtils.show(message);
            }

            private void showLoadError() {
                ToastUtils.show(R.string_alias.load_failed_b);
            }
        };
    }

    /**
     * 更新界面
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 reloads the first page; initData also uses this handler to post its
            // delayed first load.
            if (msg.what == 1) {
                refreshGpsData();
            }
        }
    };

    private AppBootstrap.LocationCallback locationCallback = new AppBootstrap.LocationCallback() {
    };

    /**
     * 地图定位事件通知
     */
    private LocationManager2.LocationListener locationListener = new LocationManager2.LocationListener() {
        @Override
        public void onLocationChanged(
                double lat,
                double lng,
                double accuracy,
                String provider,
                String address,
                double altitude,
                double time) {
            // Fixes can still arrive after onDestroy has nulled the map view, so they are dropped
            // once destroyed is set.
            if (destroyed) {
                return;
            }

            // A latitude or longitude of exactly 0 is treated as no fix, and nothing is drawn.
            if (lat != 0 && lng != 0) {
                LatLng position = CoordinateUtils.toLatLng(lat, lng);

                // 绘制定位点和精度范围
                MapHelper.drawCircle(position, accuracy, aMap);
                // 绘制定位图标
                MapHelper.drawMarker(position, aMap, 2131232373);

                // In list mode the map is GONE, so a fix that still arrives is drawn and then
                // location updates are stopped.
                if (mapView.getVisibility() == View.GONE) {
                    locationHelper.stop();
                }

                if (followLocation) {
                    MapHelper.moveTo(lat, lng, aMap);
                }
            }


        }
    };

    /**
     * 按钮单击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The two tab buttons switch between map and list; the sign-in text opens the submit
            // screen.
            switch (v.getId()) {
                case R.id.imagebtn_map:
                    setMapMode(true);
                    break;
                case R.id.imagebtn_list:
                    setMapMode(false);
                    break;
                case R.id.signInText:
                    openSignInSubmit();
                    break;
            }
        }
    };

    /**
     * 列表项单击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = (adapterView, view, i, l) -> {
        // 显示签到详情
        GPSData data = (GPSData) adapterView.getItemAtPosition(i);
        // Rows whose item is null are ignored; otherwise the whole record is passed to the detail
        // screen under the "ExtraGPSData" key.
        if (data != null) {
            Intent intent = new Intent(getActivity(), SignInDetailActivity.class);
            intent.putExtra("ExtraGPSData", data);
            startActivity(intent);
        }
    };

    /**
     * 获取跟多签到信息
     */
    private XListView.IXListViewListener listListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Pull-down reloads page 1 and resets paging; pull-up fetches the page held in
            // pageIndex.
            refreshGpsData();
        }

        @Override
        public void onLoadMore() {
            loadNextPage();
        }
    };
    // endregion

    // region 初始化
    private void initData() {
        // The first load is posted through refreshHandler 400 ms later instead of running inside
        // onCreateView; setRefreshing shows the list's refresh header while refreshGpsData runs.
        refreshHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 加载第一页数据
                listView.setRefreshing();
                refreshGpsData();
            }
        }, 400);
    }
    // endregion

    // region 服务器请求相关方法
    public void loadNextPage() {
        // Pull-up is only enabled after a full page, so this normally follows refreshGpsData,
        // which sets pageIndex to 2.
        GetGPSDataIN data = new GetGPSDataIN();
        data.setEmployeeID(PreferenceUtils.getEmployeeId());
        data.setPage(pageIndex);

        apiClient.request(data, new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                GetGPSDataRV result = JsonParser.fromJson((String) data, GetGPSDataRV.class);
                if (result != null) {
                    if ("ok".equals(result.getResult())) {
                        // gpsDataList is null if the last refresh returned no list, so a new list
                        // is made before appending.
                        if (gpsDataList == null) {
                            gpsDataList = new ArrayList<>();
                        }

                        // A page of 40 or more items means more may follow, so pull-up stays on
                        // and pageIndex moves to the next page. For example, after a refresh
                        // pageIndex is 2; a 40-item page 2 makes it 3, and a 15-item page 3 turns
                        // pull-up off and leaves it at 3.
                        List<GPSData> msgList = result.getGPSDatas();
                        // 更新分页参数
                        if (msgList != null && msgList.size() >= 40) {
                            listView.setPullLoadEnable(true);
                            pageIndex++;
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // Appends msgList only when the server returned a list.
                        if (msgList != null) {
                            gpsDataList.addAll(msgList);
                        }
                        adapter.setData(gpsDataList);
                    } else {
                        // Any result other than "ok" is shown to the user as the message text.
                        ToastUtils.show(result.getResult());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Hides the load-more footer when the request finishes.
                listView.stopLoadMore();
            }
        });
    }

    public void refreshGpsData() {
        GetGPSDataIN data = new GetGPSDataIN();
        data.setEmployeeID(PreferenceUtils.getEmployeeId());
        // Always page 1; on success the list is replaced rather than appended.
        data.setPage(1);

        apiClient.request(data, new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // A response arriving after onDestroy is dropped so it does not update the list of
                // a destroyed fragment.
                if (destroyed) {
                    return;
                }
                GetGPSDataRV result = JsonParser.fromJson((String) data, GetGPSDataRV.class);
                if (result != null) {
                    if ("ok".equals(result.getResult())) {
                        // The server list becomes gpsDataList directly, so later pages are
                        // appended to it. It may be null when the server sends no list.
                        gpsDataList = result.getGPSDatas();
                        // 更新分页参数
                        if (gpsDataList != null && gpsDataList.size() >= 40) {
                            listView.setPullLoadEnable(true);
                            // Page 1 was full, so the next page to request is 2.
                            pageIndex = 2;
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        adapter.setData(gpsDataList);
                        // The counter shows only today's sign-ins: items whose Time text starts
                        // with DateUtils.getCurrentDate(). For example, if 40 items come back and
                        // 3 of their Time strings begin with the current date text, the counter
                        // shows 3. A null list counts as empty, and items with a null Time are
                        // skipped.
                        int today = 0;
                        for (GPSData d : gpsDataList == null ? new ArrayList<GPSData>() : gpsDataList) {
                            if (d.Time != null && d.Time.startsWith(DateUtils.getCurrentDate())) today++;
                        }
                        countText.setText(getString(R.string_alias.signin_count_b, today));
                    } else {
                        ToastUtils.show(result.getResult());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Hides the pull-down header once the request ends.
                listView.stopRefresh();
            }
        });
    }
    // endregion

    // region 界面交互相关方法
    public void openSignInSubmit() {
        Intent intent = new Intent(getActivity(), SignInSubmitActivity.class);
        // Request code 3 pairs with onActivityResult, which reloads when the submit screen
        // returns RESULT_OK.
        startActivityForResult(intent, 3);

        configManager.reset();
    }

    public void setMapMode(boolean mapMode) {
        // Stored for onResume and onHiddenChanged, which restart location only in map mode.
        this.mapMode = mapMode;
        if (mapMode) {
            mapView.setVisibility(View.VISIBLE);
            mapTabButton.setBackgroundResource(2131233032);
            mapTabButton.setTextColor(getResources().getColor(R.color_alias.approval_tab_bg_selected));
            listTabButton.setTextColor(getResources().getColor(R.color_alias.approval_tab_text_unselected));
            listTabButton.setBackgroundResource(2131233046);
            listView.setVisibility(View.GONE);

            // The MapView is resumed and location started only when the map becomes visible. List
            // mode stops location, so no fixes are requested while the map is hidden.
            mapView.onResume();
            locationHelper.start();
        } else {
            mapTabButton.setBackgroundResource(R.drawable.tab_left_normal_b);
            mapTabButton.setTextColor(getResources().getColor(R.color_alias.approval_tab_text_unselected));
            listTabButton.setTextColor(getResources().getColor(R.color_alias.approval_tab_bg_selected));
            listTabButton.setBackgroundResource(2131233047);
            mapView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            locationHelper.stop();
        }
    }


    // region 生命周期及事件处理相关方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the submit screen's request code 3 with RESULT_OK triggers a reload; a cancelled
        // submit leaves the list unchanged.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            listView.setRefreshing();
            refreshGpsData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout_alias.sign_in_layout_b, null);
        setRootView(view);

        // Order matters: initViews creates the views, adapter, map and location helper that
        // initData and setMapMode use, so it must run first.
        this.initViews(savedInstanceState);
        this.initData();
        // 默认显示地图界面
        this.setMapMode(true);

        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are detached and location is stopped before the MapView is destroyed and
        // nulled. Setting destroyed last makes pending location and refresh callbacks return
        // early.
        locationService.removeCallback(locationCallback);
        locationHelper.stop();
        locationHelper.setLocationListener(null);
        mapView.onDestroy();

        mapView = null;
        destroyed = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Location runs only when the fragment is visible and on the map tab; hiding the fragment
        // or being in list mode stops it.
        if (mapMode && !hidden) {
            locationHelper.start();
        } else {
            locationHelper.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location is stopped on pause in both modes; onResume restarts it only in map mode.
        mapView.onPause();
        locationHelper.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapMode) {
            mapView.onResume();
            locationHelper.start();
        }

        // A refresh is forced when the application flag or ReportRefreshChecker asks for one; only
        // the application flag is cleared here.
        if (app.isNeedRefresh() || ReportRefreshChecker.shouldRefresh()) {
            listView.setRefreshing();
            refreshGpsData();

            app.setNeedRefresh(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    // endregion

    // region 初始化
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findView(R.id.map);
        // The MapView receives the saved state through onCreate before getMap is called. Location
        // is started here, and setMapMode then decides whether it keeps running.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        locationHelper = LocationManager2.getInstance(getActivity());
        locationHelper.setLocationListener(locationListener);
        locationHelper.start();
    }

    private void initViews(Bundle savedInstanceState) {
        mapTabButton = (Button) findView(R.id.imagebtn_map);
        listTabButton = (Button) findView(R.id.imagebtn_list);
        mapTabButton.setOnClickListener(clickListener);
        listTabButton.setOnClickListener(clickListener);

        countText = (TextView) findView(R.id.text_count);
        listView = (XListView) findView(R.id_alias.sign_in_list_b);
        signInText = (TextView) findView(R.id.signInText);

        // The adapter starts with no data, so the counter first shows the adapter's count. Pull-up
        // stays off until refreshGpsData gets a full page.
        adapter = new GpsDataAdapter3(getActivity(), null);
        String text = getString(R.string_alias.signin_count_b, adapter.getCount());
        countText.setText(text);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        signInText.setOnClickListener(clickListener);

        initMap(savedInstanceState);
    }
    // endregion

    // region 地图相关方法
    private void navigateToGps(GPSData gpsData) {
        // Stores the record using the application context rather than the activity.
        GpsDataSaver.save(getActivity().getApplicationContext(), gpsData);
    }
    // endregion
}
