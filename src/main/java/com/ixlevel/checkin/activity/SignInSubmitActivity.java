/*
 * Builds a check-in screen that locates the device, lets the user take up to three photos and pick
 * a check-in type, then submits the check-in through ApiClient. startLocating asks
 * LocationManager2 for a fix, and onLocationResult turns the fix into the shared addressInfo,
 * which stays valid for two minutes. onSubmitClick checks that addressInfo, then either submits
 * right away with checkInHandler or uploads photos first and submits with uploadHandler. AppConfig
 * holds the shared photo list and upload state, which the camera result, the upload path and both
 * handlers all read or change.
 */
package com.ixlevel.checkin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.GpsTypeAdapter;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.core.AppBootstrap;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.GpsDataType;
import com.ixlevel.checkin.helper.SessionHelper;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.GpsDataSaver;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.notification.Channels;
import com.ixlevel.checkin.utils.notification.NotificationHelper;
import com.ixlevel.checkin.view.NSHorizontalListView;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.SignInSubmitInfo;
import com.ixlevel.checkin.vo.in.InsertGPSReturnValue;
import com.ixlevel.checkin.vo.out.CheckInIN;
import com.google.gson.reflect.TypeToken;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SignInSubmitActivity extends BaseActivity {

    /**
     * Set to true two minutes after a location fix by a delayed runnable; while true,
     * onSubmitClick refuses to submit and starts locating again. startLocating sets it back to
     * false.
     */
    private boolean locationTimedOut;
    private AlertDialog confirmDialog;
    private GpsTypeAdapter typeAdapter;
    /**
     * Index into the three location-server names: 0, 1 or 2 select a name in
     * getLocationServerName, and any other value gives an empty name. Also used as the checked
     * item of the server dialog and passed to locator.start.
     */
    private int locationServer;
    private LinearLayout extraLayout;
    private PhotoAdapter photoAdapter;
    private AddressInfo addressInfo;
    private NSHorizontalListView photoListView;
    private TextView addressView;
    private ListView typeListView;
    private Employee employee;
    /**
     * Fix accuracy formatted with two decimals by onLocationResult, for example 35.678 gives
     * "35.68", and then appended to the address.
     */
    private String distanceText;
    private EditText noteEdit;
    private RadioGroup radioGroup;
    private ImageButton cameraButton;
    private Button locationServerButton;
    private RadioButton radioPrimary;
    private RadioButton radioSecondary;
    private LocationManager2 locator;
    /**
     * Chosen in onSubmitClick or the confirm dialog before uploadPhotos; handleInsert reads it
     * after a successful upload to pick which upload-state steps to run.
     */
    private boolean uploadPending;
    private TencentLocationManager locationManager;
    private ApiClient checkInService = ApiClient.getInstance();
    private AppConfig uploadManager = AppConfig.getInstance();
    /**
     * Runs the two-minute timeout runnables that onLocationResult posts.
     */
    private Handler timeoutHandler = new Handler();

    /**
     * Reads the saved default location server before any view exists, so initViews can show its
     * name on the server button.
     */
    public SignInSubmitActivity() {
        AppBootstrap.getInstance();
        uploadPending = false;
        locationServer = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
        new SessionHelper();
    }

    //region Save Instance State
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Packs the address text, addressInfo, note and selected type index into one serializable
        // object. Any exception is caught, so super.onSaveInstanceState still runs.
        try {
            SignInSubmitInfo info = new SignInSubmitInfo();
            info.setAddress(addressView.getText().toString());
            info.setAddressInfo(addressInfo);
            info.setNote(noteEdit.getText().toString());
            info.setTypeIndex(typeAdapter.getTypeIndex());
            outState.putSerializable("key_savedinstancestate", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs initViews to have run first, because it writes to noteEdit, addressView, typeAdapter
     * and photoAdapter. The employee is loaded from preferences every time, because both submit
     * paths read its ID.
     */
    private void restoreState(Bundle bundle) {
        employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);

        //region Restore instance
        if (bundle != null && bundle.containsKey("key_savedinstancestate")) {
            SignInSubmitInfo savedInfo = (SignInSubmitInfo) bundle.getSerializable("key_savedinstancestate");
            addressInfo = savedInfo.getAddressInfo();
            noteEdit.setText(savedInfo.getNote());
            addressView.setText(savedInfo.getAddress());
            typeAdapter.setTypeIndex(savedInfo.getTypeIndex());
        }
        //endregion
        else {
            // On a fresh start the screen is reset to the placeholder text and a new fix is
            // requested. Until that fix arrives, addressInfo stays null and submitting only shows
            // an error.
            addressInfo = null;
            noteEdit.setText(R.string.checkin);
            addressView.setText(R.string.checkin);
            photoAdapter.refresh();
            startLocating();
        }
    }
    //endregion

    //region Location listeners

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();
                String address = aMapLocation.getAddress();
                float radius = aMapLocation.getAccuracy();
                // Both coordinates go through CoordinateUtils before onLocationResult, so this
                // provider's fixes reach the rest of the screen in the same converted form as the
                // Tencent listener's.
                double lng = CoordinateUtils.convertLongitude(latitude, longitude);
                double lat = CoordinateUtils.convertLatitude(latitude, longitude);

                onLocationResult(lng, lat, address, radius);
            }
        }
    };

    private TencentLocationListener tencentListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
            // Only error code 0 is treated as a fix. Updates are then removed at once, so each
            // request gives at most one result.
            if (i == 0) {
                locationManager.removeUpdates(tencentListener);

                double longitude = tencentLocation.getLongitude();
                double latitude = tencentLocation.getLatitude();
                String name = tencentLocation.getName();
                String address = tencentLocation.getAddress();
                float radius = tencentLocation.getAccuracy();
                double lng = CoordinateUtils.convertLongitude(latitude, longitude);
                double lat = CoordinateUtils.convertLatitude(latitude, longitude);

                // The street address and the place name are joined with no separator, and the
                // result is used as the displayed address.
                String fullAddress = address + name;
                onLocationResult(lng, lat, fullAddress, radius);
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    };

    //endregion

    //region Upload to server
    private void uploadPhotos() {
        // Marks the photo type as uploading before anything is sent. If the photo list is empty,
        // nothing is submitted and no handler message follows.
        uploadManager.setState(AppConfig.photoType, AppConfig.uploadState);

        if (!uploadManager.isPhotoListEmpty()) {
            ArrayList<String> hashCodes = null;
            try {
                hashCodes = uploadManager.getPhotoHashCodes();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any IOException is only printed, so the submit still goes ahead with whatever
            // hashCodes holds at that point.
            submitCheckInWithPhotos(hashCodes);
        }
    }

    /**
     * Same request as submitCheckIn plus the photo hash codes, but the result goes to
     * uploadHandler so the upload state is finished as well.
     */
    private void submitCheckInWithPhotos(ArrayList<String> hashCodes) {
        String note = noteEdit.getText().toString();
        CheckInIN request = new CheckInIN();
        request.EmployeeID = employee.getID();
        // Coordinates are sent scaled by one million, so a longitude of 116.397128 is sent as
        // about 116397128.
        request.Longitude = addressInfo.getLongitude() * 1000000;
        request.Latitude = addressInfo.getLatitude() * 1000000;
        // Double quotes in the note become single quotes, so say "hi" is sent as say 'hi'.
        request.Note = note.replace("\"", "'");
        request.Address = addressInfo.getAddress();
        request.Type = typeAdapter.getSelectedType();

        request.PhotoHashCodes = hashCodes;
        request.NetworkStatus = addressInfo.networkStatus;
        request.BatteryLevel = addressInfo.batteryLevel;
        request.Radius = addressInfo.accyarcy;

        // The accuracy in metres is passed both inside the request and as its own argument to
        // checkIn.
        checkInService.checkIn(request, addressInfo.accyarcy, uploadHandler, SignInSubmitActivity.this);
    }

    /**
     * Path used when no photos are attached. The result reaches checkInHandler, which does not
     * touch the upload state.
     */
    private void submitCheckIn() {
        String note = noteEdit.getText().toString();
        CheckInIN request = new CheckInIN();
        request.EmployeeID = employee.getID();
        request.Longitude = addressInfo.getLongitude() * 1000000;
        request.Latitude = addressInfo.getLatitude() * 1000000;
        request.Note = note.replace("\"", "'");
        request.Address = addressInfo.getAddress();
        request.Type = typeAdapter.getSelectedType();

        request.NetworkStatus = addressInfo.networkStatus;
        request.BatteryLevel = addressInfo.batteryLevel;
        request.Radius = addressInfo.accyarcy;

        checkInService.checkIn(request, addressInfo.accyarcy, checkInHandler, SignInSubmitActivity.this);
    }

    @SuppressLint("HandlerLeak")
    private Handler checkInHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    InsertGPSReturnValue value = (InsertGPSReturnValue) msg.obj;
                    if (!StringUtils.isEmpty(value.getAddress())) {
                        String text = getString(R.string.match_address, value.getAddress());
                        ToastUtils.showToast(text);
                    }
                    // RESULT_OK tells the calling screen the check-in was accepted, and the screen
                    // then closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 4:
                    ToastUtils.showToast((String) msg.obj);
                    break;
                case 5:
                    // The GPSData is stored on the device through GpsDataSaver, and the screen
                    // closes.
                    GPSData gpsData = (GPSData) msg.obj;
                    saveGpsAndFinish(gpsData);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 3:
                    try {
                        handleInsert(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    handleError(msg);
                    break;

                case 5:
                    handleLocation(msg);
                    break;

                default:
                    break;
            }
        }

        // Reports a matched address if the server returned one, closes the screen, and then
        // updates the upload state. The AsyncTask callbacks still run after finish.
        private void handleInsert(Message msg) throws IOException {
            InsertGPSReturnValue value = (InsertGPSReturnValue) msg.obj;
            if (!StringUtils.isEmpty(value.getAddress())) {
                String str = getString(R.string.match_address, value.getAddress());
                ToastUtils.showToast(str);
            }

            setResult(RESULT_OK);
            finish();

            // onPostExecute runs on the UI thread. A null result shows the re-login notification
            // and marks the upload done, and a true result shows a download error.
            if (uploadPending) {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Boolean succeeded) {
                        super.onPostExecute(succeeded);
                        if (succeeded == null) {
                            showLoginNotification();

                            uploadManager.clearState(AppConfig.uploadState);
                            uploadManager.setState(AppConfig.uploadState, AppConfig.uploadDone);
                        } else if (succeeded) {
                            ToastUtils.showError(R.string.download_failed);
                        }
                    }
                }.execute();
            } else {
                uploadManager.clearState(AppConfig.uploadState);
                uploadManager.setState(AppConfig.uploadState, AppConfig.uploadDone);
            }
        }

        // Shows the server's error text only when there is one. finishUpload runs in both cases,
        // so the upload state is closed either way.
        private void handleError(Message msg) {
            if (msg.obj != null) {
                ToastUtils.showError((String) msg.obj);
            }
            uploadManager.finishUpload();
        }

        private void handleLocation(Message msg) {
            GPSData gpsData = (GPSData) msg.obj;
            // The record is kept on the device and the screen closes. The upload state is then
            // reset rather than marked done.
            saveGpsAndFinish(gpsData);// Save to local

            uploadManager.resetState(AppConfig.uploadState);
        }
    };
    //endregion

    private void showLoginNotification() {
        // The current time cut to an int is used as the PendingIntent request code. Separate
        // notifications therefore get separate intents, and FLAG_UPDATE_CURRENT does not overwrite
        // an older one.
        int id = (int) System.currentTimeMillis();
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(getApplicationContext(), LoginActivity.class);
        // NEW_TASK is set because the notification starts the login screen from outside any
        // activity.
        launch.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, launch, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = getString(R.string.icon_app_name);
        String content = getString(R.string.try_relogin);
        NotificationHelper.showNotification(title, content, pendingIntent, Channels.NOTICE);
    }

    /**
     * GpsDataSaver stores the fix locally, and this activity then closes.
     */
    private void saveGpsAndFinish(GPSData gpsData) {
        GpsDataSaver.save(SignInSubmitActivity.this, gpsData);
        finish();
    }

    private LocationManager2.LocationListener locationCallback = new LocationManager2.LocationListener() {
        @Override
        public void onLocationChanged(double latitude, double longitude, double accuracy, String address, String name, double rawLongitude, double rawLatitude) {
            // The provider-neutral fix is passed on with longitude first; the raw coordinates and
            // the place name are dropped.
            onLocationResult(longitude, latitude, address, accuracy);
        }
    };

    //region View Events
    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Photos need a shown address first, because the camera result uses the address text
            // as the photo's caption.
            if (isAddressEmpty()) {
                ToastUtils.showError(R.string.address_maybe_not_loaded);
            } else if (photoAdapter.getCount() == 3) {
                ToastUtils.showError(R.string.picture_limited);
            } else if (v.getId() == R.id.imagebtn_takephoto) {
                openCamera();
            }
        }
    };

    public void refreshPhotoList() {
        photoAdapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 相机
        if (requestCode == 1) {
            if (RESULT_OK == resultCode) {
                String comment = addressView.getText().toString().trim();

                int type;
                // 确定图片类型
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_facade:
                        type = 2;
                        break;
                    case R.id.radio_interior:
                        type = 1;
                        break;
                    default:
                        type = 0;
                }
                // The captured image is the file that openCamera prepared; here only its caption
                // and category are recorded.
                uploadManager.addPhoto(comment, type);

                refreshPhotoList();
            }
        }
        // 相册
        else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            String title = addressView.getText().toString().trim();
            uploadManager.addPhoto(picturePath, title);
            cursor.close();

            refreshPhotoList();
        }
    }

    /**
     * Sends each click to its action by view ID; any ID not listed is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                closeActivity();
                break;
            case R.id.submit:
                onSubmitClick();
                break;
            case R.id.text_address:
                onAddressClick();
                break;
            case R.id.btn_locationserver:
                showLocationServerDialog();
                break;
            default:
                break;
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Whitespace-only text counts as empty.
     */
    private boolean isAddressEmpty() {
        String address = addressView.getText().toString().trim();
        return address.isEmpty();
    }

    /**
     * Works through four cases in order: a stale fix, no fix, no photos, or photos sent over WIFI
     * or mobile data.
     */
    private void onSubmitClick() {
        // 超过两分钟，地址肯定是当时的而不是现在的
        if (locationTimedOut) {
            ToastUtils.showError(R.string.cannot_match_address_try_again);
            startLocating();
        }
        // 已经刷新过且成功拿到了定位
        else if (addressInfo != null) {
            // With no photos there is nothing to upload, so the plain check-in goes out at once.
            if (photoAdapter.getCount() == 0) {
                submitCheckIn();
            }
            // WIFI已连接
            else if (NetworkUtils.isWifiConnected()) {
                uploadPending = true;
                uploadPhotos();
            }
            // WIFI未连接，使用移动网络
            else {
                // 是否提醒使用移动网络拍照
                if (radioPrimary.isChecked()) {
                    showConfirmDialog();
                } else {
                    uploadPending = false;
                    uploadPhotos();
                }
            }
        } else {
            // addressInfo is null until a fix arrives and again after every startLocating.
            ToastUtils.showError(R.string_alias.signin_no_location_b);
        }
    }

    private void onAddressClick() {
        startLocating();
    }

    private void showLocationServerDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.location_server)
                .setSingleChoiceItems(new String[]{"高德", "百度", "腾讯"}, locationServer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        locationServer = i;
                        dialogInterface.dismiss();
                        String name = getString(R.string.location_server_format, getLocationServerName());
                        locationServerButton.setText(name);
                        startLocating();
                    }
                })
                .create()
                .show();
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused. Both buttons upload: confirm sets uploadPending to
        // true and cancel sets it to false.
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(SignInSubmitActivity.this)
                    .setTitle(R.string.usesecondarynetwork_title)
                    .setMessage(R.string.usesecondarynetwork)
                    .setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadPending = true;
                            uploadPhotos();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadPending = false;
                            uploadPhotos();
                        }
                    })
                    .create();
        }
        confirmDialog.show();
    }

    private String getLocationServerName() {
        String serverName;

        // Indexes 0 to 2 give the three names also listed in the server dialog. Any other index
        // gives an empty string.
        switch (locationServer) {
            case 0:
                serverName = "高德";
                break;
            case 1:
                serverName = "百度";
                break;
            case 2:
                serverName = "腾讯";
                break;
            default:
                serverName = "";
                break;
        }

        return serverName;
    }

    /**
     * Clears the old fix first, so a submit made while locating is rejected instead of sending
     * stale coordinates. The locator is created and given locationCallback only once; each later
     * call just restarts it with the current server.
     */
    private void startLocating() {
        addressView.setText(R.string.checkin);
        addressInfo = null;

        locationTimedOut = false;
        if (locator == null) {
            locator = LocationManager2.getInstance(this);
            locator.setListener(locationCallback);
        }
        locator.start(locationServer);
    }

    private void openCamera() {
        Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        // 设置图片保存路径
        uploadManager.prepareCapture();
        File photoFile = new File(AppConfig.cameraPath);
        // 获取保存图片的Uri
        // 如果SDK版本低于24采用原来的方法操作
        Uri uri;
        // Below Android N a plain file Uri can be passed on. From N on, a FileProvider content Uri
        // with read and write grants is needed, and its authority string must match the provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(photoFile);
        }
        // SDK版本大于24则保存Uri地址前添加共享文件可读可写标识
        else {
            uri = FileProvider.getUriForFile(SignInSubmitActivity.this, "com.ixlevel.checkin.FileProvider", photoFile);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // 指定存储路径，下面这个方法和7.0或以上的方法都要用到
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // Request code 1 sends the result to the camera branch of onActivityResult.
        startActivityForResult(openCameraIntent, 1);
    }

    /**
     * Shared sink for every location source. It builds a new addressInfo and starts the two-minute
     * validity window.
     */
    private void onLocationResult(final double longitude, double latitude, String address, double radius) {
        // Each fix posts its own runnable. After 120000 ms (two minutes) the flag is set, and
        // earlier runnables are not cancelled.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationTimedOut = true;
            }
        }, 1000 * 120);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        distanceText = decimalFormat.format(radius);

        addressInfo = new AddressInfo();
        addressInfo.setLatitude(latitude);
        addressInfo.setLongitude(longitude);

        // An empty address or the literal text "null" shows the longitude and latitude in the
        // address view instead. addressInfo still exists, so the submit can go ahead with no
        // address.
        if (StringUtils.isEmpty(address) || "null".equals(address)) {
            String lonLat = "经纬度" + longitude + "-" + latitude;
            addressView.setText(lonLat);
            ToastUtils.showError(R.string.maybe_province_address);
        } else {
            // With an accuracy of 35.678, distanceText is "35.68" and the address gets that figure
            // in metres appended in parentheses.
            address += "(误差范围 " + distanceText + "米)";
            addressInfo.setAddress(address);
        }
        // The cast truncates, so 35.68 becomes 35.
        addressInfo.accyarcy = (int) radius;

        addressInfo.networkStatus = DeviceUtils.getNetworkStatus(DeviceUtils.getNetworkInfo());

        // A new battery listener is registered on every fix. The battery level, and the address
        // text in the address view, are filled only when it fires.
        DeviceUtils.registerBatteryListener(getApplicationContext(), new DeviceUtils.BatteryListener() {
            @Override
            public void onBatteryChanged(int currBattery) {
                if (addressInfo != null) {
                    addressInfo.batteryLevel = currBattery;

                    // The address view shows the address only once the battery callback runs, and
                    // only if onLocationResult set one.
                    if (!StringUtils.isEmpty(addressInfo.getAddress())) {
                        addressView.setText(addressInfo.getAddress());
                    }
                }
            }
        });
    }
    //endregion

    //region Activity Routine
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_submit);
        initialize(savedInstanceState);
    }

    /**
     * Order matters: restoreState uses the views and adapters that initViews creates.
     */
    private void initialize(Bundle savedInstanceState) {
        initViews();
        initDefaults();
        restoreState(savedInstanceState);
    }

    private void initDefaults() {

    }

    private void initViews() {
        radioGroup = findViewById(R.id.radioGroup);
        addressView = findViewById(R.id.text_address);
        noteEdit = findViewById(R.id.edit_note);
        cameraButton = findViewById(R.id.imagebtn_takephoto);
        photoListView = findViewById(R.id.listview_photos);

        radioPrimary = findViewById(R.id.rb_net_primary);
        radioSecondary = findViewById(R.id.rb_net_secondary);
        extraLayout = findViewById(R.id.ll_extra);
        typeListView = findViewById(R.id.lv_type);
        locationServerButton = findViewById(R.id.btn_locationserver);
        String text = getString(R.string.location_server_format, getLocationServerName());
        locationServerButton.setText(text);

        // typeListView
        List<GpsDataType> gpsTypes = PreferenceUtils.getList("GpsTypes", new TypeToken<List<GpsDataType>>() {
        }.getType());
        typeAdapter = new GpsTypeAdapter(this, gpsTypes);
        typeListView.setAdapter(typeAdapter);
        RefreshUtils.setupListView(typeListView);
        typeListView.setOnItemClickListener(typeAdapter);

        photoAdapter = new PhotoAdapter(this, AppConfig.photoType);
        photoListView.setAdapter(photoAdapter);
        photoListView.setOnItemClickListener(photoAdapter);

        cameraButton.setOnClickListener(cameraClickListener);

        // The mobile-data options show only when WIFI is off at start, and the radio default
        // follows the network at that moment.
        if (NetworkUtils.isWifiConnected()) {
            extraLayout.setVisibility(View.GONE);
            radioPrimary.setChecked(true);
        } else {
            radioSecondary.setChecked(true);
            extraLayout.setVisibility(View.VISIBLE);
        }

        // Registers this activity with AppConfig.
        uploadManager.attachListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The locator exists only after the first startLocating call, hence the null check.
        // Stopping it here means no fixes arrive while the screen is paused.
        if (locator != null) {
            locator.stop();
        }
    }
    //endregion
}
