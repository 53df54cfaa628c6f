/*
 * Shows the latest known positions of employees as markers on an AMap map and lets the user jump
 * to one chosen employee. Once the views are set up, loadRecentLocations fetches the positions
 * from the server, fills each photo from the local employee table, keeps them in locations and
 * hands them to MapHelper to draw, storing the returned markers. Choosing an employee in
 * SelectEmployeeOrGroupActivity comes back through onActivityResult, which sets selectedEmployee
 * and uses both locations and markers to center the camera and open that marker's info window. The
 * fragment's own lifecycle methods pass their calls on to the MapView.
 */
package com.ixlevel.checkin.fragment.fieldwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeLocation;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.map.EmployeeMarker;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 业务员定位-查看
 */
public class EmployeeLocationFragment extends BasestFragment implements View.OnClickListener {

    /**
     * Set only from the employee picker's result; focusSelectedMarker reads this field, so it must
     * be assigned before a marker is focused.
     */
    private Employee selectedEmployee;
    private MapView mapView;
    private AMap aMap;
    /**
     * Positions from the most recent successful load, searched by moveToEmployee; a response
     * without a list leaves the previous value in place.
     */
    private ArrayList<EmployeeLocation> locations;
    private ImageView selectButton;

    private Handler handler = new Handler();
    private LoadingDialog loadingDialog;
    /**
     * Markers returned by MapHelper for the last load; matched to employees by EmployeeID and used
     * to reset clickability when a marker is tapped.
     */
    private ArrayList<EmployeeMarker> markers;
    private ImageView menuButton;
    private PopupWindow popupWindow;

    private TextView backButton;

    /**
     * Each run reloads positions without the loading dialog or camera zoom and schedules itself
     * again 10000 ms later; onStop removes it from the handler.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadRecentLocations(false);
            handler.postDelayed(refreshRunnable, 10000);
        }
    };

    /**
     * 将视角移动到选择的业务员对应的 Marker
     */
    private void focusSelectedMarker() {
        // Nothing can be focused before an employee is picked or before the first load has
        // produced markers.
        if (selectedEmployee == null || markers == null) return;

        for (EmployeeMarker marker : markers) {
            // The first marker of that employee wins; it is raised above overlapping markers
            // before its info window opens.
            if (marker.EmployeeID == selectedEmployee.ID) {
                marker.Marker.setToTop();
                marker.Marker.showInfoWindow();
                break;
            }
        }
    }

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers with neither title nor snippet have no info window content, so the tap is
            // left alone.
            if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
                return false;
            }
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                // Every tracked marker is made clickable again and the tapped one is then
                // disabled, so at most one marker, the one showing its window, ignores further
                // taps.
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).Marker.setClickable(true);
                }

                marker.setToTop();
                marker.showInfoWindow();
                marker.setClickable(false);
            }
            return false;
        }
    };

    private void showPopup() {
        // The popup is built once and reused; its tv_normal item only dismisses it.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_map_type, null);
            TextView normalTextView = (TextView) contentView.findViewById(R.id.tv_normal);
            normalTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The popup fills the screen from the window origin; menuButton only supplies the window
        // token.
        popupWindow.showAtLocation(menuButton, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 加载最新位置
     */
    private void loadRecentLocations(final boolean showLoading) {
        BaseIN baseIN = new BaseIN();
        // The same menu id 83 is sent when opening the employee picker.
        baseIN.MenuID = 83;
        // The anonymous TypeToken subclass keeps the generic type BaseListRV<EmployeeLocation> so
        // the callback can parse the list.
        Type type = new TypeToken<BaseListRV<EmployeeLocation>>() {
        }.getType();
        ApiClient.getInstance().call("GetRecentLocation", baseIN, new ResponseCallback<BaseListRV<EmployeeLocation>>(type) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed on every finish, including periodic refreshes that never showed it.
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showLoading)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(BaseListRV<EmployeeLocation> result) {
                // A response arriving after the fragment is hidden is dropped, leaving locations
                // and markers unchanged.
                if (!isVisible()) return;
                ArrayList<LatLng> latLngs = new ArrayList<>();
                EmployeeDao dao = new EmployeeDao(getActivity());
                if (result.ListData != null) {
                    latLngs.clear();
                    // Each location takes the photo of the matching employee from the local
                    // database, so every EmployeeID in the response is looked up there.
                    for (EmployeeLocation location : result.ListData) {
                        // 把点添加到列表中，用来后面计算中心点位置
                        latLngs.add(new LatLng(location.Latitude, location.Longitude));

                        Employee employee = dao.getEmployee(location.EmployeeID);
                        location.Photo = employee.Photo;
                    }

                    // 保证记录数大于0的情况下，记录位置信息
                    locations = new ArrayList<>();
                    if (result.ListData.size() > 0) {
                        locations.addAll(result.ListData);
                    }
                }

                // Only the first, dialog-showing load zooms the camera to fit all points; periodic
                // refreshes keep the user's current view.
                if (showLoading) {
                    MapHelper.zoomToSpan(aMap, latLngs);
                }
                // Markers are drawn from locations, so when ListData is null the previous
                // positions are drawn again.
                markers = MapHelper.addEmployeeMarkers(aMap, getActivity(), locations);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_employee_location, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 界面隐藏之后，就移除刷新回调。
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AMap's MapView needs the host's lifecycle calls; resume, pause and destroy are passed on
        // from here.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed before the fragment's view is torn down.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first: the load started by initData uses loadingDialog and aMap,
        // both created there.
        initViews(view, savedInstanceState);
        initData();
    }

    protected void initData() {
        EmployeeDao dao = new EmployeeDao(getActivity());
        dao.getCurrentEmployee();

        // The initial load shows the loading dialog and zooms to fit all returned positions.
        loadRecentLocations(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying an EmployeeOrGroup is handled, and only the first employee of the
        // selection is used.
        if (resultCode == Activity.RESULT_OK && data != null) {
            EmployeeOrGroup source = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (source != null) {
                if (!CollectionUtils.isEmpty(source.employees)) {
                    // Assigned before moveToEmployee so that focusSelectedMarker sees the new
                    // choice.
                    selectedEmployee = source.employees.get(0);
                    moveToEmployee(selectedEmployee);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select_employee) {
            EmployeeOrGroup eog = new EmployeeOrGroup();
            eog.isEmployee = true;
            eog.isPermissionCheckUser = false;
            eog.isMyself = true;
            eog.MenuId = 83;
            Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
            intent.putExtra("EmployeeOrGroup", eog);
            // The picker's result returns to onActivityResult under request code 1234.
            startActivityForResult(intent, 1234);
        } else if (id == R.id.tv_back) {
            getActivity().finish();
        } else if (id == R.id.iv_map_type) {
            //查看地图类型
            showPopup();
        }
    }

    private void initViews(View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.mapview);

        selectButton = (ImageView) view.findViewById(R.id.btn_select_employee);
        selectButton.setOnClickListener(this);

        // 必须要写
        mapView.onCreate(savedInstanceState);

        // getMap is called only after mapView.onCreate has received the saved state.
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(markerClickListener);

        loadingDialog = new LoadingDialog(getActivity());

        //地图类型切换
        menuButton = (ImageView) view.findViewById(R.id.iv_map_type);
        menuButton.setOnClickListener(this);


        backButton = (TextView) view.findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
    }

    /**
     * 当选择了某个业务员后，希望能把该业务员置顶在地图的中央
     */
    private void moveToEmployee(Employee employee) {
        // 寻找最新位置
        EmployeeLocation targetLocation = null;
        if (locations != null) {
            for (EmployeeLocation location : locations) {
                // Linear search over the last loaded positions; the first entry for the employee
                // is used.
                if (employee.ID == location.EmployeeID) {
                    targetLocation = location;
                    break;
                }
            }
        }

        // When the employee has no position in the last load, or nothing has loaded yet, a toast
        // with the employee's name is shown instead of moving.
        if (targetLocation == null) {
            ToastUtils.show(getString(R.string.pd_this_employee_has_no_info, employee.Name));
        } else {
            MapHelper.moveTo(new LatLng(targetLocation.Latitude, targetLocation.Longitude), aMap);
            // Focuses by selectedEmployee, not by the parameter, so callers must pass the selected
            // employee.
            focusSelectedMarker();
        }
    }
}
