/*
 * Builds one check-in report from the location in locationView, the chosen GPS type, the note and
 * the photos in AppConfig.TEMP_PHOTO_DIR, and posts it to GPSService's CheckIn call. On success
 * with photos, each photo is written to offlineManager against the server's GPSDataID. Those rows
 * then either wait there, or are read back through GpsDataCache, removed, and handed to
 * PhotoUploader. PhotoUploader's result message reaches uploadHandler, which calls
 * bindPhotoHashCodes. The offlinePhotos field carries the photo list from the start of the upload
 * to that bind call.
 */
package com.ixlevel.checkin.fragment.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.GPSPhotoKeyWithHashCode;
import com.ixlevel.checkin.entity.GpsDataType;
import com.ixlevel.checkin.entity.Photo;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.offline.OfflineData;
import com.ixlevel.checkin.entity.offline.OfflinePhotoInfo;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.fragment.singlechoice.BaseSingleChoiceFragment;
import com.ixlevel.checkin.fragment.singlechoice.ChoiceEnum;
import com.ixlevel.checkin.fragment.singlechoice.ChoiceEnumHelper;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.OpenCameraOrAlbumUtil;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.LocationView;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.InsertGPSReturnValue;
import com.ixlevel.checkin.vo.out.BindPhotoHashCodesIn;
import com.ixlevel.checkin.vo.out.CheckInIN;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.cache.GpsDataCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Check-in screen: records a GPS point with note, type and up to three photos. On network failure
 * the point is queued in OfflineDataManager; when photos may only go over Wi-Fi and Wi-Fi is down,
 * its photos are.
 */
@ContentView
public class CheckInFragment extends BaseTitleUnScrollFragment {

    @ViewId(id = R.id.locationView)
    private LocationView locationView;
    @ViewId(id = R.id.gps_type)
    private Button gpsTypeButton;
    @ViewId(id = R.id.photoList)
    private HorizontalListView photoList;
    @ViewId(id = R.id.noteInput)
    private EditText noteInput;

    /**
     * Built on AppConfig.TEMP_PHOTO_DIR; the order of getPhotos() is the order hashes are computed
     * in, and later loops pair photo i with hash i.
     */
    private PhotoAdapter photoAdapter;
    private OpenCameraOrAlbumUtil cameraUtil;

    private AddressInfo addressInfo;
    private GpsDataType gpsDataType;
    /**
     * Index of the chosen GPS type, handed back to the choice screen on reopen; it starts at 0,
     * matching the first list entry that prepareViews picks by default.
     */
    private int selectedPosition;
    /**
     * Holds the latest known address and is rewritten to preferences under "WaterMarkMode" every
     * time that address changes.
     */
    private WaterMarkMode waterMarkMode;

    private OfflineDataManager offlineManager;
    /**
     * Set in onSuccess just before the upload starts and read by bindPhotoHashCodes when
     * uploadHandler gets the result.
     */
    ArrayList<OfflinePhotoInfo> offlinePhotos;

    public CheckInFragment() {
        // Runs in the constructor, so it comes before prepareViews and every later use of
        // AppConfig in this class.
        AppConfig.init();
        offlineManager = OfflineDataManager.getInstance();
    }

    @Override
    protected void prepareViews() {
        cameraUtil = new OpenCameraOrAlbumUtil(this.getActivity());
        setTitleRes(R.string.checkIn_myGps);
        setRightButton(getString(R.string.save), View.VISIBLE, v -> checkAndSubmit());

        setLeftButton(R.string.back, 0, v -> onBackPressed());

        initPhotoList();

        // Must exist before initLocationView registers locationListener, because
        // onAddressInfoChanged writes into it.
        waterMarkMode = new WaterMarkMode();

        // May be null; then the watermark address stays unset until the listener reports one, and
        // locationView starts without an address.
        addressInfo = (AddressInfo) getArguments().getSerializable("AddressInfo");
        initLocationView();

        if (addressInfo != null)
            waterMarkMode.address = addressInfo.getAddress();
        PreferenceUtils.putObject("WaterMarkMode", waterMarkMode);
        // The first GPS_TYPE entry is the default; with an empty list gpsDataType stays null and
        // the button text is not set.
        ArrayList gpsTypeList = ChoiceEnumHelper.getChoiceList(ChoiceEnum.GPS_TYPE);
        if (!CollectionUtils.isEmpty(gpsTypeList)) {
            gpsDataType = (GpsDataType) gpsTypeList.get(0);
            TextViewUtils.setText(gpsTypeButton, gpsDataType.getName());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Deletes the photos taken for this report, so the adapter of the next check-in does not
        // pick them up.
        FileUtils.deleteFiles(AppConfig.TEMP_PHOTO_DIR);
        finish();
    }

    @ClickIds(
            ids = {R.id.title_right_label,
                    R.id.gps_type,
                    R.id.text_take_photo_takePhotoView}
    )
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_label:
                checkAndSubmit();
                break;
            case R.id.gps_type:
                openGpsTypeChoice();
                break;
            case R.id.text_take_photo_takePhotoView:
                openPhotoPicker();
                break;
        }
    }


    @Override
    protected void onResultOK(int requestCode, Intent data) {
        super.onResultOK(requestCode, data);
        // Code 1 is the one openGpsTypeChoice passes; 101 only refreshes the photo list.
        // LocationView's own code is routed to it through addOnResultOKListener in
        // initLocationView.
        switch (requestCode) {
            case 1:
                handleGpsTypeResult(data);
                break;
            case 101:
                if (photoAdapter != null) {
                    photoAdapter.refresh();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新照片列表
        if (photoAdapter != null) {
            photoAdapter.refresh();
        }
    }

    private void handleGpsTypeResult(Intent data) {//选择GPS类型
        gpsDataType = (GpsDataType) data.getSerializableExtra("SelectedItem");
        gpsTypeButton.setText(gpsDataType.Name);
        selectedPosition = data.getIntExtra("SelectedPosition", 1);
    }

    private void initLocationView() {
        locationView.setFragment(this);
        locationView.setLocationViewListener(locationListener);
        // Results for LocationView's request code go to LocationView itself instead of through the
        // switch in onResultOK.
        addOnResultOKListener(locationView.getRequestCode(), locationView);
        locationView.setAddressInfo(addressInfo);
    }

    private void initPhotoList() {
        photoAdapter = new PhotoAdapter(getActivity(), AppConfig.TEMP_PHOTO_DIR);
        photoList.setAdapter(photoAdapter);
        photoList.setOnItemClickListener(photoAdapter);
    }

    private void openGpsTypeChoice() {

        Bundle bundle = new Bundle();
        bundle.putInt("SelectedPosition", selectedPosition);
        bundle.putSerializable("ChoiceEnum", ChoiceEnum.GPS_TYPE);
        startFragmentForResult(bundle, BaseSingleChoiceFragment.class, 1);
    }

    private void openPhotoPicker() {
        // With three photos already listed the camera is not opened.
        if (photoAdapter.getCount() == 3) {
            ToastUtils.show(R.string.photo_max);
            return;
        }
        // Photos can only be taken once an address exists, the same condition isAddressReady
        // checks before posting.
        if (locationView.getAddressInfo() == null) {
            ToastUtils.show(R.string.address_getting);
            return;
        }
        // An empty or null path list leaves the list as it was; otherwise the adapter is
        // refreshed. The lambda returns null because the callback type expects a return value.
        cameraUtil.openCamera(AppConfig.TEMP_PHOTO_DIR, true, (paths) -> {
            if (CollectionUtils.isEmpty(paths))
                return null;
            photoAdapter.refresh();
            return null;
        });

    }

    private LocationView.LocationViewListener locationListener = new LocationView.LocationViewListener() {
        @Override
        public void onAddressInfoChanged(AddressInfo addressInfo) {
            // Each update overwrites only the address and then re-saves the whole object.
            waterMarkMode.address = addressInfo.getAddress();
            PreferenceUtils.putObject("WaterMarkMode", waterMarkMode);
        }

        @Override
        public void onAddressTimeOut() {

        }
    };


    private void checkAndSubmit() {
        if (isAddressReady()) {
            submitCheckIn();
        }
    }

    private boolean isAddressReady() {
        if (locationView.getAddressInfo() == null) {
            ToastUtils.show(R.string.address_getting);
            return false;
        }
        return true;
    }

    private void submitCheckIn() {
        final CheckInIN checkIn = new CheckInIN();
        AddressInfo addressInfo = locationView.getAddressInfo();

        checkIn.EmployeeID = PreferenceUtils.getEmployeeId();

        // The coordinates are converted by CoordinateUtils and then scaled by a million; a
        // converted longitude of 116.397428 is sent as 116397428.0, and toGpsData divides by 1e6
        // to undo this.
        checkIn.Longitude = CoordinateUtils.convertLongitude(addressInfo.latitude, addressInfo.longitude) * 1E6;
        checkIn.Latitude = CoordinateUtils.convertLatitude(addressInfo.latitude, addressInfo.longitude) * 1E6;

        checkIn.Note = noteInput.getText().toString().trim();

        // When the address info holds only coordinates, Address is left unset.
        if (!addressInfo.isOnlyLatLng)
            checkIn.Address = addressInfo.getAddress();

        checkIn.EnableWifi = NetworkUtils.isWifiEnabled();
        checkIn.Speed = addressInfo.Speed;
        checkIn.Course = addressInfo.Course;
        checkIn.Type = gpsDataType.ID;
        checkIn.NetworkStatus = addressInfo.networkStatus;
        checkIn.BatteryLevel = addressInfo.batteryLevel;
        checkIn.Radius = addressInfo.accyarcy;
        // Null when there are no photos; onSuccess tests it with isEmpty, so null and empty both
        // skip the photo branch.
        checkIn.PhotoHashCodes = getPhotoHashCodes();
        checkIn.Time = addressInfo.time;

        ApiClient.getInstance().postToService("CheckIn", "GPSService", checkIn, new ResponseCallback<InsertGPSReturnValue>(InsertGPSReturnValue.class, this) {
            @Override
            public void onSuccess(InsertGPSReturnValue returnValue) {
                if (!CollectionUtils.isEmpty(checkIn.PhotoHashCodes) && photoAdapter.getCount() > 0) {

                    boolean onlyUploadOnWifi = PreferenceUtils.getBoolean("IS_UPLOAD_PHOTO_ONLY_WIFI");
                    // True only when the user limited uploads to Wi-Fi and Wi-Fi is not connected;
                    // without that preference photos go out on any connection.
                    boolean networkInvalid = onlyUploadOnWifi && !NetworkUtils.isWifiConnected();
                    if (networkInvalid) {
                        ToastUtils.showLong(R.string.saiDian_offLineSuccess);
                        // The server holds the point and the photos' hashes: the photos, moved out
                        // of the temp folder, wait under its GPSDataID for 离线照片 to upload them.
                        compressPhotos(photoAdapter.getPhotos());
                        saveOfflinePhotoRelated(returnValue.GPSDataID, checkIn);
                        FileUtils.deleteFiles(AppConfig.TEMP_PHOTO_DIR);
                    } else {
                        ToastUtils.show(R.string.checkIn_gpsSucess);
                        // The rows are written first so that GpsDataCache.getOfflinePhotos can
                        // read them back for this GPSDataID; removeRelated then drops them before
                        // the direct upload. If either call throws, the error is printed and the
                        // upload still starts with whatever offlinePhotos holds.
                        saveOfflinePhotoRelated(returnValue.GPSDataID, checkIn);
                        try {
                            offlinePhotos = GpsDataCache.getOfflinePhotos(returnValue.GPSDataID);
                            offlineManager.removeRelated(returnValue.GPSDataID);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PhotoUploader.getInstance().upload(offlinePhotos, uploadHandler, UploadConfig.UPLOAD_TYPE_GPS);
                    }
                } else {
                    // Without photos, the success toast also needs Result to equal "ok"; the
                    // screen closes below in either case.
                    if (returnValue.Result.equals("ok"))
                        ToastUtils.show(R.string.checkIn_gpsSucess);
                }

                // The response can arrive after the fragment has left its activity; then no result
                // is set and nothing is finished.
                if (getActivity() != null) {
                    setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                // checkIn still carries the hashes of the uncompressed files here; saveOffline
                // replaces them with hashes of the compressed files.
                saveOffline(checkIn);
                ToastUtils.showLong(R.string.saiDian_offLineSaved);
                finish();
            }
        });
    }

    private ArrayList<String> getPhotoHashCodes() {
        // Returns null rather than an empty list when there are no photos.
        if (CollectionUtils.isEmpty(photoAdapter.getPhotos())) {
            return null;
        }

        ArrayList<String> photoHashCodes = new ArrayList<>();
        for (Photo photo : photoAdapter.getPhotos()) {
            photoHashCodes.add(AppConfig.getFileHashCode(photo.filePath));
        }
        return photoHashCodes;
    }

    private void saveOffline(CheckInIN checkIn) {

        ArrayList<Photo> photoList = photoAdapter.getPhotos();
        ArrayList<String> HashCodeList = new ArrayList<>();


        // Each photo is compressed first and its hash taken from the compressed file, so the
        // queued hash matches the file that will be uploaded. If compression throws, the original
        // file is copied out of the temp folder and that copy is hashed.
        if (!CollectionUtils.isEmpty(photoList)) {
            //先处理图片路径，再计算图片的哈希值
            compressPhotos(photoList);
            for (Photo photo : photoList) {
                HashCodeList.add(AppConfig.getFileHashCode(photo.filePath));
            }

            FileUtils.deleteFiles(AppConfig.TEMP_PHOTO_DIR);
        }

        // With no photos this is an empty list, not the null that getPhotoHashCodes gives.
        checkIn.PhotoHashCodes = HashCodeList;
        OfflineData gpsData = new OfflineData();
        gpsData.offlineType = OfflineType.GPS_DATA;

        gpsData.json = JsonParser.toJson(toGpsData(checkIn));
        // The GPS row goes in first because its returned autoId is the relatedId of every photo
        // row.
        int autoId = offlineManager.insert(gpsData);
        if (!CollectionUtils.isEmpty(photoList)) {
            int i = 0;
            for (Photo photo : photoList) {
                OfflineData photoOffline = new OfflineData();
                OfflinePhotoInfo offlinePhotoInfo = new OfflinePhotoInfo(photo);
                // Index i matches the hash computed for the same photo in the loop above, since
                // both loops walk photoList in the same order.
                offlinePhotoInfo.hashCode = checkIn.PhotoHashCodes.get(i);
                photoOffline.json = JsonParser.toJson(offlinePhotoInfo);
                photoOffline.offlineType = OfflineType.GPS_PHOTO_RELATED_OFFLINE;
                photoOffline.relatedId = autoId;
                photoOffline.hashCode = offlinePhotoInfo.hashCode;
                offlineManager.insert(photoOffline);
                i++;
            }
        }


    }

    private void compressPhotos(ArrayList<Photo> photoList) {
        for (Photo photo : photoList) {
            try {
                // compressImage writes into COMPRESSED_PHOTO_DIR, and the path it returns replaces
                // filePath on the Photo object itself, so any later loop over the same list sees
                // the new paths.
                photo.filePath = FileUtils.compressImage(photo.filePath, AppConfig.COMPRESSED_PHOTO_DIR);
            } catch (IOException e) {
                e.printStackTrace();
                // The copy keeps the file name, so temp/abc.jpg becomes
                // COMPRESSED_PHOTO_DIR/abc.jpg; mkdirs makes sure the folder exists, and if copy
                // returns false filePath is left unchanged.
                File dest = new File(AppConfig.COMPRESSED_PHOTO_DIR, new File(photo.filePath).getName());
                dest.getParentFile().mkdirs();
                if (AppConfig.copy(new File(photo.filePath), dest)) {
                    photo.filePath = dest.getPath();
                }
            }
        }
    }

    /**
     * Needs checkIn.PhotoHashCodes to match the adapter's photos in length and order; both callers
     * reach it only when the hash list is non-empty.
     */
    private void saveOfflinePhotoRelated(int gpsDataId, CheckInIN checkIn) {

        ArrayList<Photo> photoList = photoAdapter.getPhotos();

        if (!CollectionUtils.isEmpty(photoList)) {
            int i = 0;
            for (Photo photo : photoList) {
                OfflineData photoOffline = new OfflineData();
                OfflinePhotoInfo offlinePhotoInfo = new OfflinePhotoInfo(photo);

                offlinePhotoInfo.hashCode = checkIn.PhotoHashCodes.get(i);
                photoOffline.json = JsonParser.toJson(offlinePhotoInfo);
                photoOffline.hashCode = offlinePhotoInfo.hashCode;
                // Here relatedId is the server's GPSDataID, whereas GPS_PHOTO_RELATED_OFFLINE rows
                // in saveOffline hold the local autoId.
                photoOffline.offlineType = OfflineType.GPS_PHOTO_RELATED_GPS_ID;
                photoOffline.relatedId = gpsDataId;
                offlineManager.insert(photoOffline);
                i++;
            }
        }

    }

    Handler uploadHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            // Success and failure only change the toast; both go on to bind with msg.obj, a map
            // from hash code to PhotoKey.
            if (PhotoUploader.SUCCESS_CODE == msg.what) {
                ToastUtils.show(R.string.uploadSucess);
            } else if (PhotoUploader.FAILURE_CODE == msg.what) {
                ToastUtils.show(R.string.uploadFail);
            }
            bindPhotoHashCodes((HashMap<String, PhotoKey>) msg.obj);
            // The upload has taken the report's photos: the next report starts with none.
            FileUtils.deleteFiles(AppConfig.TEMP_PHOTO_DIR);

        }

    };

    /**
     * Undoes the scaling done in submitCheckIn: 116397428.0 / 1e6 = 116.397428. Speed, Course and
     * EnableWifi are not copied.
     */
    private GPSData toGpsData(CheckInIN checkIn) {
        GPSData gpsData = new GPSData();

        gpsData.setEmployeeID(checkIn.EmployeeID);
        gpsData.setLongitude(checkIn.Longitude / 1e6);
        gpsData.setLatiude(checkIn.Latitude / 1e6);
        gpsData.setNote(checkIn.Note);
        gpsData.setTime(checkIn.Time);
        gpsData.setType(checkIn.Type);
        gpsData.setAddress(checkIn.Address);
        gpsData.setPhotoHashCodes(checkIn.PhotoHashCodes);
        gpsData.BatteryLevel = checkIn.BatteryLevel;
        gpsData.NetworkStatus = checkIn.NetworkStatus;
        gpsData.Radius = checkIn.Radius;
        return gpsData;
    }

    /**
     * Looks up each photo in offlinePhotos by its hash, and keeps only the entries whose Key is
     * non-empty, so only photos that got a key are bound.
     */
    public void bindPhotoHashCodes(HashMap<String, PhotoKey> hashMap) {
        if (hashMap == null) {
            return;
        }
        BindPhotoHashCodesIn inData = new BindPhotoHashCodesIn();
        inData.GPSPhotoKeyWithHashCodes = new ArrayList<>();
        // Stays 0 when offlinePhotos is null or empty, so the loop adds nothing.
        int size = 0;
        if (!CollectionUtils.isEmpty(offlinePhotos)) {
            size = offlinePhotos.size();
        }
        //照片信息有与无都会访问到该接口
        for (int i = 0; i < size; i++) {
            OfflinePhotoInfo offlinePhotoInfo = offlinePhotos.get(i);

            PhotoKey photoKey = hashMap.get(offlinePhotoInfo.hashCode);

            GPSPhotoKeyWithHashCode photoKeyWithHashCode = new GPSPhotoKeyWithHashCode();
            photoKeyWithHashCode.HashCode = offlinePhotoInfo.hashCode;
            photoKeyWithHashCode.Key = photoKey.Key;//可能是空
            // Size comes from the same map entry as Key.
            photoKeyWithHashCode.Size = hashMap.get(offlinePhotoInfo.hashCode).Size;
            photoKeyWithHashCode.Time = offlinePhotoInfo.createTime;
            if (!StringUtils.isNullOrEmpty(photoKeyWithHashCode.Key))
                inData.GPSPhotoKeyWithHashCodes.add(photoKeyWithHashCode);
        }

        // The response is not used.
        ApiClient.getInstance().call("BindPhotoHashCodes", inData, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue returnValue) {
            }
        });
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.checkin_check_in_fragment;
    }


}
