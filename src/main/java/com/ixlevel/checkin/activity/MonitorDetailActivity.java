/*
 * Shows one employee's movement track for a chosen date, as lines and markers on an AMap map and
 * as a timeline list, and lets the user open details for stops, points and business check-ins.
 * onCreate runs initViews, initData and loadTrackData in that order, because each step uses views,
 * the adapter or the employee set up by the step before. loadTrackData fetches the day's
 * timelines, draws them, flattens their coordinates into pathPoints for zooming and playback, and
 * starts a one-shot location fix. Marker clicks, map clicks, list clicks and the timeline locate
 * callback all end in showBusinessPopup, which rebinds the shared panel fields and swaps the icon
 * of selectedMarker. Worker threads wait for layout or map loading and hand UI work back through
 * messageHandler, which is also given to ViewMoveUtils and StoreMapNavigator.
 */
package com.ixlevel.checkin.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.attendance.AttendanceDetailActivity;
import com.ixlevel.checkin.activity.status.StatusDetailActivity;
import com.ixlevel.checkin.adapter.BusinessAdapter;
import com.ixlevel.checkin.adapter.timeline.TimeLineAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.DistrictLevelEnum;
import com.ixlevel.checkin.enmu.GPSDataBusinessType;
import com.ixlevel.checkin.enmu.TrackTimeLineType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.GPSDataBusiness;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.entity.TrackTimeLine;
import com.ixlevel.checkin.entity.monitor.LatLng;
import com.ixlevel.checkin.fragment.checkin.MyTrackPointListFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.MarkerCluster;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StoreMapNavigator;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.ViewMoveUtils;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.view.dialog.CustomDatePickerDialog;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.in.GetTrackTimeLinesByDateRV;
import com.ixlevel.checkin.vo.out.GetTrackTimeLinesByDateIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is itself the listener for camera changes, reverse-geocoding results, location
 * fixes, map loading and the header buttons; marker and map clicks go to the anonymous listeners
 * declared as fields.
 */
@PageTitle("轨迹详情页")
public class MonitorDetailActivity extends BaseActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        LocationManager2.LocationListener, AMap.OnMapLoadedListener, View.OnClickListener {

    /**
     * Dispatches on the marker snippet. A null snippet marks a track-timeline marker and opens its
     * popup. "POINT" zooms in. A numeric snippet is an index into markerManager.stores. Any other
     * snippet toggles the info window and expands the matching timeline row. Every path returns
     * true, so the click counts as consumed.
     */
    public AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            if (marker.getSnippet() == null) {
                //marker的点击类型为Trackline
                Object obj = marker.getObject();

                //存储选中的marker
                selectedMarker = marker;

                //生成弹窗
                if (obj != null && obj instanceof TrackTimeLine) {
                    TrackTimeLine line = (TrackTimeLine) obj;
                    // Clears the list row's highlight and selection so that only the marker's
                    // popup shows as selected; setSelectedPosition(-1) leaves no row selected.
                    TimeLineAdapter.TimeLineItem item = timeLineAdapter.getSelectedItem();
                    TrackTimeLine tl = null;
                    if (item != null)
                        tl = item.timeLine;
                    if (tl != null) {
                        MapHelper.unhighlightLine(aMap, tl);
                    }
                    timeLineAdapter.setSelectedPosition(-1);
                    // Message 1002 uses focusLatLng to recenter the map on the first coordinate of
                    // this line, above the sliding detail panel.
                    if (line.LatLngs != null && line.LatLngs.size() > 0)
                        focusLatLng = CoordinateUtils.toAMapLatLng(line.LatLngs.get(0));
                    // The popup's dismiss listener later puts back the unselected icon for
                    // selectedMarker.
                    showBusinessPopup(line);
                }

            } else if (marker.getSnippet().equals("POINT")) {
                //marker的点击类型Point
                MapHelper.moveTo(marker.getPosition(), aMap, markerManager.zoomLevel + markerManager.zoomLevel * 0.1f);

            } else {
                //marker的点击类型为门店
                int temp = -1;
                try {
                    // A snippet that is not an integer throws, and the catch treats the marker as
                    // a timeline marker rather than a store.
                    temp = Integer.parseInt(marker.getSnippet());
                } catch (Exception e) {
                    // Each click flips the info window, so a second click on the same marker hides
                    // it again.
                    if (marker.isInfoWindowShown())
                        marker.hideInfoWindow();
                    else
                        marker.showInfoWindow();
                    Object obj = marker.getObject();

                    if (obj != null && obj instanceof TrackTimeLine) {
                        TrackTimeLine line = (TrackTimeLine) obj;

                        int index = timeLineAdapter.indexOf(line);
                        timeLineAdapter.setExpandedPosition(index);    //展开TimeLine列表项
                        // A circle is drawn only for lines with a non-zero Radius. It is centred
                        // on the first coordinate, so such lines need at least one entry in
                        // LatLngs.
                        if (line.Radius != 0) {
                            line.Circle = MapHelper.addCircle(CoordinateUtils.toAMapLatLng(line.LatLngs.get(0)), line.Radius, aMap);
                        }
                    }

                    // Returning here skips the store-selection code below, which expects a numeric
                    // snippet.
                    return true;
                }
                markerManager.selectedMarker = marker;
                // Non-negative values index markerManager.stores. A negative value selects no
                // store and instead zooms toward the tapped marker.
                if (temp >= 0) {
                    markerManager.selectedStore = markerManager.stores.get(temp);

                    // Redraws the tapped store's icon from a view that shows its name.
                    markerManager.selectedMarker.setIcon(BitmapDescriptorFactory.fromView(markerManager.createMarkerView(markerManager.selectedStore.Name)));

                    //计算门店距离
                    if (markerManager.selectedStore.Distance == 0 && lastGpsData != null) {

                        GPSData destination = new GPSData();

                        destination.Latiude = markerManager.selectedStore.Latitude;
                        destination.Longitude = markerManager.selectedStore.Longitude;

                        // The store's coordinates are copied into a GPSData so that
                        // CoordinateUtils.getDistance can compare it with the last fix.
                        markerManager.selectedStore.Distance = CoordinateUtils.getDistance(destination, lastGpsData);

                        markerManager.selectStore(markerManager.selectedStore, temp, marker, false);
                    } else {
                        markerManager.selectStore(markerManager.selectedStore, temp, marker, false);
                    }

                } else {
                    // Zooms in one tier from the current level: below 6 goes to 7.5, below 9 to
                    // 10.5 and below 12 to 12. For example, level 8 moves to 10.5. At 12 or more
                    // the camera does not move.
                    float x1 = 6;
                    if (markerManager.zoomLevel < x1) {
                        MapHelper.moveTo(markerManager.selectedMarker.getPosition(), aMap, 7.5f);
                    } else if (markerManager.zoomLevel < x1 + 3) {
                        MapHelper.moveTo(markerManager.selectedMarker.getPosition(), aMap, 10.5f);
                    } else if (markerManager.zoomLevel < x1 + 6) {
                        MapHelper.moveTo(markerManager.selectedMarker.getPosition(), aMap, 12f);
                    }
                }
            }
            return true;
        }
    };

    private ListView businessListView;
    private TextView nameView;
    private TextView dateView;
    private ImageView mapFilterButton;
    /**
     * Store overlay toggle, flipped by map_filter_button. While it is false, onCameraChangeFinish
     * loads no stores.
     */
    private boolean mapFilterOn = false;
    private TextView backButton;
    private ImageView playButton;
    /**
     * Date sent with the request and shown in dateView. onDateSet builds it as year-MM-dd, and the
     * prev/next buttons shift it through DateUtils.
     */
    private String selectedDate = "";
    private TextView mileageView;
    private RelativeLayout trackLayout;
    private TimeLineAdapter timeLineAdapter;
    /**
     * Screen corners passed to the last bounds-based store load; southWestLatLng is the other
     * corner.
     */
    private com.amap.api.maps.model.LatLng northEastLatLng;
    private ListView timeLineListView;
    private SwipyRefreshLayout refreshLayout;
    private LocationManager2 locationService;
    /**
     * Location provider type read from the preferences and passed to locationService.start for
     * each track load.
     */
    private int locationServerType;

    /**
     * 最后一次回传的GPS数据
     */
    private GPSData lastGpsData;

    private SwitchMultiButton tabSwitch;

    /**
     * True when the last loaded day produced no coordinates; onLocationChanged then draws the
     * device's own position instead.
     */
    private boolean noTrackPoints = false;

    /**
     * Reset to null before each location request and refilled by the next fix.
     */
    private AddressInfo addressInfo;

    private com.amap.api.maps.model.LatLng southWestLatLng;

    private Employee employee = null;

    /**
     * All timeline coordinates in response order, converted to AMap coordinates. loadTrackData
     * uses them to zoom to the whole track, and togglePlayback uses them as the animation path.
     */
    ArrayList<com.amap.api.maps.model.LatLng> pathPoints;

    private GeocodeSearch geocodeSearch;

    /**
     * Replaced each time showBusinessPopup runs, so it always refers to the most recent popup.
     */
    private PopupWindow detailPopup;

    /**
     * These text fields are rebound to the views of the latest error-info popup. Messages 1002 and
     * 1003 recolour them, so they act on whichever popup was built last.
     */
    TextView durationText;
    TextView typeText;
    TextView timeRangeText;
    TextView statusText;
    TextView addressText;

    /**
     * 记录当前选中的marker
     */
    private Marker selectedMarker;
    /**
     * Set by onMapLoaded and polled by the zoom threads in loadTrackData and onLocate; onLocate
     * resets it to false before polling.
     */
    private boolean mapLoaded;

    private MapView mapView;
    private AMap aMap;
    private Projection projection;
    /**
     * Store overlay controller. It shares messageHandler and the map projection and posts store
     * marker options (1004) and clusters (1007) back to the handler.
     */
    private StoreMapNavigator markerManager;

    //平滑移动
    SmoothMoveMarker moveMarker;
    /**
     * Map area covered by the last store load. A camera move whose bounds fit inside it refreshes
     * the existing markers instead of requesting again.
     */
    private LatLngBounds lastBounds;
    private ImageView locateButton;

    // 详细面板
    private RelativeLayout detailPanel;
    /**
     * Coloured part of the sliding panel; moveListener and messages 1002 and 1003 change its
     * background.
     */
    private LinearLayout panelLayout;
    // 详细面板控制器
    private ViewMoveUtils panelMover;
    private LinearLayout expandButton;
    private RelativeLayout expandArea;
    private ImageView prevDateButton;
    private ImageView nextDateButton;
    /**
     * Position that message 1002 keeps visible above the detail panel.
     */
    private com.amap.api.maps.model.LatLng focusLatLng;
    /**
     * Tab shown first, read from the "page" extra (0 for map, 1 for list).
     */
    int initialTab;

    /**
     * 记轨迹播放状态，true:播放，false:停止
     */
    boolean playing;

    /**
     * The order matters: initViews creates the map, the adapter and the default date, initData
     * reads the employee that loadTrackData needs for QueryEmployeeID, and only then is the first
     * request sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail_v2);

        initViews(savedInstanceState);

        initData();

        loadTrackData();
    }

    /**
     * Tab 0 shows the map and hides the list; tab 1 does the reverse. Other values only move the
     * switch highlight. The filter button appears on the map tab only when the "Edition"
     * preference is above 0, which matches initViews hiding it when the value is 0.
     */
    private void switchTab(int tab) {
        tabSwitch.setSelectedTab(tab);
        if (tab == 0) {
            StatService.onEvent(CheckInApplication.getInstance(), "P016E009", "");
            trackLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            if (PreferenceUtils.getInt("Edition") > 0)
                mapFilterButton.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
        } else if (tab == 1) {
            StatService.onEvent(CheckInApplication.getInstance(), "P016E010", "");
            mapView.setVisibility(View.GONE);
            mapFilterButton.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            trackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Markers created by messageHandler for messages 1004 (stores) and 1007 (clusters). They are
     * kept in lists so that clearMarkers can remove them before a new batch is drawn.
     */
    private ArrayList<Marker> storeMarkers = new ArrayList<Marker>();
    private ArrayList<Marker> clusterMarkers = new ArrayList<Marker>();

    /**
     * 清除门店和聚合标记
     */
    private void clearMarkers() {
        for (int i = 0; i < clusterMarkers.size(); i++) {
            clusterMarkers.get(i).remove();
        }
        clusterMarkers.clear();
        for (int i = 0; i < storeMarkers.size(); i++) {
            storeMarkers.get(i).remove();
        }
        storeMarkers.clear();
    }

    /**
     * Shows the refresh spinner, cancels any request still queued under the
     * "GetTrackTimeLinesByDate" tag, and asks for the timelines of selectedDate for the current
     * employee. Callers change selectedDate before calling.
     */
    private void loadTrackData() {
        refreshLayout.setRefreshing(true);
        GetTrackTimeLinesByDateIN in = new GetTrackTimeLinesByDateIN();
        in.Date = selectedDate;
        in.QueryEmployeeID = employee.getID();
        CheckInApplication.getInstance().getRequestQueue().cancelAll("GetTrackTimeLinesByDate");
        ApiClient.getInstance().request("GetTrackTimeLinesByDate", "GPSService", in, new ResponseCallback<GetTrackTimeLinesByDateRV>(GetTrackTimeLinesByDateRV.class) {
            @Override
            public void onSuccess(final GetTrackTimeLinesByDateRV response) {
                //显示里程
                showMileage(response.Mileage);
                // Removes every overlay from the previous day before anything new is drawn,
                // including track lines, markers and circles.
                aMap.clear();
                // Outside working time the list is emptied and nothing is drawn. pathPoints and
                // the location request are also left as they were, because the method returns
                // before reaching them.
                if (response.IsOutOfWorkingTime) {
                    ToastUtils.show(R.string.drawer_tips_9);
                    timeLineAdapter.refresh(new ArrayList<TrackTimeLine>());
                    return;
                }
                pathPoints = new ArrayList<com.amap.api.maps.model.LatLng>();
                if (response.TrackTimeLines != null) {
                    for (int i = 0; i < response.TrackTimeLines.size(); i++) {

                        TrackTimeLine line = response.TrackTimeLines.get(i);
                        // The index in the response is stored on each line; message 101 uses it to
                        // find the map marker that belongs to a list row.
                        line.position = i;
                        ArrayList<LatLng> points = line.LatLngs;
                        if (!CollectionUtils.isEmpty(points)) {
                            for (LatLng point : points) {
                                com.amap.api.maps.model.LatLng tmp = CoordinateUtils.toAMapLatLng(point);
                                pathPoints.add(tmp);
                            }
                        }

                    }
                }

                // Waits for onMapLoaded, checking every 30 ms, but for at most 500 ms. It then
                // zooms to fit all track points whether or not the map has reported loading.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long now = System.currentTimeMillis();
                        while (!mapLoaded) {
                            if (System.currentTimeMillis() - now > 500) {
                                break;
                            }
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        MapHelper.zoomToSpan(aMap, pathPoints);
                    }
                }).start();

                MapHelper.drawTrack(aMap, MonitorDetailActivity.this, response.TrackTimeLines);

                // Decides whether onLocationChanged should draw the device's own position.
                if (pathPoints.size() == 0) {
                    noTrackPoints = true;
                } else {
                    noTrackPoints = false;
                }

                //开启后台定位服务
                addressInfo = null;
                // onLocationChanged stops the service on its first callback, so each track load
                // asks for one fix.
                locationService.start(locationServerType);

                // The adapter receives the date before refresh so that its rows can use it.
                timeLineAdapter.date = selectedDate;
                timeLineAdapter.refresh(response.TrackTimeLines);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner that was started at the top of loadTrackData.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sets the two tab labels, shows the initial tab, reads the employee and an optional date from
     * the intent, and fills the header. A non-empty INTENT_KEY_TIME replaces the today/yesterday
     * default chosen in initViews.
     */
    private void initData() {
        tabSwitch.setText(Arrays.asList("地图", "行程"));
        tabSwitch.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                switchTab(position);
            }
        });
        switchTab(initialTab);
        employee = (Employee) getIntent().getSerializableExtra("intent_key_monitor_detail");
        if (employee != null) {
            timeLineAdapter.setEmployeeId(employee.ID);
        }
        String date = getIntent().getStringExtra("INTENT_KEY_TIME");
        if (date != null && !date.equals("")) {
            selectedDate = DateUtils.format(date);
            dateView.setText(selectedDate);
        }
        // The employee is read from the intent without a fallback, so this screen must be started
        // with the "intent_key_monitor_detail" extra.
        nameView.setText(employee.getName());
    }

    /**
     * Handles a one-shot fix: it stops the location service, converts the raw coordinates to AMap
     * coordinates, and keeps them in addressInfo and lastGpsData, where the store distance code
     * reads them.
     */
    @Override
    public void onLocationChanged(double longitude, double latitude, double accuracy, String address, String localTime,
                                  double distance, double speed) {
        locationService.stop();
        com.amap.api.maps.model.LatLng latLng = CoordinateUtils.convertToAMap(longitude, latitude);
        addressInfo = new AddressInfo();
        addressInfo.latitude = latLng.latitude;
        addressInfo.longitude = latLng.longitude;
        lastGpsData = new GPSData();
        lastGpsData.Latiude = latLng.latitude;
        lastGpsData.Longitude = latLng.longitude;
        addressInfo.accyarcy = (int) accuracy;
        addressInfo.networkStatus = DeviceUtils.getNetworkStatus();

        addressInfo.time = localTime;
        addressInfo.address = address;

        // The device position is drawn only when the day has no track, as an accuracy circle plus
        // a location marker.
        if (addressInfo != null && noTrackPoints) {
            MapHelper.addCircle(latLng, addressInfo.accyarcy, aMap);
            MapHelper.addLocationMarker(latLng, aMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must receive the activity's lifecycle calls; this method and onPause
        // forward them.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Created while the activity is being constructed on the main thread. Messages that worker
     * threads, ViewMoveUtils or StoreMapNavigator send are therefore handled on the UI thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {

            // Code 101 comes from onLocate after the zoom. The handler hides any open info window,
            // clears the list selection, finds the first on-screen marker whose TrackTimeLine has
            // the same position, brings that marker to the top and opens its popup.
            if (msg.what == 101) {

                TrackTimeLine line = (TrackTimeLine) msg.obj;
                List<Marker> markers = aMap.getMapScreenMarkers();
                int hasFound = 0;
                int position = line.position;
                for (int i = 0; i < markers.size(); i++) {
                    Marker marker = markers.get(i);
                    if (marker.isInfoWindowShown()) {
                        MapHelper.hideInfoWindow(aMap, marker, timeLineAdapter.getSelectedItem());
                        timeLineAdapter.setSelectedPosition(-1);
                    }
                    // hasFound stops the search after the first match, but the loop keeps running
                    // so that it still hides every open info window.
                    if (hasFound == 0) {
                        TrackTimeLine temp = (TrackTimeLine) marker.getObject();
                        if (temp != null) {
                            System.out.println("------------temp---points--temp-" + temp.position);
                            if (temp.position == position) {
                                selectedMarker = markers.get(i);
                                selectedMarker.setToTop();
                                showBusinessPopup(line);
                                hasFound = 1;
                            }
                        }
                    }
                }

            } else if (msg.what == 1007) {

                // Code 1007 brings cluster groups. Old markers are removed, and each cluster is
                // drawn with its item count as its title.
                ArrayList<MarkerCluster> clusters = (ArrayList<MarkerCluster>) msg.obj;
                if (clusters != null) {
                    clearMarkers();
                    for (int i = 0; i < clusters.size(); i++) {
                        MarkerCluster cluster = clusters.get(i);
                        cluster.setTitle("" + cluster.items.size());
                        clusterMarkers.add(aMap.addMarker(cluster.getMarkerOptions()));
                    }
                }

            } else if (msg.what == 1001) {

                // Code 1001 comes from showBusinessPopup with the panel header height in arg1. The
                // panel is set to half the stored screen HEIGHT and pushed down so that only the
                // header shows. For example, with HEIGHT 1920 and a 200 px header the height is
                // 960 and the panel moves down by 760.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailPanel.getLayoutParams();
                System.out.println("--------title-height---*" + msg.arg1);
                layoutParams.height = 1 * PreferenceUtils.getInt("HEIGHT") / 2;
                detailPanel.setLayoutParams(layoutParams);
                detailPanel.setTag(msg.arg1);
                detailPanel.setY(detailPanel.getY() + (layoutParams.height - msg.arg1));
                expandArea.setVisibility(View.VISIBLE);

            } else if (msg.what == 1002) {

                // Finds the points at the screen centre and at the middle of the area above the
                // panel, then subtracts their difference from focusLatLng. If the upper point lies
                // 0.01° north of centre, the camera moves 0.01° south of the focus, so the focus
                // shows in the uncovered area.
                com.amap.api.maps.model.LatLng topLatLng = aMap.getProjection().fromScreenLocation(new Point(mapView.getWidth() / 2, (mapView.getHeight() - detailPanel.getHeight()) / 2));
                com.amap.api.maps.model.LatLng centerLatLng = aMap.getProjection().fromScreenLocation(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));

                if (focusLatLng != null) {
                    com.amap.api.maps.model.LatLng target = new com.amap.api.maps.model.LatLng(focusLatLng.latitude - (topLatLng.latitude - centerLatLng.latitude),
                            focusLatLng.longitude - (topLatLng.longitude - centerLatLng.longitude));
                    MapHelper.moveTo(target, aMap, aMap.getCameraPosition().zoom);
                }

                // Code 1002 also switches the panel to the gray palette and the gray locate icon;
                // code 1003 puts back the white/black palette and the normal icon.
                locateButton.setImageResource(R.drawable.location_v2_gray);
                durationText.setTextColor(getResources().getColor(R.color.text_gray));
                typeText.setTextColor(getResources().getColor(R.color.text_gray));
                timeRangeText.setTextColor(getResources().getColor(R.color.text_gray));
                statusText.setTextColor(getResources().getColor(R.color.text_secondary));
                addressText.setTextColor(getResources().getColor(R.color.text_secondary));
                panelLayout.setBackgroundColor(getResources().getColor(R.color.background));

            } else if (msg.what == 1003) {
                durationText.setTextColor(getResources().getColor(R.color.white));
                typeText.setTextColor(getResources().getColor(R.color.white));
                timeRangeText.setTextColor(getResources().getColor(R.color.white));
                statusText.setTextColor(getResources().getColor(R.color.text_black));
                addressText.setTextColor(getResources().getColor(R.color.text_black));
                panelLayout.setBackgroundColor(getResources().getColor(R.color.text_gray));
                locateButton.setImageResource(R.drawable.location_v2);
            } else if (msg.what == 1004) {

                // Code 1004 replaces cluster and store markers with one marker for each store
                // option.
                ArrayList<MarkerOptions> optionsList = (ArrayList<MarkerOptions>) msg.obj;
                if (optionsList != null) {
                    clearMarkers();
                    for (int i = 0; i < optionsList.size(); i++) {
                        storeMarkers.add(aMap.addMarker(optionsList.get(i)));
                    }
                }
            }
        }
    };

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {

            // Only a pull from the top reloads the current date.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadTrackData();
            }
        }
    };

    /**
     * 点击地图时，若点击位置靠近某段轨迹线，则选中该段并显示移动时长和里程
     */
    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
            // Metres per screen pixel at the current zoom; it turns distances in metres into
            // pixels for the tolerance test.
            float scalePerPixel = aMap.getScalePerPixel();
            int tolerance = DensityUtils.dp2px(MonitorDetailActivity.this, 10);
            TrackTimeLine clickedLine = null;
            com.amap.api.maps.model.LatLng anchor = null;
            // The label lets break search leave both loops at the first hit, so an earlier line
            // wins when two lines overlap.
            search:
            for (int i = 0; i < timeLineAdapter.getCount(); i++) {
                TimeLineAdapter.TimeLineItem item = timeLineAdapter.getItemAt(i);
                if (item == null) {
                    // A null item ends the scan instead of skipping ahead.
                    break;
                }
                TrackTimeLine line = item.timeLine;
                if (line == null) {
                    continue;
                }
                Polyline polyline = line.Polyline;
                // At least two points are needed to form a segment to measure against.
                if (polyline == null || polyline.getPoints().size() <= 1) {
                    continue;
                }
                anchor = line.Polyline.getNearestLatLng(latLng);
                ArrayList<Double> distances = MapHelper.getDistances(latLng, anchor, line.Polyline.getPoints());
                for (int j = 0; j < distances.size(); j++) {
                    // Turns degrees into metres at 111000 m per degree. For example, 0.0001° is
                    // 11.1 m; at 2 m per pixel that is 5 px, which is under a tolerance of 30 px
                    // on a 3x screen, so the line is hit. A degree distance below 1e-06 always
                    // counts as a hit.
                    double distance = distances.get(j) * 111000.0;
                    if ((float) (int) (distance / scalePerPixel) < tolerance || distances.get(j) < 1e-06) {
                        // The label is anchored at the tap itself rather than the nearest polyline
                        // point.
                        anchor = latLng;
                        clickedLine = line;
                        break search;
                    }
                }
            }

            if (clickedLine != null) {
                int index = timeLineAdapter.indexOf(clickedLine);
                TimeLineAdapter.TimeLineItem selectedItem = timeLineAdapter.getSelectedItem();
                TrackTimeLine selectedLine = null;
                if (selectedItem != null)
                    selectedLine = selectedItem.timeLine;
                if (selectedLine != null) {
                    MapHelper.unhighlightLine(aMap, selectedLine);
                }
                MapHelper.highlightLine(aMap, clickedLine);
                timeLineAdapter.setExpandedPosition(index);
                String timeSpan = DateUtils.format(clickedLine.TimeSpan);
                double mileage = clickedLine.Mileages;
                // Mileage above 1000 m is shown as kilometres from Mileages / 1000.0 (2500 gives
                // 2.5); otherwise it is truncated to whole metres.
                if (mileage > 1000) {
                    clickedLine.Marker = MapHelper.addMarker(anchor, aMap, R.drawable.track_info_anchor,
                            "移动" + timeSpan + "\n里程约" + NumberUtils.format(clickedLine.Mileages / 1000.0) + "公里",
                            null, 0.5f, 0.5f);
                } else {
                    clickedLine.Marker = MapHelper.addMarker(anchor, aMap, R.drawable.track_info_anchor,
                            "移动" + timeSpan + "\n里程约" + (int) mileage + "米", null, 0.5f, 0.5f);
                }
                clickedLine.Marker.showInfoWindow();
            }
        }
    };

    /**
     * Moves detailPanel to the drag position and tints its background by the fraction v of travel
     * from the top point to the bottom point. The colour goes from white (255,255,255) at v = 0 to
     * (65,169,242) at v = 1; for example v = 0.5 gives (160,212,248).
     */
    ViewMoveUtils.OnMoveListener moveListener = new ViewMoveUtils.OnMoveListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onMove(ViewMoveUtils.Move_Direction direction, PointF currPoint, PointF topPoint, PointF bottomPoint) {
            detailPanel.setY(currPoint.y);

            float v = (topPoint.y - currPoint.y) / (topPoint.y - bottomPoint.y);
            int r = (int) (255 - 190 * v);
            int g = (int) (255 - 86 * v);
            int b = (int) (255 - v * 13);
            int color = Color.argb(255, r, g, b);

            panelLayout.setBackgroundColor(color);

            return true;
        }
    };

    /**
     * 监听当客户轨迹栏的点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            TimeLineAdapter.TimeLineItem item = timeLineAdapter.getItemAt(i);
            TrackTimeLine line = null;
            if (item != null)
                line = item.timeLine;

            if (line == null) {
                return;
            }

            if (line.Type == TrackTimeLineType.Error.getValue()) {
                timeLineAdapter.setExpandedPosition(-1);
                return;
            }

            TimeLineAdapter.TimeLineItem selectedItem = timeLineAdapter.getSelectedItem();

            TrackTimeLine selectedLine = null;
            if (selectedItem != null)
                selectedLine = selectedItem.timeLine;
            if (selectedLine != null) {
                MapHelper.unhighlightLine(aMap, selectedLine);
            }

            MapHelper.highlightLine(aMap, line);

            timeLineAdapter.setSelectedPosition(i);
            MapHelper.zoomToSpan(aMap, CoordinateUtils.toAMapLatLngs(line.LatLngs));

            switchTab(0);

        }
    };

    /**
     * Switches to the map right away. A worker thread then waits at least 300 ms, and at most 500
     * ms, for mapLoaded, zooms to the line, and posts message 101 so that the line's marker popup
     * opens on the UI thread.
     */
    TimeLineAdapter.TimeLineListener timeLineListener = new TimeLineAdapter.TimeLineListener() {
        @Override
        public void onLocate(final TrackTimeLine line) {
            if (line == null)
                return;
            // Cleared so that the wait below needs a fresh onMapLoaded call before it can end
            // early.
            mapLoaded = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    while (true) {
                        if (System.currentTimeMillis() - now > 300 && mapLoaded) {
                            break;
                        }
                        if (System.currentTimeMillis() - now > 500) {
                            break;
                        }
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    MapHelper.zoomToSpan(aMap, CoordinateUtils.toAMapLatLngs(line.LatLngs));
                    Message msg = messageHandler.obtainMessage(101);
                    msg.obj = line;
                    messageHandler.sendMessage(msg);
                }
            }).start();

            switchTab(0);
        }
    };

    /**
     * Tells taps from drags. time holds the first ACTION_DOWN moment, and an ACTION_UP within 200
     * ms is treated as a click on expandButton. Everything else goes to panelMover, which is first
     * set up with a travel of half the stored screen HEIGHT.
     */
    View.OnTouchListener panelTouchListener = new View.OnTouchListener() {

        Long time = -1l;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The first down is consumed here and not passed to panelMover; time is -1
                    // whenever no gesture is in progress.
                    if (time < 0) {
                        time = System.currentTimeMillis();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    long gestureTime = System.currentTimeMillis() - time;
                    if (gestureTime < 200) {
                        time = -1l;
                        panelClickListener.onClick(expandButton);
                        return true;
                    }
                    // Reset after a slow release as well, so the next ACTION_DOWN starts a new
                    // timing.
                    time = -1l;
                    break;
            }
            if (panelMover != null) {
                if (!panelMover.isMeasured()) {
                    panelMover.initMove(detailPanel, 1 * PreferenceUtils.getInt("HEIGHT") / 2, 0, true);
                } else {
                    panelMover.handleTouch(detailPanel, null, motionEvent);
                }
            }
            return true;
        }
    };

    /**
     * The cases fall through on purpose. detail_panel does nothing while the panel is moving and
     * otherwise drops into expand_area. expand_area dismisses the popup when the panel is not
     * moving. Otherwise control reaches expand_button, which auto-moves the panel and, on first
     * use, runs initMove and then repeats the click.
     */
    View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.detail_panel:
                    System.out.println("-------oncl---");
                    if (panelMover != null && panelMover.isMoving()) {
                        break;
                    }
                case R.id.expand_area:
                    if (panelMover != null && !panelMover.isMoving()) {
                        detailPopup.dismiss();
                        break;
                    }
                case R.id.expand_button:
                    System.out.println("-------oncl---");
                    if (!panelMover.isMeasured()) {
                        // Measuring needs the panel's travel distance (half the stored HEIGHT)
                        // before autoMove can slide it; the nested onClick then takes the else
                        // branch.
                        panelMover.initMove(detailPanel, 1 * PreferenceUtils.getInt("HEIGHT") / 2, 0, true);
                        onClick(expandButton);
                    } else {
                        panelMover.autoMove(detailPanel);
                    }
                    break;
            }
        }
    };

    /**
     * Swaps the icon of selectedMarker. isSelect chooses between the selected and normal image
     * sets. isBusiness chooses between images keyed by GPSDataBusinessType (with -1 meaning
     * several businesses) and images keyed by TrackTimeLineType. For example, (true, true, -1)
     * gives the selected multi-business icon. The None type and unmatched types leave the icon
     * unchanged, and nothing happens when no marker is selected.
     */
    public void updateMarkerIcon(boolean isSelect, boolean isBusiness, int type) {

        if (selectedMarker == null) {
            return;
        }

        if (isSelect) {
            if (isBusiness) {
                if (type == -1) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_muliti_v2_selected));
                } else {
                    switch (GPSDataBusinessType.fromValue(type)) {
                        case None:
                            break;
                        case CheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_signin_selected_v2));
                            break;
                        case StatusCheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_status_checkin_selected_v2));
                            break;
                        case PatrolStoreCheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_select_patrol_store_v2));
                            break;
                        case AttendanceCheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_attendance_in_selected_v2));
                            break;
                        case AttendanceCheckOut:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_attendance_out_selected_v2));
                            break;
                    }
                }
            } else {
                switch (TrackTimeLineType.fromValue(type)) {
                    case Point:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_point_selected_v2));
                        break;
                    case Stay:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_stop_selected_v2));
                        break;
                    case Start:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_start_selected_v2));
                        break;
                    case End:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_end_selected_v2));
                        break;
                }
            }
        } else {
            if (isBusiness) {

                if (type == -1) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_multi_v2));
                } else {
                    switch (GPSDataBusinessType.fromValue(type)) {
                        case None:
                            break;
                        case CheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_signin_v2));
                            break;
                        case StatusCheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_status_checkin_v2));
                            break;
                        case PatrolStoreCheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_patrol_store_v2));
                            break;
                        case AttendanceCheckIn:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_attendance_in_v2));
                            break;
                        case AttendanceCheckOut:
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_attendance_out_v2));
                            break;
                    }
                }

            } else {
                switch (TrackTimeLineType.fromValue(type)) {
                    case Point:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_point_v2));
                        break;
                    case Stay:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_stop_v2));
                        break;
                    case Start:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_start_v2));
                        break;
                    case End:
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mk_track_end_v2));
                        break;
                }
            }
        }
    }


    /**
     * Remembers the icon type chosen when the popup opened, so that dismissing it puts back the
     * matching unselected icon on whatever selectedMarker is at that moment.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        private int type;
        private boolean isBusiness;

        public PopupDismissListener(int type, boolean isBusiness) {
            this.type = type;
            this.isBusiness = isBusiness;
        }

        @Override
        public void onDismiss() {
            updateMarkerIcon(false, isBusiness, type);
        }
    }

    /**
     * Builds and shows the bottom popup for one timeline in one of three layouts. Without
     * businesses it shows the error-info layout with a Start/End/Stay/point label. A Point line
     * with businesses shows a card for its first business. Any other line with businesses shows an
     * expandable panel listing all of them. It also picks the icon type that updateMarkerIcon
     * applies to selectedMarker.
     */
    private void showBusinessPopup(TrackTimeLine line) {

        int type = 0;
        boolean isBusiness = true;
        View view = null;
        List<GPSDataBusiness> businesses = line.Businesses;
        // This branch also rebinds the shared panel text fields, so messages 1002 and 1003
        // recolour this popup's texts.
        if (businesses == null || businesses.size() == 0) {
            view = LayoutInflater.from(this).inflate(R.layout.popup_view_error_info_v2, null);
            isBusiness = false;

            durationText = (TextView) view.findViewById(R.id.duration_text);
            typeText = (TextView) view.findViewById(R.id.type_text);
            timeRangeText = (TextView) view.findViewById(R.id.time_range_text);
            statusText = (TextView) view.findViewById(R.id.status_text);
            addressText = (TextView) view.findViewById(R.id.address_text);

            expandArea = (RelativeLayout) view.findViewById(R.id.expand_area);
            expandArea.setVisibility(View.VISIBLE);
            expandArea.setOnClickListener(panelClickListener);

            timeRangeText.setText(line.BeginTime);
            addressText.setText(line.BeginAddress);
            durationText.setVisibility(View.GONE);
            // Only Stay lines show a duration and a begin–end range; the other types show just the
            // begin time.
            if (line.Type == TrackTimeLineType.Start.getValue()) {
                typeText.setText("起点");
            } else if (line.Type == TrackTimeLineType.End.getValue()) {
                typeText.setText("终点");
            } else if (line.Type == TrackTimeLineType.Stay.getValue()) {
                typeText.setText("停留");
                durationText.setText(DateUtils.getDuration(line.BeginTime, line.EndTime));
                timeRangeText.setText(line.BeginTime + "～" + line.EndTime);
                durationText.setVisibility(View.VISIBLE);
            } else {
                typeText.setText("点");
            }

        } else if (line.Type == TrackTimeLineType.Point.getValue()) {
            view = LayoutInflater.from(this).inflate(R.layout.view_business_info, null);
            isBusiness = true;

            // Only the first business of a Point line is shown, and its BusinessType is used for
            // the marker icon.
            GPSDataBusiness objectBusiness = line.Businesses.get(0);
            type = objectBusiness.BusinessType;
            ImageView typeImageView = (ImageView) view.findViewById(R.id.type_image);
            ImageView actionImageView = (ImageView) view.findViewById(R.id.action_image);
            LinearLayout businessLayout = (LinearLayout) view.findViewById(R.id.business_layout);
            TextView businessType = (TextView) view.findViewById(R.id.biz_type_text);
            TextView businessTitle = (TextView) view.findViewById(R.id.business_title_text);
            TextView businessAddress = (TextView) view.findViewById(R.id.business_address_text);
            TextView businessTime = (TextView) view.findViewById(R.id.business_time_text);

            businessTitle.setText(objectBusiness.Title);
            businessTime.setText(objectBusiness.Time);
            businessAddress.setText(objectBusiness.Address);
            // Tapping the card opens the detail screen for the business type through
            // BusinessItemClickListener.
            businessLayout.setOnClickListener(new BusinessItemClickListener(objectBusiness));

            switch (GPSDataBusinessType.fromValue(objectBusiness.BusinessType)) {
                case None:
                    // For None the filled-in card is thrown away and an empty error-info layout is
                    // shown instead; type keeps the business value.
                    view = LayoutInflater.from(MonitorDetailActivity.this).inflate(R.layout.popup_view_error_info_v2, null);
                    break;
                case CheckIn:
                    typeImageView.setImageResource(R.drawable.mk_signin_v2_selected);
                    businessType.setText(R.string.signin_and_assisted_signin);
                    actionImageView.setVisibility(View.VISIBLE);
                    break;
                case StatusCheckIn:
                    typeImageView.setImageResource(R.drawable.mk_status_checkin_v2_selected);
                    businessType.setText(R.string.status_sign_in);
                    actionImageView.setVisibility(View.VISIBLE);
                    break;
                case PatrolStoreCheckIn:
                    typeImageView.setImageResource(R.drawable.mk_patrol_store_v2_selected);
                    businessType.setText(R.string.patrol_store);
                    actionImageView.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.tail_info_layout);
                    linearLayout.setVisibility(View.VISIBLE);

                    TextView distance = (TextView) view.findViewById(R.id.distance_text);

                    // The address is split on "-": the first part is shown as the address and the
                    // last part as the distance text. For example, "Road-120m" shows "Road" plus
                    // the distance prefix followed by "120m". Without a "-", the distance shows as
                    // 0 metres.
                    String tmp = objectBusiness.Address;
                    String[] split = tmp.split("-");
                    if (split.length >= 2) {
                        distance.setText("距离门店" + split[split.length - 1]);
                    } else {
                        distance.setText("距离门店0米");
                    }
                    businessAddress.setText(split[0]);
                    break;
                case AttendanceCheckIn:
                    typeImageView.setImageResource(R.drawable.mk_attendance_in_v2_selected);
                    businessType.setText(R.string.clock_in);
                    // The title is green only when it equals the fixed normal-status text; any
                    // other title is red.
                    if (objectBusiness.Title.equals("正常"))
                        businessTitle.setTextColor(getResources().getColor(R.color.text_green));
                    else
                        businessTitle.setTextColor(getResources().getColor(R.color.text_red));
                    break;
                case AttendanceCheckOut:
                    typeImageView.setImageResource(R.drawable.mk_attendance_out_v2_selected);
                    businessType.setText(R.string.clock_out);
                    if (objectBusiness.Title.equals("正常"))
                        businessTitle.setTextColor(getResources().getColor(R.color.text_green));
                    else
                        businessTitle.setTextColor(getResources().getColor(R.color.text_red));
                    break;
            }
        } else if (line.Businesses.size() > 0) {
            view = LayoutInflater.from(this).inflate(R.layout.popup_view_error_info_v2, null);
            // Start and End lines keep their timeline icon. Other lines use the business icon: the
            // single business's type, or -1 for the multi-business icon.
            if (line.Type == TrackTimeLineType.Start.getValue() || line.Type == TrackTimeLineType.End.getValue()) {
                isBusiness = false;
            } else {
                if (line.Businesses.size() == 1) {
                    isBusiness = true;
                    type = line.Businesses.get(0).BusinessType;
                } else {
                    isBusiness = true;
                    type = -1;
                }
            }

            // The panel fields are rebound here because messageHandler, panelTouchListener and
            // panelClickListener act on the newest panel.
            durationText = (TextView) view.findViewById(R.id.duration_text);
            typeText = (TextView) view.findViewById(R.id.type_text);
            timeRangeText = (TextView) view.findViewById(R.id.time_range_text);
            statusText = (TextView) view.findViewById(R.id.status_text);
            addressText = (TextView) view.findViewById(R.id.address_text);
            businessListView = (ListView) view.findViewById(R.id.list_view);
            expandArea = (RelativeLayout) view.findViewById(R.id.expand_area);
            expandButton = (LinearLayout) view.findViewById(R.id.expand_button);
            panelLayout = (LinearLayout) view.findViewById(R.id.detail_panel);
            detailPanel = (RelativeLayout) view.findViewById(R.id.panel_layout);
            locateButton = (ImageView) view.findViewById(R.id.locate_button);

            panelLayout.setOnTouchListener(panelTouchListener);
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setOnClickListener(panelClickListener);
            expandArea.setOnClickListener(panelClickListener);
            // The business adapter also serves as the list's item-click listener and receives the
            // selected date.
            BusinessAdapter businessAdapter = new BusinessAdapter(MonitorDetailActivity.this, line.Businesses, selectedDate);
            businessListView.setAdapter(businessAdapter);
            businessListView.setOnItemClickListener(businessAdapter);

            durationText.setText(DateUtils.getDuration(line.BeginTime, line.EndTime));
            timeRangeText.setText(line.BeginTime + "～" + line.EndTime);
            // Only the part of BeginAddress before the first "-" is shown.
            addressText.setText(line.BeginAddress.split("-")[0]);

            // Only when the freshly inflated expand area starts INVISIBLE: a thread checks the
            // header height every 100 ms, calling run again until the layout pass has given it a
            // height, and then posts 1001 so that the panel is sized and the expand area shown.
            if (expandArea.getVisibility() == View.INVISIBLE) {

                // 等待面板完成布局后再调整高度
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (panelLayout.getHeight() != 0) {
                            Message msg = messageHandler.obtainMessage(1001);
                            msg.arg1 = panelLayout.getHeight();
                            messageHandler.sendMessage(msg);
                        } else {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            run();
                        }
                    }
                }).start();

            }
        }

        if (view != null) {
            // Full width and content height, shown at the bottom of the window.
            detailPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            detailPopup.setFocusable(true);
            detailPopup.setTouchable(true);
            // Business popups use the business icon type; other popups use the line's own
            // TrackTimeLineType value.
            if (isBusiness) {
                updateMarkerIcon(true, isBusiness, type);
                detailPopup.setOnDismissListener(new PopupDismissListener(type, isBusiness));
            } else {
                updateMarkerIcon(true, isBusiness, line.Type);
                detailPopup.setOnDismissListener(new PopupDismissListener(line.Type, isBusiness));
            }

            // A background drawable is set so that setOutsideTouchable lets touches outside the
            // popup dismiss it; dismissal then runs PopupDismissListener.
            detailPopup.setBackgroundDrawable(new BitmapDrawable());
            detailPopup.setOutsideTouchable(true);

            detailPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            detailPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        }

    }

    @Override
    public void onMapLoaded() {
        // Lets the polling threads in loadTrackData and onLocate stop waiting.
        mapLoaded = true;
    }

    /**
     * Values above 1000 are shown in kilometres from mileage / 1000f, so 1500 gives 1.5. Values up
     * to 1000, including exactly 1000, go through the R.string.distance format in metres.
     */
    public void showMileage(int mileage) {
        if (mileage > 1000) {
            TextViewUtils.setText(mileageView, NumberUtils.format(mileage / 1000f) + "公里");
        } else {
            TextViewUtils.setText(mileageView, getString(R.string.distance, mileage));
        }
    }

    /**
     * Opens the detail screen that matches one business's type, passing its BusinessID under the
     * key that screen reads. None and unknown types do nothing.
     */
    class BusinessItemClickListener implements View.OnClickListener {

        GPSDataBusiness business;

        public BusinessItemClickListener(GPSDataBusiness business) {

            this.business = business;
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.business_layout) {

                Intent intent = new Intent();

                switch (GPSDataBusinessType.fromValue(business.BusinessType)) {
                    case CheckIn:

                        intent.setClass(MonitorDetailActivity.this, SignInDetailActivity.class);
                        intent.putExtra("EXTRA_GPSDATA_ID", business.BusinessID);
                        // The sign-in screen also receives the selected date string.
                        intent.putExtra("EXTRA_GPSDATA_STR", selectedDate);

                        startActivity(intent);

                        break;
                    case StatusCheckIn:
                        intent.setClass(MonitorDetailActivity.this, StatusDetailActivity.class);
                        Status status = new Status();
                        // Only the ID is filled in, and isNull marks the Status as a placeholder
                        // for the detail screen to load.
                        status.isNull = true;
                        status.ID = business.BusinessID;
                        intent.putExtra("extra_status", status);

                        startActivity(intent);
                        break;
                    case PatrolStoreCheckIn:
                        SubMenuBtn subMenuBtn = new SubMenuBtn();

                        subMenuBtn.cls = PatrolStoreFragment.class;
                        String clsName = PatrolStoreFragment.class.getName();

                        // Patrol-store details open inside the generic fragment host, which is
                        // given the fragment class name and the PatrolStoreID in the extras.
                        intent.setClass(MonitorDetailActivity.this, FragmentContentActivity.class);

                        intent.putExtra("EXTRA_FRAGMENT_NAME", clsName);

                        Bundle bundle = new Bundle();
                        bundle.putInt("PatrolStoreID", business.BusinessID);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;

                    case AttendanceCheckIn:
                        intent.setClass(MonitorDetailActivity.this, AttendanceDetailActivity.class);
                        intent.putExtra("EXTRA_IS_CHECK_IN", true);
                        intent.putExtra("EXTRA_ATTENDANCE_RECORD_ID", business.BusinessID);
                        startActivity(intent);
                        break;
                    case AttendanceCheckOut:
                        intent.setClass(MonitorDetailActivity.this, AttendanceDetailActivity.class);
                        intent.putExtra("EXTRA_IS_CHECK_IN", false);
                        intent.putExtra("EXTRA_ATTENDANCE_RECORD_ID", business.BusinessID);
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the panel mover and then releases the MapView, as the AMap lifecycle requires.
        panelMover.stop();
        mapView.onDestroy();

    }

    /* 视图管理 */

    /**
     * 初始化视图控件
     */
    private void initViews(Bundle bundle) {
        Intent intent = getIntent();
        int tabIndex = intent.getIntExtra("time", 0);

        initialTab = intent.getIntExtra("page", 0);

        mapLoaded = false;
        // The panel mover reports to messageHandler, and moveListener recolours the panel while it
        // is dragged.
        panelMover = new ViewMoveUtils(messageHandler);
        panelMover.setListener(moveListener);

        mileageView = (TextView) findViewById(R.id.mileage_text);
        tabSwitch = (SwitchMultiButton) findViewById(R.id.tab_switch);

        trackLayout = (RelativeLayout) findViewById(R.id.track_layout);
        trackLayout.setOnClickListener(this);

        prevDateButton = (ImageView) findViewById(R.id.prev_track);
        prevDateButton.setOnClickListener(this);
        nextDateButton = (ImageView) findViewById(R.id.next_track);
        nextDateButton.setOnClickListener(this);

        backButton = (TextView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        playButton = (ImageView) findViewById(R.id.play_button);
        playButton.setOnClickListener(this);

        mapFilterButton = (ImageView) findViewById(R.id.map_filter_button);
        mapFilterButton.setOnClickListener(this);

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        nameView = (TextView) findViewById(R.id.name_text);

        dateView = (TextView) findViewById(R.id.date_text);
        dateView.setOnClickListener(this);

        timeLineListView = (ListView) findViewById(R.id.time_lineview);

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        if (PreferenceUtils.getInt("Edition") == 0) {
            mapFilterButton.setVisibility(View.GONE);
        }

        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(bundle);

        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);

        // Only one LocationManager2 instance is fetched, and this activity becomes its listener.
        locationServerType = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
        locationService = LocationManager2.getInstance(this);
        locationService.setLocationListener(this);

        // The projection is read once and shared with StoreMapNavigator and onCameraChangeFinish.
        projection = aMap.getProjection();

        markerManager = new StoreMapNavigator(this, messageHandler, projection, mapView);
        // 等待地图完成布局后记录其宽高
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (markerManager.viewWidth == 0 || markerManager.viewHeight == 0) {
                    markerManager.viewWidth = mapView.getWidth();
                    markerManager.viewHeight = mapView.getHeight();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        aMap.setOnMapClickListener(mapClickListener);
        aMap.setOnMarkerClickListener(markerClickListener);
        aMap.setOnMapLoadedListener(this);
        // The adapter is created with the empty initial date; selectedDate is set just below and
        // passed again in loadTrackData.
        timeLineAdapter = new TimeLineAdapter(this, R.layout.row_timeline_v2, selectedDate);
        timeLineListView.setAdapter(timeLineAdapter);
        timeLineAdapter.setTimeLineListener(timeLineListener);
        timeLineListView.setOnItemClickListener(itemClickListener);
        if (tabIndex == 1) {
            selectedDate = DateUtils.getYesterday();
            dateView.setText(selectedDate);
        } else {
            selectedDate = DateUtils.getToday();
            dateView.setText(selectedDate);
        }
    }

    /**
     * Switches between playing and stopped. Stopping destroys the moving marker. Starting animates
     * a car icon along pathPoints over a total duration of 10, and with two or fewer points it
     * only changes the button state.
     */
    private void togglePlayback() {
        if (playing) {
            playing = false;
            playButton.setImageResource(R.drawable.play_v2);
            if (moveMarker != null) {
                moveMarker.destroy();
            }
        } else {
            playing = true;
            playButton.setImageResource(R.drawable.pause);
            if (CollectionUtils.isEmpty(pathPoints) || pathPoints.size() <= 2) {
                return;
            }
            LatLngBounds boundBox = new LatLngBounds(pathPoints.get(0), pathPoints.get(pathPoints.size() - 2));

            moveMarker = new SmoothMoveMarker(aMap);

            //设置自定义平滑移动的图标
            moveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.car_v2));

            ///设置平滑移动的起始点
            com.amap.api.maps.model.LatLng drivePoint = pathPoints.get(0);
            // Looks for the path index nearest the start point, writes the start point there and
            // plays from that index to the end. The subList is a view of pathPoints, and
            // pathPoints itself is changed by set.
            Pair<Integer, com.amap.api.maps.model.LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(pathPoints, drivePoint);
            pathPoints.set(pair.first, drivePoint);
            List<com.amap.api.maps.model.LatLng> subList = pathPoints.subList(pair.first, pathPoints.size());

            moveMarker.setPoints(subList);
            moveMarker.setTotalDuration(10);
            moveMarker.startSmoothMove();

            // 到达终点后停止播放
            moveMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
                @Override
                public void move(double distance) {


                    // The listener reports the remaining distance. At 0 the marker is destroyed
                    // and the button reset is posted to the UI thread through playButton.post.
                    if (distance == 0) {

                        moveMarker.destroy();
                        playButton.post(new Runnable() {
                            @Override
                            public void run() {
                                playing = false;
                                playButton.setImageResource(R.drawable.play_v2);
                            }
                        });

                    }
                }
            });

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // 地图

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 监听地图放大缩小，显示不用的级别信息
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Skips repeated callbacks while zoomed out below 4 at an unchanged level; the markers are
        // already cleared then.
        if (markerManager.zoomLevel < 4
                && markerManager.zoomLevel == cameraPosition.zoom) {
            return;
        }

        if (cameraPosition.zoom < 4) {
            clearMarkers();
            return;
        }

        if (mapFilterOn) {

            markerManager.zoomLevel = cameraPosition.zoom;
            System.out.println("----4-6-9-12--zoom-----" + cameraPosition.zoom);
            /**
             * 经纬度适配zoom缩放
             */
            if (markerManager.zoomLevel >= 12) {

                //计算屏幕中心点
                com.amap.api.maps.model.LatLng latLng = projection.fromScreenLocation(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));

                LatLngBounds mapBounds = projection.getMapBounds(latLng, markerManager.zoomLevel);

                // If the new view fits inside the area loaded last time, markers are redrawn from
                // the stores already held, without a new request.
                if (lastBounds != null && lastBounds.contains(mapBounds)) {
                    markerManager.refreshMarkers();
                } else {
                    lastBounds = mapBounds;
                    northEastLatLng = projection.fromScreenLocation(new Point(mapView.getWidth(), 0));
                    southWestLatLng = projection.fromScreenLocation(new Point(0, mapView.getHeight()));

                    markerManager.loadStoresByBounds(northEastLatLng, southWestLatLng, null, 83);
                }

            } else {

                // A fresh GeocodeSearch is created on each camera stop, with this activity as its
                // listener.
                geocodeSearch = new GeocodeSearch(this);
                geocodeSearch.setOnGeocodeSearchListener(this);

                com.amap.api.maps.model.LatLng latLng = projection.fromScreenLocation(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));

                // Searches a 200 m radius around the centre, with coordinates given in AMap's
                // "autonavi" system.
                RegeocodeQuery regeoQuery = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, "autonavi");

                geocodeSearch.getFromLocationAsyn(regeoQuery);
            }

        }
    }

    /**
     * 监听逆坐标编码
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        if (markerManager.zoomLevel < 4) {
            return;
        }
        if (markerManager.zoomLevel < 6) {
            markerManager.loadDistrictStores(null, DistrictLevelEnum.Country.getValue(), null, 83);
        } else if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        } else if (markerManager.zoomLevel < 9) {
            markerManager.loadDistrictStores(result.getRegeocodeAddress().getProvince(), DistrictLevelEnum.Province.getValue(), null, 83);
        } else if (markerManager.zoomLevel < 12) {
            markerManager.loadDistrictStores(result.getRegeocodeAddress().getCity(), DistrictLevelEnum.City.getValue(), null, 83);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the header controls: back, date picking, previous/next day, opening the point
        // list, the store filter and playback.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.date_text:
                CustomDatePickerDialog mDialog = new CustomDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int date) {
                        // DatePicker months start at 0, so the value is incremented before it is
                        // padded. For example, month index 3 and day 5 give "-04-05".
                        month++;
                        selectedDate = "" + year + "-"
                                + (month < 10 ? ("0" + month) : month) + "-"
                                + (date < 10 ? ("0" + date) : date);

                        dateView.setText(selectedDate);
                        loadTrackData();
                    }
                }, DateUtils.getYear(selectedDate), DateUtils.getMonthOf(selectedDate), DateUtils.getDayOfMonth(selectedDate));

                mDialog.show();

                break;
            case R.id.next_track:
                // Each day step reloads the track for the new date at once.
                selectedDate = DateUtils.addDaysToDate(selectedDate, 1);
                dateView.setText(selectedDate);
                loadTrackData();
                break;
            case R.id.prev_track:

                selectedDate = DateUtils.addDaysToDate(selectedDate, -1);
                dateView.setText(selectedDate);
                loadTrackData();
                break;
            case R.id.track_layout:
                // Opens the track point list in the fragment host, passing the date and the
                // employee ID.
                Class<?> clazz = MyTrackPointListFragment.class;
                String name = clazz.getName();

                Intent intent = new Intent(this, FragmentContentActivity.class);

                intent.putExtra("EXTRA_FRAGMENT_NAME", name);
                intent.putExtra("time", selectedDate);
                intent.putExtra("personID", employee.getID());

                startActivity(intent);
                break;
            case R.id.map_filter_button:
                // Turning the filter on runs the camera handler at once with the current position,
                // so stores appear without moving the map; turning it off removes them.
                mapFilterOn = !mapFilterOn;
                if (mapFilterOn) {
                    mapFilterButton.setImageResource(R.drawable.map_label_v2);
                    onCameraChangeFinish(aMap.getCameraPosition());
                } else {
                    mapFilterButton.setImageResource(R.drawable.map_label_v2_selected);
                    clearMarkers();
                }
                break;
            case R.id.play_button:
                togglePlayback();
                break;
        }

    }
}
