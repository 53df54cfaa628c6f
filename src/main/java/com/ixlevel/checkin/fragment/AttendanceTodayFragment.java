/*
 * Shows today's attendance for the logged-in employee. It reads the stored AttendancePoint to
 * choose the work-day, rest-day or no-point layout and how many periods to show, loads today's
 * records from ApiClient into up to three check-in and check-out slots, and tracks location
 * through LocationManager2 to show the distance to the chosen attendance address. Its
 * package-private fields are shared state that AttendanceClickHandler and the dialog listeners and
 * callbacks read and write: currentAddress, checkInMode, selectedPeriod, locationTimedOut and the
 * cached dialogs. In the lifecycle, onCreateView binds the views, onActivityCreated loads the
 * data, onResume or being shown restarts location, onPause or being hidden stops it, and
 * onDestroyView drops the dialogs.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.adapter.attendance.AddressListAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.common.ReportRefreshChecker;
import com.ixlevel.checkin.core.AppBootstrap;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.AttendancePointAddress;
import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PoiInfo;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.NSHorizontalListView;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.in.AttendanceCheckInReturnValue;
import com.ixlevel.checkin.vo.in.AttendanceCheckOutReturnValue;
import com.ixlevel.checkin.vo.in.AttendanceCheckRecordsReturnValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckRecordInputValue;

import java.io.IOException;

/**
 * 考勤打卡
 */
public class AttendanceTodayFragment extends BaseFragment
{
    private RelativeLayout workDayLayout, restDayLayout, noPointLayout;
    private TextView workTimeText;
    TextView checkIn1Text, checkIn2Text, checkIn3Text;
    TextView checkOut1Text, checkOut2Text, checkOut3Text, addressText;
    private LinearLayout periodTwoLayout, periodThreeLayout, addressLayout;
    private PullToRefreshView pullRefreshView;

    /**
     * True for check-in and false for check-out; set by the click handler just before the period
     * dialog opens.
     */
    boolean checkInMode;
    /**
     * 0-based row of the period dialog; the requests send it plus one.
     */
    int selectedPeriod;
    /**
     * Lazily created and reused; each is dismissed and set to null in onDestroyView.
     */
    AlertDialog checkInDialog, checkOutDialog, pointDialog;
    /**
     * Stays null when no attendance point is stored, when the point ignores addresses or when it
     * has no addresses; callers check for null.
     */
    SingleChoiceDialog addressDialog;
    Button mapButton;

    Employee employee;
    /**
     * Null until the first location fix and again after every refreshLocation. Check-in, check-out
     * and the camera all refuse to proceed while it is null.
     */
    AddressInfo currentAddress;
    /**
     * Nearest attendance address chosen by chooseNearestAddress; setupAddressDialog uses it as the
     * address dialog's initial selection.
     */
    private AttendancePointAddress selectedAddress;
    // 定位结果是否已超过120秒
    boolean locationTimedOut;
    ApiClient apiClient = ApiClient.getInstance();
    private RelativeLayout checkOutLayout, checkInLayout;
    private TextView statusText;
    private TextView distanceText;
    private LinearLayout recheckLayout;
    private TextView checkIn1AddressText, checkIn2AddressText,
            checkIn3AddressText;
    private TextView checkOut1AddressText, checkOut2AddressText,
            checkOut3AddressText;
    private CheckInApplication application = CheckInApplication.getInstance();

    private AsyncTask<Object, Void, PoiInfo> poiTask;

    /**
     * Set in onDestroy so that a records reply arriving later is not drawn.
     */
    private boolean destroyed;// 应该已经从视图上消失了
    /**
     * Read from preferences once, when the fragment is constructed; ProviderChoiceListener updates
     * only this field. Indices 0 to 2 match getMapProviderName.
     */
    int mapProviderIndex = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");// 0:高德
    private LocationManager2 locationTracker;
    private NSHorizontalListView dateListView;// 照片
    private AddressListAdapter addressAdapter;// 地址选择适配器

    private PhotoAdapter horizontalAdapter;

    // 初始化
    {
        AppBootstrap.init();
    }

    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener()
    {
        @Override
        public void onHeaderRefresh(PullToRefreshView view)
        {
            // 刷新考勤明细
            loadAttendanceRecords();
        }
    };
    /**
     * The listener receives lat then lng but passes them on as lng then lat, which is the
     * parameter order onLocationUpdated declares.
     */
    private LocationManager2.LocationListener locationListener = new LocationManager2.LocationListener()
    {
        @Override
        public void onLocationChanged(double lat, double lng, double altitude,
                String address, String poiName, double zoom, double speed)
        {
            onLocationUpdated(lng, lat, address);
        }
    };
    /**
     * Created with the looper of the thread that constructs the fragment; it runs the location
     * expiry timer.
     */
    private Handler handler = new Handler();
    /**
     * Set by setSuspended; while true, refreshLocation does nothing.
     */
    private boolean suspended = false;
    private View.OnClickListener clickListener = new AttendanceClickHandler(this);

    private View inflateLayout()
    {
        return getActivity().getLayoutInflater().inflate(
                R.layout_alias.attendance_today_layout_b, null);
    }

    /**
     * Builds the address dialog once. If any early return is taken it stays null, so later calls
     * try again, which lets it appear once an attendance point with addresses has been stored.
     */
    final void setupAddressDialog()
    {
        if (addressDialog == null)
        {
            AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                    AttendancePoint.class);
            if (ao == null)
            {
                return;
            }
            // 不计算地址，则不需要地址对话框
            if (ao.IsIgnoreAddress)
            {
                return;
            }
            // 有地址才需要地址对话框
            if (ao.AttendancePointAddresses == null
                    || ao.AttendancePointAddresses.isEmpty())
            {
                return;
            }
            addressAdapter = new AddressListAdapter(ao.AttendancePointAddresses);

            // 已选定考勤点时，默认选中它
            if (selectedAddress != null)
            {
                int position = addressAdapter.indexOf(selectedAddress);
                addressDialog = new SingleChoiceDialog(getActivity(), position);
            }
            else
            {
                addressDialog = new SingleChoiceDialog(getActivity());
            }
            addressDialog
                    .setAdapter(addressAdapter)
                    .setTitle("请选择考勤地点")
                    .setOnDismissListener(new DialogInterface.OnDismissListener()
                    {

                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            AttendancePointAddress address = (AttendancePointAddress) addressDialog
                                    .getCheckedItem();
                            if (address != null)
                            {
                                addressText.setText(address.Address);
                                // The distance is recomputed only when a fix with positive
                                // latitude and longitude already exists.
                                if (currentAddress != null
                                        && currentAddress.latitude > 0
                                        && currentAddress.longitude > 0)
                                {
                                    LatLng ll = CoordinateUtils.toLatLng(
                                            currentAddress.latitude,
                                            currentAddress.longitude);
                                    updateDistance(ll);
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Returns the label for the stored provider index; any index outside 0 to 2 gives an empty
     * label.
     */
    final String getMapProviderName()
    {
        switch (mapProviderIndex)
        {
        case 0:
            return "高德";
        case 1:
            return "百度";
        case 2:
            return "腾讯";
        default:
            return "";
        }
    }

    /**
     * @Title: loadAttendanceRecords
     * @Description: 加载签到签退记录
     */
    private void loadAttendanceRecords()
    {
        // Today's date is formatted as year-month-day in the device's local time and sent with the
        // employee ID.
        AttendanceCheckRecordInputValue input = new AttendanceCheckRecordInputValue();
        input.setEmployeeID(employee.getID());
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        String date = t.format("%Y-%m-%d");
        input.setDateTime(date);
        apiClient
                .getAttendanceCheckRecords(input,
                        new ApiCallback()
                        {
                            @Override
                            public void onFinish()
                            {
                                // Called on completion, so the pull-to-refresh header is reset
                                // whatever the outcome.
                                pullRefreshView.onHeaderRefreshComplete();
                            }

                            @Override
                            public void onSuccess(Object obj)
                            {
                                // A null reply shows the load-failed toast. A parsed reply whose
                                // result is not "ok" shows that result text instead.
                                if (obj != null)
                                {
                                    AttendanceCheckRecordsReturnValue rv = JsonParser
                                            .parse(obj.toString(),
                                                    AttendanceCheckRecordsReturnValue.class);
                                    if (rv != null)
                                    {
                                        if ("ok".equals(rv.getResult()))
                                        {
                                            if (!destroyed)// 不显示死掉的签到记录
                                            {
                                                showCheckRecords(rv);
                                            }
                                        }
                                        else
                                        {
                                            ToastUtils.show(rv.getResult());
                                        }
                                    }
                                }
                                else
                                {
                                    ToastUtils.showRes(R.string_alias.attendance_load_failed_b);
                                }
                            }
                        });
    }

    /**
     * 控件初始化及注册监听事件
     */
    private void initViews()
    {
        bindViews();
    }

    /**
     * Every tappable view registers the same clickListener; AttendanceClickHandler tells them
     * apart by view id.
     */
    private void bindViews()
    {
        // 下拉刷新
        pullRefreshView = (PullToRefreshView) findView(R.id.pull_refresh_view);
        pullRefreshView.setPullDownEnable(true);
        pullRefreshView.setPullUpEnable(false);
        pullRefreshView.setOnHeaderRefreshListener(headerRefreshListener);

        mapButton = (Button) findView(R.id.map_button);
        String text = getString(R.string_alias.map_provider_format_b,
                getMapProviderName());
        mapButton.setText(text);
        mapButton.setOnClickListener(clickListener);
        // 休息日显示
        restDayLayout = (RelativeLayout) findView(R.id.rest_day_layout);
        // 打卡
        checkInLayout = (RelativeLayout) findView(R.id.check_in_br);
        checkInLayout.setOnClickListener(clickListener);
        checkOutLayout = (RelativeLayout) findView(R.id.check_out_br);
        checkOutLayout.setOnClickListener(clickListener);
        // 工作日显示
        workDayLayout = (RelativeLayout) findView(R.id.work_day_layout);

        statusText = (TextView) findView(R.id.location_text);// 状态
        checkIn1Text = (TextView) findView(R.id.check_in_text_1);// 第一次
        checkIn2Text = (TextView) findView(R.id.check_in_text_2);
        checkIn3Text = (TextView) findView(R.id.check_in_text_3);
        checkOut1Text = (TextView) findView(R.id.check_out_text_1);
        checkOut2Text = (TextView) findView(R.id.check_out_text_2);
        checkOut3Text = (TextView) findView(R.id.check_out_text_3);

        distanceText = (TextView) findView(R.id.distance_text);

        checkIn1AddressText = (TextView) findView(R.id.check_in_address_text_1);
        checkIn2AddressText = (TextView) findView(R.id.check_in_address_text_2);
        checkIn3AddressText = (TextView) findView(R.id.check_in_address_text_3);
        checkOut1AddressText = (TextView) findView(R.id.check_out_address_text_1);
        checkOut2AddressText = (TextView) findView(R.id.check_out_address_text_2);
        checkOut3AddressText = (TextView) findView(R.id.check_out_address_text_3);

        // 无考勤点数据显示
        noPointLayout = (RelativeLayout) findView(R.id.no_point_layout);

        workTimeText = (TextView) findView(R.id.work_time_text);

        periodTwoLayout = (LinearLayout) findView(R.id.period_two_layout);
        periodThreeLayout = (LinearLayout) findView(R.id.period_three_layout);

        addressText = (TextView) findView(R.id.address_text);
        addressLayout = (LinearLayout) findView(R.id.address_layout);
        addressLayout.setOnClickListener(clickListener);
        recheckLayout = (LinearLayout) findView(R.id.recheck_layout);
        dateListView = (NSHorizontalListView) findView(R.id.picture_list);// 照片

        recheckLayout.setOnClickListener(clickListener);

        AttendancePoint point = PreferenceUtils.getObject("AttendancePoint",
                AttendancePoint.class);
        // 是否需要显示地址选择框
        if (point == null || point.IsIgnoreAddress)
        {
            addressLayout.setVisibility(View.GONE);
        }
        else
        {
            addressLayout.setVisibility(View.VISIBLE);
        }

        findView(R.id.camera_button).setOnClickListener(clickListener);// 拍照按钮
        // The photo store is synced with the photo directory before the adapter is built on it, so
        // the strip starts from the current files.
        AppConfig.getInstance().syncPhotos(AppConfig.photoDir);
        horizontalAdapter = new PhotoAdapter(getActivity(), AppConfig.photoDir);
        dateListView.setAdapter(horizontalAdapter);
        dateListView.setOnItemClickListener(horizontalAdapter);
    }

    /**
     * Runs after the camera returns RESULT_OK for request code 3. The raw capture at photoPath is
     * compressed into photoDir, recorded with the current address, deleted, and then the photo
     * strip reloads.
     */
    private void saveCapturedPhoto()
    {
        // 压缩打卡照片
        try
        {
            FileUtils.compressImage(AppConfig.photoPath, AppConfig.photoDir);
        }
        catch (IOException e)
        {
            // A failed compression is only logged; the record is still inserted and the raw file
            // is still deleted.
            e.printStackTrace();
        }
        // 插入新的照片记录到数据库
        AppConfig.getInstance().insertPhoto(AppConfig.photoPath, currentAddress.getAddress(),
                AppConfig.photoDir, AppConfig.photoDir, 30);

        FileUtils.delete(AppConfig.photoPath);
        // 刷新照片列表
        horizontalAdapter.refresh();
    }

    /**
     * @Title: refreshLocation
     * @Description: 刷新地址
     */
    final void refreshLocation()
    {
        // 只有打开工作日签到时才刷新道
        if (workDayLayout.getVisibility() == View.VISIBLE && !suspended
                && !isHidden())
        {
            statusText.setText(R.string_alias.str_empty);
            // Dropping the old fix makes check-in, check-out and the camera wait for a new one,
            // and clearing the timeout flag lets them pass once it arrives.
            currentAddress = null;
            locationTimedOut = false;
            // The tracker is fetched and given its listener only once, then reused for every
            // restart.
            if (locationTracker == null)
            {
                locationTracker = LocationManager2.getInstance(getActivity());
                locationTracker.setLocationListener(locationListener);
            }
            // 使用当前选中的地图提供者定位
            locationTracker.start(mapProviderIndex);
        }
    }

    private void stopLocation()
    {
        if (locationTracker != null)
        {
            locationTracker.stop();
        }
    }

    /**
     * 初始化数据
     */

    private void initData()
    {
        // The employee is reloaded from preferences because the check requests use its company and
        // employee IDs.
        employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        currentAddress = null;
        refreshAttendanceView();
    }

    /**
     * 根据考勤点显示工作时间和签到区域
     */
    public void refreshAttendanceView()
    {
        AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                AttendancePoint.class);
        if (ao != null)
        {
            // Both extra period rows are hidden first, then shown according to the period count: 2
            // shows the second row and 3 shows both. Any other count leaves just the first row.
            periodTwoLayout.setVisibility(View.GONE);
            periodThreeLayout.setVisibility(View.GONE);
            switch (ao.getNumberOfPeriods())
            {
            case 2:
                periodTwoLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                periodTwoLayout.setVisibility(View.VISIBLE);
                periodThreeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
            noPointLayout.setVisibility(View.GONE);
            // Records are loaded only on work days; on rest days the work-day layout is hidden,
            // which also keeps refreshLocation from starting location.
            if (DateUtils.isWorkDay(ao.getWorkDay()))
            {
                this.loadAttendanceRecords();
                workDayLayout.setVisibility(View.VISIBLE);
                restDayLayout.setVisibility(View.GONE);
                workTimeText.setText(buildWorkTimeText(ao));
            }
            else
            {
                restDayLayout.setVisibility(View.VISIBLE);
                workDayLayout.setVisibility(View.GONE);
            }// 是否工作日签到
        }
        else
        {
            workDayLayout.setVisibility(View.GONE);
            restDayLayout.setVisibility(View.GONE);
            noPointLayout.setVisibility(View.VISIBLE);
        }// 是否设置了考勤点？
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled; a cancelled capture leaves any file at photoPath in
        // place.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case 3:
                // 拍照完成
                saveCapturedPhoto();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The views are bound here, before onActivityCreated runs initData, which reads them.
        View view = inflateLayout();
        setRootView(view);
        initViews();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        suspended = false;
        destroyed = true;
    }

    @Override
    public void onDestroyView()
    {
        // The dialogs hold the old activity, so they are dismissed and nulled; the handler and
        // setupAddressDialog rebuild them against the new one.
        super.onDestroyView();
        if (checkInDialog != null)
        {
            checkInDialog.dismiss();
            checkInDialog = null;
        }
        if (checkOutDialog != null)
        {
            checkOutDialog.dismiss();
            checkOutDialog = null;
        }

        if (pointDialog != null)
        {
            pointDialog.dismiss();
            pointDialog = null;
        }

        if (addressDialog != null)
        {
            addressDialog.dismiss();
            addressDialog = null;
        }
    }

    @Override
    public void onDetach()
    {
        // The lookup task is cancelled only if one was started and is not already cancelled.
        if (poiTask != null)
        {
            if (!poiTask.isCancelled())
            {
                poiTask.cancel(true);
            }
        }

        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Location follows visibility: it stops when the fragment is hidden and restarts, with a
        // cleared fix, when it is shown.
        if (hidden)
        {
            stopLocation();
        }
        else
        {
            refreshLocation();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopLocation();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds the whole view from preferences when ReportRefreshChecker asks for it.
        if (ReportRefreshChecker.needRefresh())
        {
            initData();
        }

        if (application != null && application.needRefreshAttendance())
        {
            // The application flag is cleared before loading, so one request from elsewhere
            // triggers exactly one reload.
            application.setNeedRefreshAttendance(false);
            pullRefreshView.setRefreshing();
            loadAttendanceRecords();
        }

        refreshLocation();
    }

    /**
     * With no stored point the distance always counts as out of scope; with an address-ignoring
     * point it never does. Otherwise a distance equal to the scope is already out: with a scope of
     * 200, a distance of 200 is out and 199 is in.
     */
    private boolean isOutOfScope(int distance)
    {
        AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                AttendancePoint.class);
        if (ao == null)
        {
            return true;
        }
        return !ao.isIsIgnoreAddress() && ao.getScope() <= distance;
    }

    /**
     * 暂停或恢复定位
     */
    public void setSuspended(boolean value)
    {
        // Suspending stops location at once; resuming restarts it only if the fragment is not
        // hidden.
        this.suspended = value;
        if (value)
        {
            stopLocation();
        }
        else if (!isHidden())
        {
            this.refreshLocation();
        }
    }

    /**
     * A null record shows the "not checked out" text in black and hides the address;
     * hasCheckOutText relies on that exact string. A recorded one shows the time, plus the
     * distance unless the point ignores addresses, in red when leaving early.
     */
    private void bindCheckOutRecord(AttendanceRecord attendanceRecord,
            TextView statusTextView, TextView addressTextView)
    {
        if (attendanceRecord == null)
        {
            statusTextView.setText(R.string_alias.not_checked_out_b);
            statusTextView.setTextColor(Color.BLACK);
            addressTextView.setVisibility(View.GONE);
        }
        else
        {
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(attendanceRecord.Address);
            if (attendanceRecord.IsEarlyOut)
            {
                statusTextView.setTextColor(Color.RED);
            }
            else
            {
                statusTextView.setTextColor(getResources().getColor(
                        R.color_alias.attendance_record_normal_b));
            }

            String time = DateUtils.formatTime(attendanceRecord.CheckOutTime);
            AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                    AttendancePoint.class);
            if (ao.isIsIgnoreAddress())
            {
                statusTextView
                        .setText(getString(R.string_alias.checked_out_time_b,
                                time));
            }
            else
            {
                statusTextView.setText(getString(R.string_alias.checked_out_time_distance_b, time,
                        attendanceRecord.Distance));
            }
        }
    }

    /**
     * Each time is cut to its first five characters, so "08:30:00" shows as "08:30". A count of 2
     * adds the second period and 3 adds the second and third; other counts show only the first.
     */
    private String buildWorkTimeText(AttendancePoint ao)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("工作时间：\n" + ao.getBeginTime().substring(0, 5) + "~"
                + ao.getEndTime().substring(0, 5));
        if (ao.getNumberOfPeriods() == 2)
        {
            sb.append(","
                    + ao.getBeginTime2().substring(0, 5)
                    + "~"
                    + ao.getEndTime2().substring(0, 5));
        }
        if (ao.getNumberOfPeriods() == 3)
        {
            sb.append(","
                    + ao.getBeginTime2().substring(0, 5)
                    + "~"
                    + ao.getEndTime2().substring(0, 5));
            sb.append(","
                    + ao.getBeginTime3().substring(0, 5)
                    + "~"
                    + ao.getEndTime3().substring(0, 5));
        }

        if (ao.IsEnableClock && !StringUtils.isNullOrEmpty(ao.getClock()))
        {
            // The clock text is cut before its last colon, so "07:45:00" shows as "07:45".
            int pos = ao.getClock().lastIndexOf(":");
            sb.append("\n闹钟时间： " + ao.getClock().substring(0, pos));
        }
        return sb.toString();
    }

    private void showCheckInResult(AttendanceCheckInReturnValue rv)
    {
        // The period number in the reply picks slot 1, 2 or 3; any other number updates nothing.
        switch (rv.getNumber())
        {
        case 1:// 第一时段
            showCheckInStatus(rv, checkIn1AddressText, checkIn1Text);
            break;
        case 2:// 第二时段
            showCheckInStatus(rv, checkIn2AddressText, checkIn2Text);
            break;
        case 3:// 第三时段
            showCheckInStatus(rv, checkIn3AddressText, checkIn3Text);
            break;
        default:
            break;
        }
    }

    /**
     * @Title: showCheckOutResult
     * @Description: 展示签退结果
     * @param rv
     */
    private void showCheckOutResult(AttendanceCheckOutReturnValue rv)
    {
        switch (rv.getNumber())
        {
        case 1:
            showCheckOutStatus(rv, checkOut1AddressText, checkOut1Text);
            break;
        case 2:
            showCheckOutStatus(rv, checkOut2AddressText, checkOut2Text);
            break;
        case 3:
            showCheckOutStatus(rv, checkOut3AddressText, checkOut3Text);
            break;
        default:
            break;
        }
    }

    /**
     * @Title:onLocationUpdated
     * @Description: 处理GPS坐标
     * @param lng
     * @param lat
     * @param address
     */
    private void onLocationUpdated(double lng, double lat, String address)
    {
        // Each fix posts its own two-minute timer. Once it fires, clicks demand a new fix;
        // refreshLocation resets the flag, but a timer already posted still fires.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                locationTimedOut = true;
            }
        }, 120000L);// 两分钟后定位结果过期

        // A new AddressInfo replaces the old one, so the distance starts unset until
        // updateDistance stores it.
        currentAddress = new AddressInfo();
        currentAddress.setLatitude(lat);
        currentAddress.setLongitude(lng);
        currentAddress.setAddress(address);

        LatLng ll = CoordinateUtils.toLatLng(lat, lng);

        AttendancePoint point = PreferenceUtils.getObject("AttendancePoint",
                AttendancePoint.class);
        // The nearest address is picked before updateDistance runs, so the first fix already has
        // an address to measure against.
        chooseNearestAddress(ll, point);

        updateDistance(ll);

        statusText.setText(address);
        currentAddress.setAddress(address);
    }

    /**
     * The search is skipped when the point has no addresses or addressText already shows a place.
     * It assumes the stored point is present.
     */
    private void chooseNearestAddress(LatLng ll, AttendancePoint ao)
    {
        // 如果已经有了默认考勤点，或者用户手工选中的考勤点，便不需要做任何事了
        // otherwise用纬度经度算一下
        if (ao.AttendancePointAddresses == null
                || ao.AttendancePointAddresses.isEmpty()
                || (!addressText.getText().toString().trim().isEmpty()))
        {
            return;
        }

        // When selectedAddress starts out null, the first address is taken and then any closer one
        // replaces it. For distances 300, 120 and 500 the pick goes to the first, then to the
        // second, and stays at 120 metres.
        int min = 0;
        for (AttendancePointAddress p : ao.AttendancePointAddresses)
        {
            int distance = CoordinateUtils.getDistance(ll, p);
            if (selectedAddress == null || distance < min)
            {
                selectedAddress = p;
                min = distance;
            }
        }

        // 选定考勤地点后，显示地址，同时显示有效范围
        addressText.setText(selectedAddress.Address + " 有效范围: "
                + selectedAddress.Scope + "米");
    }

    private void updateDistance(LatLng ll)
    {
        // Called first because the dialog's checked item is the address the distance is measured
        // against.
        setupAddressDialog();

        // 根据选中的考勤地点显示距离
        if (addressDialog != null)
        {
            AttendancePointAddress p = (AttendancePointAddress) addressDialog
                    .getCheckedItem();
            if (p != null)
            {
                int distance = CoordinateUtils.getDistance(ll, p);
                // Stored on currentAddress because doCheckIn and doCheckOut send this value as the
                // distance.
                currentAddress.setDistance(distance);
                // Red marks an out-of-scope distance; the distance line is hidden when there is no
                // dialog or no checked address.
                if (isOutOfScope(distance))
                {
                    distanceText.setTextColor(Color.RED);
                }
                else
                {
                    distanceText.setTextColor(getResources().getColor(
                            R.color_alias.attendance_record_normal_b));
                }
                distanceText.setText(getString(R.string_alias.attendance_distance_b,
                        distance));
                distanceText.setVisibility(View.VISIBLE);
            }
            else
            {
                distanceText.setVisibility(View.GONE);
            }
        }
        else
        {
            distanceText.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the six slots is rebound, so a slot whose record is null goes back to its "not
     * checked" text.
     */
    private void showCheckRecords(AttendanceCheckRecordsReturnValue rv)
    {
        bindCheckInRecord(rv.getCheckInRecord(), checkIn1Text,
                checkIn1AddressText);
        bindCheckInRecord(rv.getSecondInRecord(), checkIn2Text,
                checkIn2AddressText);
        bindCheckInRecord(rv.getThirdInRecord(), checkIn3Text,
                checkIn3AddressText);
        bindCheckOutRecord(rv.getCheckOutRecord(), checkOut1Text,
                checkOut1AddressText);
        bindCheckOutRecord(rv.getSecondOutRecord(), checkOut2Text,
                checkOut2AddressText);
        bindCheckOutRecord(rv.getThirdOutRecord(), checkOut3Text,
                checkOut3AddressText);
    }

    /**
     * Same layout as bindCheckOutRecord, using the lateness flag and the "not checked in" string
     * that hasCheckInText compares against.
     */
    private void bindCheckInRecord(AttendanceRecord attendanceRecord,
            TextView statusTextView, TextView addressTextView)
    {
        if (attendanceRecord == null)
        {
            statusTextView.setText(R.string_alias.not_checked_in_b);
            statusTextView.setTextColor(Color.BLACK);
            addressTextView.setVisibility(View.GONE);
        }
        else
        {
            addressTextView.setText(attendanceRecord.Address);
            addressTextView.setVisibility(View.VISIBLE);
            if (attendanceRecord.IsLate)
            {
                statusTextView.setTextColor(Color.RED);
            }
            else
            {
                statusTextView.setTextColor(getResources().getColor(
                        R.color_alias.attendance_record_normal_b));
            }
            String time = DateUtils.formatTime(attendanceRecord.CheckInTime);
            // 获取考勤点，确定目前使用何种提示
            AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                    AttendancePoint.class);
            if (ao.isIsIgnoreAddress())
            {
                statusTextView.setText(getString(R.string_alias.checked_in_time_b,
                        time));
            }
            else
            {
                statusTextView.setText(getString(
                        R.string_alias.checked_in_time_distance_b, time,
                        attendanceRecord.Distance));
            }
        }
    }

    /**
     * Fills a slot from a live check-in reply rather than a stored record. The address is the one
     * CheckInCallback copied from the request.
     */
    private void showCheckInStatus(AttendanceCheckInReturnValue rv,
            TextView addressTextView, TextView statusTextView)
    {
        addressTextView.setText(rv.getAddress());
        addressTextView.setVisibility(View.VISIBLE);
        if (rv.getIsLate())
        {
            statusTextView.setTextColor(Color.RED);
        }
        else
        {
            statusTextView.setTextColor(getResources().getColor(
                    R.color_alias.attendance_record_normal_b));
        }
        String time = DateUtils.formatTime(rv.getCheckInTime());

        AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                AttendancePoint.class);
        if (ao.isIsIgnoreAddress())
        {
            statusTextView.setText(getString(R.string_alias.checked_in_time_b,
                    time));
        }
        else
        {
            statusTextView.setText(getString(R.string_alias.checked_in_time_distance_b,
                    time, rv.getDistance()));
        }
        // Marks the application as having an attendance record once a check-in succeeds.
        application.setAttendanceRecorded(true);
    }

    /**
     * @Title: handleCheckInResult
     * @Description: 处理签到结果
     * @param rv
     */
    void handleCheckInResult(AttendanceCheckInReturnValue rv)
    {
        // CheckInCallback has already checked the result, so the toast branch here is reached only
        // when some other caller passes a failed reply.
        if ("ok".equals(rv.getResult()))
        {
            showCheckInResult(rv);
        }
        else
        {
            ToastUtils.show(rv.getResult());
        }
    }

    /**
     * @Title: handleCheckOutResult
     * @Description: 处理签退结果
     * @param rv
     */
    void handleCheckOutResult(AttendanceCheckOutReturnValue rv)
    {
        // For check-out this is the only result check: CheckOutCallback passes every parsed reply
        // here.
        if ("ok".equals(rv.getResult()))
        {
            showCheckOutResult(rv);
        }
        else
        {
            ToastUtils.show(rv.getResult());
        }
    }

    /**
     * @Title: showCheckOutStatus
     * @Description: 签退加载状态信息
     * @param rv
     */
    private void showCheckOutStatus(AttendanceCheckOutReturnValue rv,
            TextView addressTextView, TextView statusTextView)
    {

        addressTextView.setText(rv.getAddress());
        addressTextView.setVisibility(View.VISIBLE);
        if (rv.getIsEarlyOut())
        {
            statusTextView.setTextColor(Color.RED);
        }
        else
        {
            statusTextView.setTextColor(getResources().getColor(
                    R.color_alias.attendance_record_normal_b));
        }
        String time = DateUtils.formatTime(rv.getCheckOutTime());

        AttendancePoint ao = PreferenceUtils.getObject("AttendancePoint",
                AttendancePoint.class);
        if (ao.isIsIgnoreAddress())
        {
            statusTextView.setText(getString(R.string_alias.checked_out_time_b,
                    time));
        }
        else
        {
            statusTextView.setText(getString(R.string_alias.checked_out_time_distance_b, time,
                    rv.getDistance()));
        }
        application.setAttendanceRecorded(true);
    }

}
