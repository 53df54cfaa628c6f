/*
 * Drives a single clock-in or clock-out. The intent picks the direction and the shift. A repeating
 * clock runnable flags late or early times, location callbacks resolve an address and its distance
 * to the chosen attendance point, and onResume checks the connected Wi-Fi. These checks set shared
 * flags (timeAbnormal, outOfRange, wifiInvalid) and addressInfo; the clock reads them to pick the
 * sign button background, and buildAbnormalMessage reads them to decide whether to ask for
 * confirmation. Tapping sign runs sign, which may upload the photo first; the handler receives the
 * upload result and calls submit, which posts a check-in or check-out and finishes with RESULT_OK
 * on an "ok" reply.
 */
package com.ixlevel.checkin.activity.attendance;

import com.ixlevel.checkin.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.adapter.attendance.AddressListAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.AttendancePointAddress;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.ServiceInfoRV;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.fragment.dialog.MapTypeDialogFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.helper.AttendanceConverter;
import com.ixlevel.checkin.utils.AnalyticsTracker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.OpenCameraOrAlbumUtil;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.view.cameraview.WaterMarkType;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.in.AttendanceCheckInWithPhotoKeysRv;
import com.ixlevel.checkin.vo.in.AttendanceCheckOutWithPhotoKeysRv;
import com.ixlevel.checkin.vo.out.AttendanceCheckInWithPhotoKeysIn;
import com.ixlevel.checkin.vo.out.AttendanceCheckOutWithPhotoKeysIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for every view wired in initListeners, and as the listener that
 * receives map-type choices from MapTypeDialogFragment.
 */
@PageTitle("打卡页")
public class CreateAttendanceActivity extends BaseActivity implements MapTypeDialogFragment.MapTypeSelectListener, View.OnClickListener {
    private TextView tvTitle;
    private TextView tvWorkTime;
    private SingleChoiceDialog addressDialog;
    private AddressListAdapter addressAdapter;
    private TextView tvAddress;
    private TextView tvPointAddress;
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvStatus;
    private ImageView ivLocationStatus;
    private TextView tvDistance;
    private MapTypeDialogFragment mapTypeDialog;
    private TextView tvSignLabel;
    private LinearLayout llAddress;
    private LinearLayout llSign;
    private ImageView ivMapType;
    /**
     * Attendance point address used for the label and the range checks. It is set either by
     * findNearestPointAddress from a fix or by the address dialog when it is dismissed.
     */
    private AttendancePointAddress selectedPointAddress;
    private LocationManager2 locationManager;
    /**
     * True once a fix is accepted; locationListener then ignores later callbacks until
     * startLocation clears it.
     */
    private boolean locationDone;
    private AddressInfo addressInfo;
    /**
     * Set by a delayed runnable after each fix; while it is true, sign refuses to go on and
     * relocates instead.
     */
    private boolean locationExpired;
    /**
     * Loaded from preferences in initViews. Null hides the address row and makes isOutOfRange
     * report true.
     */
    private AttendancePoint attendancePoint;
    private LinearLayout llWifi;
    private ImageView ivWifi;
    private TextView tvWifi;
    /**
     * First 11 characters of the connected BSSID in upper case, sent with the request as Mac.
     */
    private String wifiMac;
    /**
     * Path that sign uploads. It is set to a path only by takePhoto and onPhotoResult, while
     * photoPath is what the preview shows.
     */
    private String uploadPhotoPath;
    /**
     * Metres to the checked attendance address, kept from the last updateDistance call that had a
     * checked item; 0 until then.
     */
    private int distance;
    /**
     * Path shown in the preview and opened in the picture viewer; restored from preferences by
     * loadPhoto.
     */
    public String photoPath;
    /**
     * Filled by the upload success message and sent as PhotoKeys; stays null until an upload
     * succeeds.
     */
    private List<PhotoKey> photoKeys;
    private WaterMarkMode waterMarkMode;
    /**
     * Taken from the upload message's arg1 and sent as SpaceUsage.
     */
    private double spaceUsage;
    private double speed;
    private int batteryLevel;
    /**
     * Captured on each accepted location callback and sent as NetworkStatus.
     */
    private String networkStatus;
    /**
     * Rebuilt from scratch by buildAbnormalMessage on every sign attempt.
     */
    String abnormalMessage;
    /**
     * From EXTRA_IS_CHECK_IN; a missing extra means check-out.
     */
    private boolean isCheckIn;
    /**
     * Shift number from EXTRA_POSITION. It is passed to AttendanceConverter for the rule and
     * lateness checks and sent as Number.
     */
    private int position;
    private OpenCameraOrAlbumUtil cameraUtil;
    /**
     * Counts re-uploads after upload failures; it is only incremented in the handler.
     */
    private int uploadRetryCount;
    private EditText etMemo;
    private ImageView ivPhoto;
    /**
     * Location provider selector handed to LocationManager2: 0 by default, 2 after the automatic
     * switch in locationListener.
     */
    private int mapType = 0;
    /**
     * Number of callbacks that arrived with an empty address, timeouts included.
     */
    private int emptyAddressCount = 0;
    /**
     * Set by onResume's Wi-Fi check; read by the clock and by buildAbnormalMessage.
     */
    private boolean wifiInvalid = false;
    /**
     * Recomputed on every clock tick from the shift rule.
     */
    private boolean timeAbnormal = false;
    /**
     * Set by updateDistance whenever a checked address gives a distance.
     */
    private boolean outOfRange = false;
    private AppConfig appConfig = AppConfig.getInstance();
    /**
     * Stays -1.0 until the first location callback overwrites it; sent as Course.
     */
    private double course = -1.0;
    /**
     * Refreshes the time and date labels via handler. Each tick recomputes timeAbnormal from the
     * shift rule, so the lateness state follows the wall clock without any other trigger.
     */
    private Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            String currentTime = DateUtils.getCurrentTime();
            String currentDate = DateUtils.getCurrentDate();
            // Check-in only tests lateness and check-out only tests leaving early. The status
            // label is shown on abnormal ticks but never hidden again here.
            if (isCheckIn) {
                if (AttendanceConverter.isLate(position)) {
                    tvStatus.setText(R.string_alias.attendance_late_b);
                    timeAbnormal = true;
                    tvStatus.setVisibility(View.VISIBLE);
                    tvTime.setTextColor(getResources()
                            .getColor(R.color_alias.attendance_abnormal_b));
                    tvDate.setTextColor(getResources()
                            .getColor(R.color_alias.attendance_abnormal_b));
                } else {
                    tvTime.setTextColor(getResources()
                            .getColor(R.color_alias.attendance_normal_b));
                    tvDate.setTextColor(getResources()
                            .getColor(R.color_alias.attendance_normal_b));
                    timeAbnormal = false;
                }
            } else if (AttendanceConverter.isLeaveEarly(position)) {
                tvStatus.setText(R.string_alias.attendance_leave_early_b);
                tvStatus.setVisibility(View.VISIBLE);
                timeAbnormal = true;
                tvTime.setTextColor(getResources()
                        .getColor(R.color_alias.attendance_abnormal_b));
                tvDate.setTextColor(getResources()
                        .getColor(R.color_alias.attendance_abnormal_b));
            } else {
                tvTime.setTextColor(getResources()
                        .getColor(R.color_alias.attendance_normal_b));
                tvDate.setTextColor(getResources()
                        .getColor(R.color_alias.attendance_normal_b));
                timeAbnormal = false;
            }
            // The sign button gets the first background only when Wi-Fi, range and time are all
            // fine and an address has resolved; any failing check switches it to the second.
            if (!wifiInvalid && !outOfRange
                    && !timeAbnormal && addressInfo != null
                    && !StringUtils.isEmpty(addressInfo.address)) {
                llSign.setBackgroundResource(2131230865);
            } else {
                llSign.setBackgroundResource(2131230866);
            }
            tvTime.setText(currentTime);
            tvDate.setText(currentDate);
            // Reposting itself every 500 ms keeps the loop alive; removeCallbacks in onDestroy is
            // the only place that stops it.
            handler.postDelayed(clockRunnable, 500L);
        }
    };
    /**
     * Turns a timeout into a callback with zero coordinates, course 0 and an empty address. It
     * therefore counts toward emptyAddressCount and leaves locationDone false.
     */
    private LocationManager2.TimeoutListener timeoutListener = new LocationManager2.TimeoutListener() {
        @Override
        public void onTimeout() {
            locationListener.onLocationChanged(0.0, 0.0, 0.0, "", "", 0.0, 0.0);
        }
    };
    /**
     * Accepts fixes from LocationManager2. Once a fix has a non-empty address and a longitude
     * above 10, the manager is stopped, released and nulled, so startLocation builds a new one
     * next time.
     */
    private LocationManager2.OnLocationChangedListener locationListener = new LocationManager2.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(double latitude, double longitude, double accuracy, String address,
                String location, double speed, double course) {
            AnalyticsTracker.getInstance().track(latitude + "-getLongitude-------Attendance-----course-" + course);
            System.out.println(latitude + "-getLongitude-------Attendance-----course-" + address);
            // This early return keeps a late callback from overwriting a fix that was already
            // accepted.
            if (locationDone) {
                return;
            }
            CreateAttendanceActivity.this.course = course;
            CreateAttendanceActivity.this.speed = speed;
            // after repeated empty results, fall back to the Tencent provider (map type 2)
            if (course == 0.0 && emptyAddressCount >= 3) {
                // A longitude above 10 ends the search here even without an address; otherwise the
                // provider switches once. Example: three timeouts, then a fourth with course 0 and
                // longitude 0, leave locationDone false, set mapType to 2, and refreshMapType
                // restarts location.
                if (longitude > 10.0) {
                    locationDone = true;
                }
                if (!locationDone && mapType != 2) {
                    ToastUtils.show("当前定位不准，已切换腾讯定位");
                    mapType = 2;
                    refreshMapType();
                }
            }
            if (!StringUtils.isEmpty(address) && longitude > 10.0) {
                locationDone = true;
                if (locationManager != null) {
                    locationManager.stopUpdates();
                    locationManager.release();
                    locationManager = null;
                }
            }
            // The count is raised after the switch check, so the switch can first fire on the
            // fourth empty result.
            if (StringUtils.isEmpty(address)) {
                emptyAddressCount++;
            }
            // The coordinates and fix time are saved to preferences on every accepted callback,
            // empty ones included.
            PreferenceUtils.putString("LOCATION_LATITUDE", "" + latitude);
            PreferenceUtils.putString("LOCATION_LONGITUDE", "" + longitude);
            PreferenceUtils.putLong("LOCATION_TIME", Calendar.getInstance().getTimeInMillis());
            networkStatus = DeviceUtils.getNetworkStatus();
            hideKeyboard();
            // The battery listener is registered again on each accepted callback; batteryLevel is
            // later read by checkIn and checkOut.
            DeviceUtils.registerBatteryListener(CreateAttendanceActivity.this, batteryListener);
            // onLocated takes the longitude first, then the latitude.
            onLocated(longitude, latitude, address);
        }
    };
    DeviceUtils.BatteryListener batteryListener = new DeviceUtils.BatteryListener() {
        @Override
        public void onBatteryChanged(int level) {
            batteryLevel = level;
        }
    };
    /**
     * Receives PhotoUploader results. The loading indicator is hidden for every message, including
     * a failure that immediately starts a retry with a new loading message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            hideLoading();
            int what = message.what;
            if (what == PhotoUploader.UPLOAD_SUCCESS) {
                photoKeys = (List<PhotoKey>) message.obj;
                // arg1 is scaled down by 10000, e.g. 25000 becomes 2.5.
                spaceUsage = message.arg1 / 10000.0;
                AnalyticsTracker.getInstance().track("HavePhotoOK");
                if (!CollectionUtils.isEmpty(photoKeys)) {
                    AnalyticsTracker.getInstance().track("HavePhotoOK" + photoKeys.get(0).Key);
                }
                // A successful upload goes straight into submit, so photoKeys are in place before
                // the request is built.
                submit();
            } else if (what == PhotoUploader.UPLOAD_FAILURE) {
                AnalyticsTracker.getInstance().track("HavePhotoError");
                // Retries happen while the count is 0, 1 or 2, giving three re-uploads. The next
                // failure shows a toast and enables the sign button again.
                if (uploadRetryCount >= 3) {
                    ToastUtils.show(R.string_alias.upload_photo_failed);
                    llSign.setEnabled(true);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(uploadPhotoPath);
                    showLoadingMessage(R.string_alias.photo_uploading_b);
                    PhotoUploader.getInstance().upload(list, handler, UploadConfig.DEFAULT);
                    uploadRetryCount++;
                }
            }
        }
    };

    /**
     * Request code 1 goes through onPhotoResult to watermark the capture; 101 only reloads the
     * preview from the stored path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            if (requestCode == 101) {
                loadPhoto();
            }
        } else {
            onPhotoResult(resultCode, data);
        }
    }

    /**
     * Clears the stored photo path and the photo directory before leaving, so loadPhoto on a later
     * visit finds no old picture.
     */
    @Override
    public void onBackPressed() {
        PreferenceUtils.putString("PATH_Attendance_PHTOT", "");
        FileUtils.clearDirectory(AppConfig.TIME_DIR);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id_alias.create_attendance_sign_b:
                // Disabled before sign() so repeated taps do not send twice. It is enabled again
                // when signing cannot go on or the request ends.
                llSign.setEnabled(false);
                sign();
                break;
            case R.id_alias.create_attendance_take_photo_b:
                takePhoto();
                break;
            case R.id_alias.create_attendance_photo_b:
                {
                    // The photo is passed to the viewer as a file URI with deletion enabled. On
                    // return, onResume runs loadPhoto, which hides the preview if the file no
                    // longer exists.
                    ArrayList<String> list = new ArrayList<>();
                    list.add("file://" + photoPath);
                    hideKeyboard();
                    Intent intent = new Intent(this, PictureViewPagerActivity.class);
                    intent.putExtra("EXTRA_IMAGE_URLS", list);
                    intent.putExtra("EXTRA_CURRENT_ITEM", 0);
                    intent.putExtra("EXTRA_DELETE_ENABLE", true);
                    startActivity(intent);
                    break;
                }
            case R.id_alias.create_attendance_address_layout_b:
                showAddressDialog();
                break;
            case R.id_alias.create_attendance_map_type_layout_b:
                showMapTypeDialog();
                break;
            // Both the relocate button and the address text restart location.
            case R.id_alias.create_attendance_relocate_b:
            case R.id_alias.create_attendance_address_b:
                startLocation();
                break;
            default:
                break;
        }
    }

    /**
     * initViews must run first: it loads attendancePoint and binds the views that initData and
     * initListeners use, and its refreshMapType call starts the first location request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout_alias.create_attendance_layout_b);
        initViews();
        initData();
        initListeners();
        new RxPermissions(this);
    }

    /**
     * Releases the location manager and removes the clock runnable; without removeCallbacks the
     * clock would keep reposting itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addressDialog != null) {
            addressDialog.dismiss();
            addressDialog = null;
        }
        if (locationManager != null) {
            locationManager.release();
        }
        handler.removeCallbacks(clockRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads the preview and, when the point requires Wi-Fi, checks the connected network each
     * time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPhoto();
        if (attendancePoint != null && attendancePoint.IsVaildWifi) {
            llWifi.setVisibility(View.VISIBLE);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
            WifiInfo connectionInfo = null;
            if (wifiManager != null) {
                connectionInfo = wifiManager.getConnectionInfo();
            }
            if (connectionInfo != null && !StringUtils.isEmpty(connectionInfo.getBSSID())) {
                // Only the first 11 characters are compared. For example, "aa:bb:cc:dd:ee:ff"
                // becomes "AA:BB:CC:DD", the first four octets; configured MACs are cut to 11
                // characters the same way before comparing.
                wifiMac = connectionInfo.getBSSID().toUpperCase().substring(0, 11);
                if (StringUtils.isEmpty(wifiMac)) {
                    llWifi.setBackgroundResource(R.color_alias.attendance_abnormal_b);
                    ivWifi.setImageResource(2131230854);
                    tvWifi.setText(R.string_alias.wifi_invalid_b);
                    wifiInvalid = true;
                    return;
                }
                if (attendancePoint.AttendanceWifis != null) {
                    // A match marks Wi-Fi valid and returns; reaching the last entry without a
                    // match marks it invalid. With an empty or null list, the flag keeps its
                    // previous value.
                    for (int i = 0; i < attendancePoint.AttendanceWifis.size(); i++) {
                        if (wifiMac.equals(attendancePoint.AttendanceWifis.get(i).Mac.substring(0, 11))) {
                            llWifi.setBackgroundResource(R.color_alias.attendance_normal_b);
                            ivWifi.setImageResource(2131230855);
                            tvWifi.setText(R.string_alias.wifi_valid_b);
                            wifiInvalid = false;
                            return;
                        }
                        if (i == attendancePoint.AttendanceWifis.size() - 1) {
                            llWifi.setBackgroundResource(R.color_alias.attendance_abnormal_b);
                            ivWifi.setImageResource(2131230854);
                            tvWifi.setText(R.string_alias.wifi_invalid_b);
                            wifiInvalid = true;
                        }
                    }
                    return;
                }
            } else {
                // No connection info or an empty BSSID counts as invalid Wi-Fi.
                llWifi.setBackgroundResource(R.color_alias.attendance_abnormal_b);
                ivWifi.setImageResource(2131230854);
                tvWifi.setText(R.string_alias.wifi_invalid_b);
                wifiInvalid = true;
            }
        }
    }

    private void startLocation() {
        // Resets all fix state, so sign and the clock treat the screen as unlocated until a new
        // callback arrives. An existing manager is reused rather than rebuilt.
        locationDone = false;
        if (locationManager == null) {
            hideKeyboard();
            locationManager = new LocationManager2(this, 1000);
            locationManager.setLocationListener(locationListener);
            locationManager.setTimeoutCallback(timeoutListener);
        }
        addressInfo = null;
        locationExpired = false;
        tvAddress.setTextColor(getResources().getColor(R.color_alias.attendance_normal_b));
        tvAddress.setText(R.string_alias.locating_wait_b);
        // Relocation, expiry handling and map-type changes all restart through here, and each one
        // applies the current mapType again.
        locationManager.lastFixTime = -1L;
        locationManager.setMapType(mapType);
    }

    private void refreshMapType() {
        // Only types 0 and 2 have an icon; any other value keeps the current icon, but location
        // still restarts.
        if (mapType != 0) {
            if (mapType == 2) {
                ivMapType.setImageResource(2131232759);
            }
        } else {
            ivMapType.setImageResource(2131232757);
        }
        startLocation();
    }

    private void showAddressDialog() {
        // The dialog is offered only once an address has resolved; before that, a waiting toast is
        // shown.
        if (addressInfo != null && !StringUtils.isEmpty(addressInfo.address)) {
            initAddressDialog();
            addressDialog.show();
            return;
        }
        ToastUtils.show(R.string_alias.locating_wait_b);
    }

    private void buildAbnormalMessage() {
        // Builds the confirmation text from the clock label and the shift label. Every part after
        // the time part starts with a newline, and sign trims the text before testing it for
        // emptiness.
        abnormalMessage = "";
        String time = tvTime.getText().toString();
        String workTimeText = tvWorkTime.getText().toString().trim();
        // drop the trailing two-character label after the rule time
        String workTime = workTimeText.substring(0, workTimeText.length() - 2);
        // Expects the time label as "HH:mm...", since the first two ":"-separated parts are parsed
        // as hour and minute.
        String[] timeParts = time.split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);
        if (isCheckIn && AttendanceConverter.isLate(this.position)) {
            String[] workParts = workTime.split(":");
            // Example: shift "09:00" and clock "09:17" give 557 - 540 = 17 minutes late. Zero or
            // negative minutes add nothing.
            int minutes = hour * 60 + minute - (Integer.parseInt(workParts[0]) * 60 + Integer.parseInt(workParts[1]));
            if (minutes > 0) {
                abnormalMessage = "迟到：" + minutes + "分钟";
            }
        } else if (!isCheckIn && AttendanceConverter.isLeaveEarly(this.position)) {
            String[] workParts = workTime.split(":");
            // Example: shift "18:00" and clock "17:45" give 1080 - 1065 = 15 minutes early.
            int minutes = Integer.parseInt(workParts[0]) * 60 + Integer.parseInt(workParts[1]) - (hour * 60 + minute);
            if (minutes > 0) {
                abnormalMessage = "早退：" + minutes + "分钟";
            }
        }
        if (attendancePoint != null && !attendancePoint.IsIgnoreAddress) {
            // Uses the same boundary as isOutOfRange: a distance equal to Scope counts as too far,
            // so Scope 300 and distance 300 adds the distance line.
            if (selectedPointAddress != null && selectedPointAddress.Scope <= distance) {
                abnormalMessage = abnormalMessage + "\n距离考勤点：" + distance + "米";
            }
        }
        if (attendancePoint != null && attendancePoint.IsVaildWifi && wifiInvalid) {
            abnormalMessage = abnormalMessage + "\n当前未连接wifi或连接的wifi不正确";
        }
        // A resolved address ends the message here; otherwise a no-location line is added last.
        if (addressInfo != null && !StringUtils.isEmpty(addressInfo.address)) {
            return;
        }
        abnormalMessage = abnormalMessage + "\n位置异常：未获取到位置信息";
    }

    /**
     * No point counts as out of range. Otherwise the fix is in range when the point ignores
     * addresses or the distance is strictly below the selected address's Scope.
     */
    private boolean isOutOfRange(int distance) {
        if (attendancePoint == null) {
            return true;
        }
        return !(attendancePoint.isIsIgnoreAddress() || selectedPointAddress.Scope > distance);
    }

    /**
     * Relies on submit having made addressInfo non-null. Builds the check-in request from the fix,
     * device state and photo keys; onFinish enables the sign button again whatever the outcome.
     */
    private void checkIn() {
        showLoading();
        final AttendanceCheckInWithPhotoKeysIn input = new AttendanceCheckInWithPhotoKeysIn();
        input.setAddress(addressInfo.getAddress());
        input.setCompanyID(PreferenceUtils.getCompanyId());
        input.setEmployeeID(PreferenceUtils.getEmployeeId());
        input.setDistance(addressInfo.getDistance());
        // Coordinates are sent as degrees times one million, e.g. 31.2304 becomes 31230400.0.
        input.setLongtitude(addressInfo.getLongitude() * 1E06);
        input.setLatitude(addressInfo.getLatitude() * 1E06);
        input.EnableWifi = NetworkUtils.isWifiEnabled();
        input.Description = etMemo.getText().toString().trim();
        input.setNumber(position);
        input.PhotoKeys = photoKeys;
        input.SpaceUsage = spaceUsage;
        input.Mac = wifiMac;
        input.BatteryLevel = batteryLevel;
        input.Speed = speed;
        input.Course = course;
        input.NetworkStatus = networkStatus;
        // The address ID comes from the dialog's checked item, not from selectedPointAddress, so
        // no ID is set until the dialog exists and has a check.
        if (addressDialog != null) {
            AttendancePointAddress checkedItem = (AttendancePointAddress) addressDialog.getCheckedItem();
            if (checkedItem != null) {
                input.AttendancePointAddressID = checkedItem.ID;
            }
        }
        apiClient.postAttendance("AttendanceCheckInWithPhotoKeys", input,
                new ResponseCallback<AttendanceCheckInWithPhotoKeysRv>(AttendanceCheckInWithPhotoKeysRv.class) {
            @Override
            public void onSuccess(AttendanceCheckInWithPhotoKeysRv rv) {
                AnalyticsTracker.getInstance().track("checkIn-checkIn上班" + rv.getResult());
                if (rv != null) {
                    if (input != null) {
                        // The request's address is copied onto the reply before the result is
                        // checked.
                        rv.Address = input.getAddress();
                    }
                    // Only an "ok" result sets RESULT_OK, clears the stored photo path and
                    // finishes; any other result text is shown as a toast and the screen stays
                    // open.
                    if ("ok".equals(rv.getResult())) {
                        ToastUtils.show(R.string_alias.clock_in_success_b);
                        setResult(Activity.RESULT_OK);
                        PreferenceUtils.putString("PATH_Attendance_PHTOT", "");
                        finish();
                    } else {
                        ToastUtils.show(rv.getResult());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                llSign.setEnabled(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    /**
     * Mirrors checkIn with the check-out request type and endpoint, using the same field mapping;
     * its onFinish also enables the sign button again.
     */
    private void checkOut() {
        showLoading();
        final AttendanceCheckOutWithPhotoKeysIn input = new AttendanceCheckOutWithPhotoKeysIn();
        input.setAddress(addressInfo.getAddress());
        input.setCompanyID(PreferenceUtils.getCompanyId());
        input.setEmployeeID(PreferenceUtils.getEmployeeId());
        input.setDistance(addressInfo.getDistance());
        input.setLongtitude(addressInfo.getLongitude() * 1E06);
        input.setLatitude(addressInfo.getLatitude() * 1E06);
        input.EnableWifi = NetworkUtils.isWifiEnabled();
        input.Description = etMemo.getText().toString().trim();
        input.setNumber(position);
        input.PhotoKeys = photoKeys;
        input.SpaceUsage = spaceUsage;
        input.Mac = wifiMac;
        input.BatteryLevel = batteryLevel;
        input.Speed = speed;
        input.Course = course;
        input.NetworkStatus = networkStatus;
        if (addressDialog != null) {
            AttendancePointAddress checkedItem = (AttendancePointAddress) addressDialog.getCheckedItem();
            if (checkedItem != null) {
                input.AttendancePointAddressID = checkedItem.ID;
            }
        }
        apiClient.postAttendance("AttendanceCheckOutWithPhotoKeys", input,
                new ResponseCallback<AttendanceCheckOutWithPhotoKeysRv>(AttendanceCheckOutWithPhotoKeysRv.class) {
            @Override
            public void onSuccess(AttendanceCheckOutWithPhotoKeysRv rv) {
                AnalyticsTracker.getInstance().track("checkIn-checkIn下班" + rv.getResult());
                if (rv != null) {
                    if (input != null) {
                        rv.Address = input.getAddress();
                    }
                    // Same "ok" handling as check-in, with the clock-out toast.
                    if ("ok".equals(rv.getResult())) {
                        ToastUtils.show(R.string_alias.clock_out_success_b);
                        setResult(Activity.RESULT_OK);
                        PreferenceUtils.putString("PATH_Attendance_PHTOT", "");
                        finish();
                    } else {
                        ToastUtils.show(rv.getResult());
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
                llSign.setEnabled(true);
            }
        });
    }

    /**
     * Shared entry for upload success, the confirmation dialog and direct signing. A missing
     * address is replaced by an empty one at 0,0, so the request builders never see a null
     * addressInfo.
     */
    private void submit() {
        AnalyticsTracker.getInstance().track("checkIn-checkIn" + isCheckIn);
        if (addressInfo == null || StringUtils.isEmpty(addressInfo.address)) {
            addressInfo = new AddressInfo();
            addressInfo.address = "";
            addressInfo.latitude = 0.0;
            addressInfo.longitude = 0.0;
        }
        if (isCheckIn) {
            checkIn();
        } else {
            checkOut();
        }
    }

    /**
     * Restores the preview from the stored path. When the path is empty or the file is gone, both
     * paths and the preference are cleared and the preview is hidden. A valid stored path does not
     * set uploadPhotoPath.
     */
    private void loadPhoto() {
        photoPath = PreferenceUtils.getString("PATH_Attendance_PHTOT");
        File file = new File(photoPath);
        if (!StringUtils.isEmpty(photoPath) && file.exists()) {
            ivPhoto.setVisibility(View.VISIBLE);
            hideKeyboard();
            Glide.with((Activity) this).load(photoPath).into(ivPhoto);
            return;
        }
        photoPath = "";
        uploadPhotoPath = "";
        ivPhoto.setVisibility(View.GONE);
        PreferenceUtils.putString("PATH_Attendance_PHTOT", "");
    }

    /**
     * Builds the address dialog once, and only when a point that uses addresses has a non-empty
     * address list. Otherwise addressDialog stays null and updateDistance just shows the raw
     * address.
     */
    private void initAddressDialog() {
        if (addressDialog == null) {
            if (attendancePoint != null && !attendancePoint.IsIgnoreAddress) {
                ArrayList<AttendancePointAddress> list = attendancePoint.AttendancePointAddresses;
                if (list != null && !list.isEmpty()) {
                    addressAdapter = new AddressListAdapter(attendancePoint.AttendancePointAddresses);
                    // An earlier selection is preselected through its index in the adapter.
                    if (selectedPointAddress != null) {
                        int indexOf = addressAdapter.indexOf(selectedPointAddress);
                        hideKeyboard();
                        addressDialog = new SingleChoiceDialog(this, indexOf);
                    } else {
                        hideKeyboard();
                        addressDialog = new SingleChoiceDialog(this);
                    }
                    addressDialog.setAdapter(addressAdapter).setTitle("请选择考勤地点")
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Closing the dialog copies its checked item into
                            // selectedPointAddress. It recomputes distance only when the fix has
                            // positive coordinates, so the zero coordinates from a timeout skip
                            // this.
                            selectedPointAddress = (AttendancePointAddress) addressDialog.getCheckedItem();
                            if (selectedPointAddress != null) {
                                tvPointAddress.setText(selectedPointAddress.Address);
                                if (addressInfo != null
                                        && addressInfo.latitude > 0.0
                                        && addressInfo.longitude > 0.0) {
                                    LatLng latLng = CoordinateUtils.toLatLng(addressInfo.latitude,
                                            addressInfo.longitude);
                                    updateDistance(latLng);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private void initData() {
        // Row visibility depends on attendancePoint, so initViews must have loaded it before this
        // runs.
        if (attendancePoint != null && !attendancePoint.IsIgnoreAddress) {
            llAddress.setVisibility(View.VISIBLE);
        } else {
            llAddress.setVisibility(View.GONE);
        }
        loadPhoto();
        isCheckIn = getIntent().getBooleanExtra("EXTRA_IS_CHECK_IN", false);
        // Defaults to shift 1 when the extra is missing.
        position = getIntent().getIntExtra("EXTRA_POSITION", 1);
        String rule = AttendanceConverter.getRule(position);
        if (StringUtils.isEmpty(rule)) {
            ToastUtils.show("未获取到考勤规则！");
            return;
        }
        // The rule reads "start~end", e.g. "09:00~18:00". Check-in then shows "09:00上班" and
        // check-out "18:00下班", and buildAbnormalMessage strips the two trailing characters off
        // again.
        String[] ruleTimes = rule.split("~");
        if (isCheckIn) {
            tvWorkTime.setText(ruleTimes[0] + "上班");
            tvSignLabel.setText(R.string_alias.clock_in_alias_b);
            tvTitle.setText(R.string_alias.clock_in_alias_b);
        } else {
            tvWorkTime.setText(ruleTimes[1] + "下班");
            tvSignLabel.setText(R.string_alias.clock_out_alias_b);
            tvTitle.setText(R.string_alias.clock_out_alias_b);
        }
        // The clock starts only when a rule exists; the early return above leaves the time labels
        // unset.
        handler.post(clockRunnable);
    }

    private void initListeners() {
        findViewById(R.id_alias.create_attendance_sign_b).setOnClickListener(this);
        findViewById(R.id_alias.create_attendance_address_layout_b).setOnClickListener(this);
        findViewById(R.id_alias.create_attendance_address_b).setOnClickListener(this);
        findViewById(R.id_alias.create_attendance_relocate_b).setOnClickListener(this);
        findViewById(R.id_alias.create_attendance_take_photo_b).setOnClickListener(this);
        findViewById(R.id_alias.create_attendance_photo_b).setOnClickListener(this);
        findViewById(R.id_alias.create_attendance_map_type_layout_b).setOnClickListener(this);
    }

    private void initViews() {
        // Loads attendancePoint and binds every view before refreshMapType, which updates
        // ivMapType and tvAddress and starts location.
        hideKeyboard();
        cameraUtil = new OpenCameraOrAlbumUtil(this);
        attendancePoint = PreferenceUtils.getObject("AttendancePoint", AttendancePoint.class);
        etMemo = (EditText) findViewById(R.id_alias.create_attendance_memo_b);
        ivPhoto = (ImageView) findViewById(R.id_alias.create_attendance_photo_b);
        tvTitle = (TextView) findViewById(R.id_alias.create_attendance_title_b);
        tvTime = (TextView) findViewById(R.id_alias.create_attendance_time_b);
        tvDate = (TextView) findViewById(R.id_alias.create_attendance_date_b);
        tvStatus = (TextView) findViewById(R.id_alias.create_attendance_status_b);
        ivLocationStatus = (ImageView) findViewById(R.id_alias.create_attendance_location_status_b);
        tvWorkTime = (TextView) findViewById(R.id_alias.create_attendance_work_time_b);
        tvDistance = (TextView) findViewById(R.id_alias.create_attendance_distance_b);
        tvSignLabel = (TextView) findViewById(R.id_alias.create_attendance_sign_label_b);
        llAddress = (LinearLayout) findViewById(R.id_alias.create_attendance_address_layout_b);
        llWifi = (LinearLayout) findViewById(R.id_alias.create_attendance_wifi_layout_b);
        ivWifi = (ImageView) findViewById(R.id_alias.create_attendance_wifi_icon_b);
        tvWifi = (TextView) findViewById(R.id_alias.create_attendance_wifi_text_b);
        ivMapType = (ImageView) findViewById(R.id_alias.create_attendance_map_type_b);
        tvPointAddress = (TextView) findViewById(R.id_alias.create_attendance_point_address_b);
        tvAddress = (TextView) findViewById(R.id_alias.create_attendance_address_b);
        llSign = (LinearLayout) findViewById(R.id_alias.create_attendance_sign_b);
        // This watermark state is shared by onPhotoResult and updateDistance; updateDistance also
        // saves it to preferences.
        waterMarkMode = new WaterMarkMode();
        locationDone = false;
        AnalyticsTracker.getInstance().track("-begin-------Attendance-----begin-");
        refreshMapType();
    }

    /**
     * Opens the camera into TIME_DIR. The callback sets both paths and the stored preference, then
     * loadPhoto shows the preview. An empty result leaves uploadPhotoPath null, so signing goes
     * ahead without an upload.
     */
    private void takePhoto() {
        ToastUtils.show(R.string_alias.opening_camera_b);
        ivPhoto.setVisibility(View.GONE);
        uploadPhotoPath = null;
        cameraUtil.openCamera(AppConfig.TIME_DIR, true, list -> {
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            String path = list.get(0);
            uploadPhotoPath = path;
            photoPath = path;
            PreferenceUtils.putString("PATH_Attendance_PHTOT", path);
            loadPhoto();
            return null;
        });
    }

    private void showMapTypeDialog() {
        // The dialog is created once and reused; the current type is passed in before each show.
        if (mapTypeDialog == null) {
            mapTypeDialog = new MapTypeDialogFragment();
            mapTypeDialog.setMapTypeListener(this);
        }
        mapTypeDialog.setMapType(mapType);
        mapTypeDialog.show(getSupportFragmentManager(), MapTypeDialogFragment.class.getSimpleName());
    }

    /**
     * Runs after the sign button has been disabled. Each branch either enables it again, leaves it
     * to the dialog's buttons, or leaves it to the upload handler and request callbacks.
     */
    private void sign() {
        if (locationExpired) {
            ToastUtils.show(R.string_alias.location_expired_alias_b);
            startLocation();
            llSign.setEnabled(true);
            return;
        }
        buildAbnormalMessage();
        // Any abnormal condition goes through the confirmation dialog instead of signing directly.
        if (abnormalMessage.trim().length() != 0) {
            showConfirmDialog(abnormalMessage);
            return;
        }
        // With a new photo, signing continues in handler after the upload; without one, it submits
        // now.
        if (!StringUtils.isEmpty(uploadPhotoPath)) {
            AnalyticsTracker.getInstance().track("HavePhoto");
            ArrayList<String> list = new ArrayList<>();
            list.add(uploadPhotoPath);
            showLoading();
            PhotoUploader.getInstance().upload(list, handler, UploadConfig.DEFAULT);
            return;
        }
        submit();
    }

    /**
     * Called by MapTypeDialogFragment; storing the type and restarting location applies the
     * choice.
     */
    @Override
    public void onMapTypeSelected(int mapType) {
        this.mapType = mapType;
        refreshMapType();
    }

    private void showConfirmDialog(String message) {
        hideKeyboard();
        // Cancel enables the sign button again. Confirm uploads the photo or submits, the same way
        // sign does once its checks pass.
        new AlertDialog.Builder(this).setTitle(R.string_alias.attendance_abnormal_title_b).setMessage(message).setNegativeButton(R.string_alias.attendance_abnormal_cancel_b, (dialog, which) -> {
            dialog.dismiss();
            llSign.setEnabled(true);
        }).setPositiveButton(R.string_alias.attendance_abnormal_confirm_b, (dialog, which) -> {
            if (!StringUtils.isEmpty(uploadPhotoPath)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(uploadPhotoPath);
                showLoading();
                PhotoUploader.getInstance().upload(list, handler, UploadConfig.DEFAULT);
                return;
            }
            submit();
            dialog.dismiss();
        }).create().show();
    }

    /**
     * Picks the attendance address nearest to the fix, and only while the point address label is
     * still empty. Example: distances 500, 120 and 300 with no prior selection choose the second
     * address.
     */
    private void findNearestPointAddress(LatLng latLng, AttendancePoint point) {
        ArrayList<AttendancePointAddress> list = point.AttendancePointAddresses;
        if (list != null && !list.isEmpty() && tvPointAddress.getText().toString().trim().isEmpty()) {
            int nearest = 0;
            for (AttendancePointAddress pointAddress : list) {
                int calculateDistance = CoordinateUtils.calculateDistance(latLng, pointAddress);
                // nearest starts at 0, so the first address is taken only when nothing is selected
                // yet. If a selection already exists, any non-negative distance is skipped and
                // that selection is kept.
                if (selectedPointAddress != null && calculateDistance >= nearest) {
                    continue;
                }
                selectedPointAddress = pointAddress;
                nearest = calculateDistance;
            }
            // The label shows the address and its valid range in metres.
            tvPointAddress.setText(selectedPointAddress.Address + "\n有效范围: " + selectedPointAddress.Scope + "米");
        }
    }

    private void onPhotoResult(int resultCode, Intent data) {
        // Only a successful capture is watermarked. The watermark time comes from the server time
        // request, or from the local clock formatted as yyyy-MM-dd HH:mm:ss when that request
        // fails.
        if (Activity.RESULT_OK == resultCode) {
            if (addressInfo != null) {
                // The address line reuses the current address label and distance, or a no-location
                // text before any fix.
                waterMarkMode.address = tvAddress.getText().toString() + "(距离考勤点：" + distance + "米)";
            } else {
                waterMarkMode.address = "未获取到位置信息";
            }
            BaseIN baseIN = new BaseIN();
            ApiClient.getInstance().request("GetServiceTime", baseIN, new ResponseCallback<ServiceInfoRV>(ServiceInfoRV.class) {
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    waterMarkMode.createTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    photoPath = appConfig.createWaterMarkPhoto(AppConfig.TEMP_DIR, AppConfig.TIME_DIR, 30,
                            WaterMarkType.TIME, waterMarkMode,
                            getResources());
                    // The temporary capture is deleted once the watermarked copy is written to
                    // TIME_DIR. The new path becomes both the upload path and the stored preview
                    // path.
                    FileUtils.deleteFile(AppConfig.TEMP_DIR);
                    uploadPhotoPath = photoPath;
                    PreferenceUtils.putString("PATH_Attendance_PHTOT", photoPath);
                    loadPhoto();
                }

                @Override
                public void onSuccess(ServiceInfoRV serviceInfoRV) {
                    // A reply other than "ok" leaves the capture unprocessed and both paths
                    // unchanged.
                    if (serviceInfoRV.Result.equals("ok")) {
                        waterMarkMode.createTime = serviceInfoRV.ServiceTime;
                            photoPath = appConfig.createWaterMarkPhoto(AppConfig.TEMP_DIR, AppConfig.TIME_DIR, 30,
                                WaterMarkType.TIME, waterMarkMode,
                                getResources());
                        FileUtils.deleteFile(AppConfig.TEMP_DIR);
                        uploadPhotoPath = photoPath;
                        PreferenceUtils.putString("PATH_Attendance_PHTOT", photoPath);
                        loadPhoto();
                    }
                }
            });
        }
    }

    /**
     * Records the fix in a fresh addressInfo, picks the nearest point address when needed, then
     * updates the distance, range colours and watermark text.
     */
    private void onLocated(double lng, double lat, String s) {
        // a fix older than two minutes must be refreshed before signing
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationExpired = true;
            }
        }, 120000L);
        addressInfo = new AddressInfo();
        addressInfo.setAddress(s);
        LatLng latLng = CoordinateUtils.toLatLng(lat, lng);
        addressInfo.setLatitude(lat);
        addressInfo.setLongitude(lng);
        if (attendancePoint != null) {
            findNearestPointAddress(latLng, attendancePoint);
        }
        updateDistance(latLng);
    }

    /**
     * Also called from the dialog's dismiss handler. It creates the dialog if possible, then
     * recomputes distance against the checked item; without a dialog or a check, only the address
     * text is shown and distance keeps its previous value.
     */
    private void updateDistance(LatLng latLng) {
        initAddressDialog();
        tvAddress.setTextColor(getResources().getColor(R.color_alias.attendance_normal_b));
        if (addressDialog != null) {
            AttendancePointAddress checkedItem = (AttendancePointAddress) addressDialog.getCheckedItem();
            if (checkedItem != null) {
                distance = CoordinateUtils.calculateDistance(latLng, checkedItem);
                addressInfo.setDistance(distance);
                // outOfRange set here is read by the clock on its next tick to pick the sign
                // background.
                if (isOutOfRange(distance)) {
                    outOfRange = true;
                    tvAddress.setTextColor(getResources().getColor(R.color_alias.attendance_abnormal_b));
                    ivLocationStatus.setImageResource(2131230853);
                    tvDistance.setTextColor(getResources().getColor(R.color_alias.attendance_abnormal_b));
                    tvDistance.setText(getString(R.string_alias.distance_out_of_range_b, distance));
                } else {
                    outOfRange = false;
                    ivLocationStatus.setImageResource(2131230851);
                    tvDistance.setTextColor(getResources().getColor(R.color_alias.attendance_in_range_b));
                    tvAddress.setTextColor(getResources().getColor(R.color_alias.attendance_in_range_b));
                    tvDistance.setText(getString(R.string_alias.distance_in_range_b, distance));
                }
                tvAddress.setText(addressInfo.address);
            } else {
                tvAddress.setText(addressInfo.address);
            }
        } else {
            tvAddress.setText(addressInfo.address);
        }
        // The watermark address combines the address label with the distance and is saved under
        // WaterMarkMode in preferences on every update.
        if (addressInfo != null) {
            waterMarkMode.address = tvAddress.getText().toString() + "(距离考勤点：" + distance + "米)";
        } else {
            waterMarkMode.address = "未获取到位置信息";
        }
        PreferenceUtils.putObject("WaterMarkMode", waterMarkMode);
    }
}
