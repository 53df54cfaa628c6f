/*
 * A form screen for creating a store. It gathers a store scale and group choice, principals picked
 * from employees, a map-picked address with province, city and district centre coordinates, and
 * camera photos. Each captured photo is watermarked with the current located address and a time
 * taken from the server, or from the device if that fails. After the photo-upload handler reports
 * success, buildStore assembles the store, which is posted as CreateStore_3_8 with the uploaded
 * keys, returned to the caller and closed. The located address sits in a static field that the
 * location listener and the watermark callback share, with the locating flag linking the two.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import com.ixlevel.checkin.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import com.amap.api.maps.model.LatLng;
import com.ixlevel.checkin.activity.SelectLocOnMapActivity;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.adapter.EmployeeAdapter;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.data.ContactReader;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.ServiceInfoRV;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.CreateStoreIN;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.fmcg.StorePrincipal;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.cameraview.PhotoInfo;
import com.ixlevel.checkin.view.cameraview.WaterMarkType;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The form stores picked principals, map coordinates and photo state in fields until createStore
 * reads them.
 */
@ContentView
public class StoreCreateFragment extends BaseTitleFragment {
    /**
     * Used only as a prefix for console output in onLocationUpdated.
     */
    public static String logTag;
    private ArrayList<PhotoInfo> photos;
    /**
     * handleEmployeeResult replaces this list on each pick, and buildStore falls back to the
     * current employee when it is null or empty.
     */
    private ArrayList<StorePrincipal> principals;
    /**
     * initData asks it to load the field settings.
     */
    private CustomFieldManager presenter;
    /**
     * 规模
     */
    private SingleChoiceDialog scaleDialog;
    /**
     * When arguments carry custom values, this is replaced by the passed list minus its first
     * entry.
     */
    private ArrayList<CustomValue> storeScales = new ArrayList<>();
    /**
     * 门店组别
     */
    private SingleChoiceDialog groupDialog;
    private ArrayList<CustomValue> storeGroups = new ArrayList<>();

    private EmployeeAdapter adapter;
    private ArrayList<Employee> employees;
    /**
     * Read once at construction, it supplies the CompanyID and ID for principals and for
     * InChargeEmpID.
     */
    private Employee currentEmployee = PreferenceUtils.getEmployee();

    // 自动获取地址并刷新水印
    private LocationManager2 locationManager;
    /**
     * Set when a watermark is requested before any address exists, so the next location update
     * re-runs serviceTimeCallback.
     */
    private boolean locating;
    /**
     * Prepares the photo directory before capture and draws watermarks from the capture file into
     * the photo path.
     */
    private AppConfig photoHelper = AppConfig.getInstance();
    /**
     * Created in initViews, and its address and createTime are filled in just before each
     * watermark is drawn.
     */
    private WaterMarkMode waterMark;
    /**
     * Static, so an address located by one instance stays visible to later ones, and
     * serviceTimeCallback treats null as "not located yet".
     */
    private static AddressInfo currentAddress;

    // 拍照图片适配器
    private PhotoAdapter photoAdapter;
    private boolean gotCustomValues;

    /**
     * Set from the map picker, and 0 when the picker omits the extra.
     */
    private double latitude;
    private double longitude;
    /**
     * 省
     */
    public String province;
    /**
     * 市
     */
    public String city;
    /**
     * 省中心经纬度
     */
    public double provinceCenterLat;
    public double provinceCenterLon;
    /**
     * 区
     */
    public String district;
    /**
     * 市、区中心经纬度
     */
    public double cityCenterLat;
    public double cityCenterLon;
    public double districtCenterLat;
    public double districtCenterLon;

    public StoreCreateFragment() {
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits a store to three photos: with three already shown, a further tap only
                // shows a toast.
                if (photoAdapter.getCount() >= 3) {
                    ToastUtils.show(R.string_alias.store_photo_max);
                    return;
                }
                // The photo directory is prepared before the camera writes into the capture file.
                photoHelper.prepare(AppConfig.PHOTO_PATH);
                Intent capIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(AppConfig.CAPTURE_PATH);
                Uri photoUri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    photoUri = Uri.fromFile(file);
                } else {/*7.0以上要通过FileProvider将File转化为Uri*/
                    photoUri = FileProvider.getUriForFile(getActivity(),
                            "com.ixlevel.checkin.FileProvider", file);
                    capIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    capIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                capIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Request code 4 comes back through onActivityResult to serviceTimeCallback, which
                // watermarks the new capture.
                startActivityForResult(capIntent, 4);
            }
        };
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The URLs are built in list order, so the clicked position points the viewer at
                // the same photo.
                ArrayList<String> urls = new ArrayList<>();
                for (PhotoInfo photo : photos) {
                    urls.add("file://" + photo.filePath);
                }
                Intent intent = new Intent(getActivity(), PictureViewPagerActivity.class);
                intent.putExtra("EXTRA_IMAGE_URLS", urls);
                intent.putExtra("EXTRA_CURRENT_ITEM", position);
                intent.putExtra("EXTRA_DELETE_ENABLE", true);
                // Code 101 is handled by photoCallback, registered in initViews, and by the
                // adapter refresh in onActivityResult.
                startActivityForResult(intent, 101);
            }
        };
        // 图片上传结果
        new Handler() {
            // Every message first hides the loading indicator, and only the success code leads on
            // to store creation.
            public void handleMessage(Message msg) {
                hideLoading();
                int what = msg.what;
                if (what == PhotoUploader.SUCCESS_CODE) {
                    ArrayList<String> jsonUrl = (ArrayList<String>) msg.obj;
                    // The upload count in arg1 is scaled down by 10000, so arg1 = 25000 gives a
                    // space usage of 2.5.
                    final double spaceUsage = msg.arg1 / 10000d;
                    createStore(jsonUrl, spaceUsage);
                } else if (what == PhotoUploader.FAILURE_CODE) {
                    ToastUtils.showText("图片上传失败");
                }
            }
        };
    }


    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        waterMark = new WaterMarkMode();
        setTitleText(R.string_alias.store_create_title);
        setRightButton(R.string_alias.global_save, 0);

        // Needs non-null arguments, and the flag decides whether the passed scale and group lists
        // replace the empty defaults.
        gotCustomValues = getArguments().getBoolean("GotCustomValues");
        if (gotCustomValues) {
            storeScales = (ArrayList<CustomValue>) getArguments().getSerializable("StoreScales");
            // remove(0) drops the first entry of each list, so [a, b, c] becomes [b, c]. Each
            // passed list must be non-empty or this throws.
            storeScales.remove(0);
            storeGroups = (ArrayList<CustomValue>) getArguments().getSerializable("StoreGroups");
            storeGroups.remove(0);
        }
        /**
         * 获取权限
         */
        PreferenceUtils.getValue("86DataAuthority");

        // Links request code 101 (the photo viewer) to photoCallback, which filters out deleted
        // photos.
        addOnResultOKListener(101, photoCallback);

        adapter = new EmployeeAdapter(getActivity());
        employees = new ArrayList<>();
        // The adapter is seeded with the current employee and then its last item is deleted, the
        // same refresh-then-delete pairing that handleEmployeeResult uses.
        employees.add(currentEmployee);
        adapter.refresh(employees);
        adapter.delete(adapter.getCount() - 1);
    }

    @Override
    protected void initData() {
        // Location starts right after field settings load, so an address is usually present before
        // the first capture needs a watermark.
        presenter.loadFieldSettings();
        startLocating();
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.store_create_old;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            /*导入联系人*/
            case 1:
                handleImportResult(data);
                break;

            /*启动地址选择界面的请求*/
            case 2:
                handleAddressResult(data);
                break;

            case 3:
                handleEmployeeResult(data);
                break;

            case 4:
                // A capture result starts the watermark step, and the intent itself is not read by
                // serviceTimeCallback.
                serviceTimeCallback.onResultOK(data);
                break;

            case 101:
                if (photoAdapter != null) {
                    photoAdapter.update();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Deletes the photo directory, discarding captured photos. The create-success path also
        // exits here, after the upload has finished.
        FileUtils.delete(AppConfig.PHOTO_PATH);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (photoAdapter != null) {
            photoAdapter.update();
        }
    }

    /******************************
     * 导入联系人
     *
     * @param data 由导入联系人页面返回的联系人
     */
    private void handleImportResult(Intent data) {
        ContactReader.readContact(data);
    }

    /**
     * Each selected employee becomes a principal under the current employee's CompanyID. A new
     * pick replaces earlier principals instead of adding to them, and the EmployeeOrGroup extra
     * must be present.
     */
    private void handleEmployeeResult(Intent data) {
        new ArrayList<Employee>();
        principals = new ArrayList<>();
        EmployeeOrGroup result = (EmployeeOrGroup) data
                .getSerializableExtra("EmployeeOrGroup");
        for (Employee employee : result.employees) {
            StorePrincipal principal = new StorePrincipal();
            principal.CompanyID = currentEmployee.CompanyID;
            principal.EmployeeID = employee.ID;
            principal.Name = employee.Name;
            principals.add(principal);
        }
        adapter.refresh(result.employees);
        adapter.delete(adapter.getCount() - 1);
    }

    /**
     * Copies the division names and centre coordinates from the picker's extras. Bundle.getDouble
     * gives 0.0 for any missing key.
     */
    private void handleAddressResult(Intent data) {
        Bundle bundle = new Bundle();
        bundle = data.getExtras();
        province = bundle.getString("Province");
        city = bundle.getString("City");
        district = bundle.getString("District");
        provinceCenterLat = bundle.getDouble("ProvinceCenterLat");
        provinceCenterLon = bundle.getDouble("ProvinceCenterLon");
        cityCenterLat = bundle.getDouble("CityCenterLat");
        cityCenterLon = bundle.getDouble("CityCenterLon");
        districtCenterLat = bundle.getDouble("DistrictCenterLat");
        districtCenterLon = bundle.getDouble("DistrictCenterLon");
        latitude = data.getDoubleExtra(SelectLocOnMapActivity.LATITUDE_EXTRA,
                0);
        longitude = data.getDoubleExtra(
                SelectLocOnMapActivity.LONGITUDE_EXTRA, 0);
        String address = data
                .getStringExtra(SelectLocOnMapActivity.ADDRESS_EXTRA);
    }


    /**
     * Both dialogs need a checked item whose value is an Integer, or the casts throw.
     */
    private Store buildStore() {
        Store store = new Store();
        store.StoreScaleID = (Integer) ((CustomValue) scaleDialog.getCheckedItem()).value();
        store.StoreGroupID = (Integer) ((CustomValue) groupDialog.getCheckedItem()).value();
        store.InChargeEmpID = currentEmployee.ID;
        store.Latitude = latitude;
        store.Longitude = longitude;
        store.Province = province;
        store.City = city;
        store.District = district;
        store.ProvinceCenterLat = provinceCenterLat;
        store.ProvinceCenterLon = provinceCenterLon;
        store.CityCenterLat = cityCenterLat;
        store.CityCenterLon = cityCenterLon;
        store.DistrictCenterLat = districtCenterLat;
        store.DistrictCenterLon = districtCenterLon;

        // With no principals picked, the current employee becomes the sole principal.
        if (principals == null || principals.size() == 0) {
            principals = new ArrayList<>();
            StorePrincipal principal = new StorePrincipal();
            principal.CompanyID = currentEmployee.CompanyID;
            principal.EmployeeID = currentEmployee.ID;
            principal.Name = currentEmployee.Name;
            principals.add(principal);
        }
        store.Principles = principals;
        return store;
    }

    /**
     * Called from the upload handler with the uploaded photo keys and the scaled space usage.
     */
    private void createStore(ArrayList<String> keys, double spaceUsage) {
        CreateStoreIN input = new CreateStoreIN();
        input.Store = buildStore();
        input.Keys = keys;
        input.SpaceUsage = spaceUsage;
        Type rv = new TypeToken<BaseObjRV<Store>>() {
        }.getType();
        // On success the created store is handed back under the key "Store", and onBackPressed
        // closes the screen and clears temporary photos.
        ApiClient.getInstance().postFmcg("CreateStore_3_8", input, new ResponseCallback<BaseObjRV<Store>>(rv, StoreCreateFragment.this) {
            @Override
            public void onSuccess(BaseObjRV<Store> rv) {
                ToastUtils.show(R.string_alias.store_create_success);
                setResult(rv.Obj, "Store");
                onBackPressed();
            }


        });
    }

    // 开始定位
    private void startLocating() {
        // The location singleton and listener are attached once, and later calls only restart
        // locating.
        if (locationManager == null) {//获取当前位置信息
            locationManager = LocationManager2.getInstance(getActivity());
            locationManager.setListener(locationListener);
        }
        locationManager.start(locationType);
    }

    // 地址更新的回调
    private LocationManager2.LocationListener locationListener = new LocationManager2.LocationListener() {
        @Override
        public void onLocationChanged(double longitude, double latitude, double altitude,
                                      String address, String poi, double accuracy,
                                      double speed) {
            // The listener delivers longitude first but onLocationUpdated takes latitude first, so
            // the arguments are reordered here.
            onLocationUpdated(latitude, longitude, address);
        }
    };
    // 定位方式
    private int locationType = 0;

    private void onLocationUpdated(double latitude, double longitude, String address) {
        currentAddress = new AddressInfo();
        currentAddress.setAddress(address);
        // toLatLng takes longitude then latitude, and the converted point, not the raw one, is
        // stored.
        LatLng point = CoordinateUtils.toLatLng(longitude, latitude);
        currentAddress.setLatitude(point.latitude);
        currentAddress.setLongitude(point.longitude);
        AttendancePoint attendancePoint = PreferenceUtils.getObject("AttendancePoint", AttendancePoint.class);
        currentAddress.setAddress(address);
        System.out.println(logTag + "-------addressinfo-isnull---" + (currentAddress == null));
        // 如果需要刷新地址就刷新
        if (locating) {
            System.out.println("-------new--address---");
            locating = false;
            serviceTimeCallback.onResultOK(null);
        }
    }

    /**
     * Called after a capture and again after a deferred location fix.
     */
    private BasestFragment.ResultCallback serviceTimeCallback = new BasestFragment.ResultCallback() {

        @Override
        public void onResultOK(Intent data) {
            // With no address yet, watermarking waits until onLocationUpdated sees locating set.
            if (currentAddress == null) {
                locating = true;
                startLocating();
            } else {
                locating = false;
                waterMark.address = currentAddress.getAddress();

                BaseIN input = new BaseIN();
                // Server time is preferred for the watermark, so the stamp does not depend on the
                // device clock.
                ApiClient.getInstance().postManagement("GetServiceTime", input,
                        new ResponseCallback<ServiceInfoRV>(ServiceInfoRV.class) {

                            @Override
                            public void onFailure(Throwable error, String message) {
                                super.onFailure(error, message);
                                // The fallback stamp uses device time in the pattern yyyy-MM-dd
                                // HH:mm:ss.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                waterMark.createTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                                // Reads the raw capture, writes the watermarked image into the
                                // photo directory, then refreshes the grid.
                                photoHelper
                                        .addWaterMark(AppConfig.CAPTURE_PATH,
                                                AppConfig.PHOTO_PATH,
                                                30,
                                                WaterMarkType.TIME,
                                                waterMark,
                                                getResources());
                                photoAdapter.update();
                            }

                            @Override
                            public void onSuccess(ServiceInfoRV rv) {
                                // Any Result other than "ok" goes to onFailure with a null
                                // message, so it gets the same local-time fallback.
                                if (rv.Result.equals("ok")) {
                                    waterMark.createTime = rv.ServiceTime;
                                    photoHelper
                                            .addWaterMark(AppConfig.CAPTURE_PATH,
                                                    AppConfig.PHOTO_PATH,
                                                    30,
                                                    WaterMarkType.TIME,
                                                    waterMark,
                                                    getResources());
                                    photoAdapter.update();
                                } else {
                                    onFailure(new Throwable(), null);
                                }
                            }
                        });
            }
        }
    };

    private BasestFragment.ResultCallback photoCallback = new BasestFragment.ResultCallback() {

        @Override
        public void onResultOK(Intent data) {
            ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("StringList");
            ArrayList<PhotoInfo> filterList = new ArrayList<PhotoInfo>();
            if (photos != null) {
                for (PhotoInfo photo : photos) {
                    if (ids != null) {
                        for (String id : ids) {
                            if (id.contains(photo.filePath)) {
                                filterList.add(photo);
                                break;
                            }
                        }
                    }
                }
            }
            // Replaces the field rather than editing it, then refreshes the adapter.
            photos = filterList;
            photoAdapter.update();
        }
    };
}
