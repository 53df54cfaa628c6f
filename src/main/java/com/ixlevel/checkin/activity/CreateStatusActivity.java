/*
 * Runs the screen for composing a status post that combines free text with @-mentions, up to nine
 * photos, the current location and the customer or contact passed in by the caller. onCreate wires
 * the views and then initData starts locating and listening to the battery, so location, battery
 * and network data are already collected by the time the user submits. On submit, submitStatus
 * validates the text; if photos are attached they go to PhotoUploader, whose reply arrives in
 * uploadHandler, which calls postStatus; otherwise postStatus runs at once. A successful server
 * reply is returned to the caller through returnStatusResult, which finishes the activity. The
 * photo list, the cached upload keys and the mention mode are shared by the click handlers, the
 * activity results and the submit path.
 */
package com.ixlevel.checkin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.database.dao.ContactStore;
import com.ixlevel.checkin.database.dao.CustomerDao;
import com.ixlevel.checkin.enmu.CopyToMode;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.OpenCameraOrAlbumUtil;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.view.InsertModel;
import com.ixlevel.checkin.view.RichEditText;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.CreateStatusWithPhotoKeysIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@PageTitle("创建动态页")
public class CreateStatusActivity extends BaseActivity implements View.OnClickListener {
    // 编辑
    private RichEditText descriptionEdit;
    // 照片
    private GridView photoGrid;
    // 位置
    private TextView addressText;
    // 选择地址
    private ImageView locationIcon;
    // 清除位置
    private ImageView clearLocationButton;
    // 客户
    private CustomerDao customerDao;
    private Customer customer;
    /**
     * Sent as the status's customer id only when no Customer object could be resolved in initData;
     * postStatus overrides it with customer.ID otherwise.
     */
    private int customerId;
    // 联系人
    private ContactStore contactDao;
    private Contact contact;
    /**
     * Taken from the intent extra only; postStatus overrides it with contact.ID when the contact
     * was found in the store.
     */
    private int contactId;
    // 纬度
    private double latitude;
    // 经度
    private double longitude;
    // 和客户距离
    private int distance;
    // 精度
    private double radius;
    // 判断是否手动定位
    private boolean manualLocate;
    // 已收集的图片路径列表
    private ArrayList<String> photoPaths;
    // 图片预览列表
    private ArrayList<String> imageUrls;
    private PhotoGridAdapter photoAdapter;
    // 位置信息
    private LocationManager2 locationHelper;
    // 是否正在定位
    private boolean isLocating;
    // 图片路径缓存
    private AppConfig appConfig;
    // 调用摄像头或者相册管理工具类
    private OpenCameraOrAlbumUtil cameraUtil;
    // 判断是否全公司
    private boolean copyToAll;
    // 图片上传失败次数
    private int uploadFailCount = 0;
    // 角度
    private double course;
    // 速度
    private double speed;

    /**
     * Updated by batteryListener after initData registers it, and sent with the post.
     */
    private int batteryLevel;
    /**
     * Read once in initData, so it reflects the network at the time the screen opened, not at
     * submit time.
     */
    private String networkStatus;

    /**
     * Set only by a successful upload in uploadHandler, and cleared whenever photos are added or
     * the photo count changes after viewing, so cached keys are reused only for an unchanged photo
     * set.
     */
    private boolean photoKeysReady;
    private List<PhotoKey> photoKeys;
    /**
     * Copied from the arg1 of the upload success message and passed to postStatus as
     * photoComplete.
     */
    private int photoUploadSize;

    /**
     * Opens the full-screen viewer at the tapped photo with deletion enabled; the surviving list
     * comes back through request code 3 in onActivityResult.
     */
    AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent(CreateStatusActivity.this, PictureViewPagerActivity.class);
            // The viewer needs file URLs, so imageUrls is rebuilt from photoPaths when it is
            // missing, empty or a different size from photoPaths; otherwise the previous list is
            // reused as it is.
            if (imageUrls == null || imageUrls.size() == 0) {
                imageUrls = new ArrayList<>();
                imageUrls.clear();
                for (String fileName : photoPaths) {
                    imageUrls.add("file://" + fileName);
                }
            } else {
                if (imageUrls.size() != photoPaths.size()) {
                    imageUrls = new ArrayList<>();
                    imageUrls.clear();
                    for (String fileName : photoPaths) {
                        imageUrls.add("file://" + fileName);
                    }
                }
            }
            intent.putExtra("EXTRA_IMAGE_URLS", imageUrls);
            intent.putExtra("EXTRA_CURRENT_ITEM", i);
            intent.putExtra("EXTRA_DELETE_ENABLE", true);
            // Request code 3 is matched in onActivityResult, which rebuilds photoPaths from the
            // returned list.
            startActivityForResult(intent, 3);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_status);
        // initViews must run first, because initData calls startLocating, which writes to
        // addressText, and the click bindings need the views inflated by setContentView.
        initViews();
        bindClickListeners();
        initData();
    }

    private void bindClickListeners() {
        this.findViewById(R.id.ll_add_location).setOnClickListener(this);
        this.findViewById(R.id.locationEditButton).setOnClickListener(this);
        this.findViewById(R.id.btnBack).setOnClickListener(this);
        this.findViewById(R.id.btnSubmit).setOnClickListener(this);
        this.findViewById(R.id.btnLeftTwoButton).setOnClickListener(this);
        this.findViewById(R.id.btnPhotoButton).setOnClickListener(this);
        this.findViewById(R.id.btnLeftButton).setOnClickListener(this);
    }


    /**
     * 获取上传图片的key
     */
    private void uploadPhotos(ArrayList<String> photoPaths) {
        PhotoUploader uploader = PhotoUploader.getInstance();
        // The uploader reports back through uploadHandler, which either posts the status or
        // retries, so this call returns before any upload finishes.
        uploader.upload(photoPaths, uploadHandler, UploadConfig.DEFAULT);
    }

    private LocationManager2.LocationListener locationListener = new LocationManager2.LocationListener() {
        @Override
        public void onLocationChanged(double latitude, double longitude, double radius, String address, String position, double speed, double course) {
            CreateStatusActivity.this.course = course;
            CreateStatusActivity.this.speed = speed;
            // In manual mode only the watermark address is updated; coordinates, the address label
            // and the distance are left unchanged.
            if (manualLocate) {
                StringBuffer addressBuffer = new StringBuffer()
                        .append(address)
                        .append("(精确到： " + radius + "米)");
                // The watermark settings are read, patched with the new address and written back,
                // so any other fields already stored in them are kept.
                WaterMarkMode waterMarkMode = PreferenceUtils.getObject("WaterMarkMode",
                        WaterMarkMode.class);
                if (waterMarkMode == null) {
                    waterMarkMode = new WaterMarkMode();
                }
                waterMarkMode.address = addressBuffer.toString();
                PreferenceUtils.putObject("WaterMarkMode", waterMarkMode);
                isLocating = false;
            } else {
                // A fix without an address or with a zero coordinate is ignored completely:
                // nothing is stored and isLocating stays true, so startLocating will not request
                // another fix.
                if (address != null && latitude != 0 && longitude != 0) {
                    PreferenceUtils.putString("LOCATION_LATITUDE", latitude + "");
                    PreferenceUtils.putString("LOCATION_LONGITUDE", longitude + "");
                    // The last good position and its time in milliseconds are saved in preferences
                    // along with the coordinates.
                    PreferenceUtils.putLong("LOCATION_TIME", Calendar.getInstance().getTimeInMillis());
                    CreateStatusActivity.this.latitude = latitude;
                    CreateStatusActivity.this.longitude = longitude;
                    CreateStatusActivity.this.radius = radius;
                    // Showing the clear button also marks that a location is present; the
                    // ll_add_location click checks this visibility before locating again.
                    clearLocationButton.setVisibility(View.VISIBLE);
                    locationIcon.setImageResource(R.drawable.ic_edit_location);
                    StringBuffer addressBuffer = new StringBuffer();
                    addressBuffer.append(address);
                    // The distance is added only when the customer has non-zero coordinates. Both
                    // points are converted with CoordinateUtils before measuring; for example, a
                    // straight-line result of 152.7 metres is truncated to 152 and shown as
                    // "152.00".
                    if (customer != null && customer.Latitude != 0 && customer.Longitude != 0) {
                        LatLng latLng1 = CoordinateUtils.toLatLng(latitude, longitude);
                        LatLng latLng2 = CoordinateUtils.toLatLng(customer.Latitude, customer.Longitude);
                        distance = (int) AMapUtils.calculateLineDistance(latLng1, latLng2);
                        addressBuffer.append(" - 距离客户大约" + new DecimalFormat("0.00").format(distance) + "米");
                    }
                    addressBuffer.append("(精确到： " + radius + "米)");
                    isLocating = false;
                    addressText.setTextColor(0xff7ecae0);
                    addressText.setText(addressBuffer.toString());
                    WaterMarkMode waterMarkMode = PreferenceUtils.getObject("WaterMarkMode",
                            WaterMarkMode.class);
                    if (waterMarkMode == null) {
                        waterMarkMode = new WaterMarkMode();
                    }
                    waterMarkMode.address = addressBuffer.toString();
                    PreferenceUtils.putObject("WaterMarkMode", waterMarkMode);
                }
            }
        }
    };

    DeviceUtils.BatteryListener batteryListener = new DeviceUtils.BatteryListener() {
        @Override
        public void onBatteryChanged(int level) {
            batteryLevel = level;
        }
    };

    /**
     * Runs once from onCreate: starts the first location request, prepares the status directory,
     * resolves the customer and contact, and records the device state that will be sent with the
     * post.
     */
    private void initData() {
        InputUtils.hideKeyboard(this);
        cameraUtil = new OpenCameraOrAlbumUtil(this);
        locationHelper = LocationManager2.getInstance(this);
        locationHelper.setLocationListener(locationListener);
        // 自动定位
        startLocating();
        appConfig = AppConfig.getInstance();
        appConfig.initDir(AppConfig.STATUS_DIR);
        int cid = getIntent().getIntExtra("INTENT_KEY_CUSTOMER_ID", 0);
        customerId = cid;
        // A positive id from the intent is saved to preferences and used to load the customer from
        // the local database. A missing or zero id falls back to the saved preference, which is
        // reset to 0 on back, cancel and successful post.
        if (cid > 0) {
            PreferenceUtils.putInt("INTENT_KEY_CUSTOMER_ID", customerId);
            customerDao = new CustomerDao(this);
            customer = customerDao.getCustomerById(cid);
        } else {
            customerId = PreferenceUtils.getInt("INTENT_KEY_CUSTOMER_ID");
        } // 客户
        // Covers the case where no id was given or the database had no matching row: the caller
        // may pass the whole Customer object instead.
        if (customer == null) {
            customer = (Customer) getIntent().getSerializableExtra("INTENT_KEY_CUSTOMER");
        }
        int contactid = getIntent().getIntExtra("INTENT_KEY_CONTACT_ID", 0);
        contactId = contactid;
        // The contact is loaded only for a positive id; otherwise contact stays null and only
        // contactId (0) is sent.
        if (contactid > 0) { // 联系人
            contactDao = new ContactStore(this);
            contact = contactDao.getContactById(contactid);
        }
        networkStatus = DeviceUtils.getNetworkStatus();
        InputUtils.hideKeyboard(this);
        // From here on batteryLevel follows battery change events until the post is sent.
        DeviceUtils.registerBatteryListener(this, batteryListener);
    }

    private void initViews() {
        addressText = findViewById(R.id.addressText);
        clearLocationButton = (ImageView) this.findViewById(R.id.locationEditButton);
        locationIcon = (ImageView) this.findViewById(R.id.locationIcon);
        descriptionEdit = findViewById(R.id.descriptionEdit); // 描述
        photoGrid = findViewById(R.id.photoGrid); //照片列表
        // photoPaths is created before the adapter and the click listener use it; it is the single
        // list of local files to upload.
        photoPaths = new ArrayList<>();
        photoGrid.setOnItemClickListener(photoClickListener); // 图片点击
        photoAdapter = new PhotoGridAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        // The rich editor calls back here when it wants a mention, so typing a trigger opens the
        // same selector as the mention button.
        descriptionEdit.setOnEventResponse(new RichEditText.OnEventResponse() {
            @Override
            public void onResponse() {
                openEmployeeSelector();
            }
        });
    }

    /**
     * 添加成功返回动态类
     */
    public void returnStatusResult(Status status) {
        // Clearing the saved customer id stops the next opening of this screen from reusing this
        // customer.
        PreferenceUtils.putInt("INTENT_KEY_CUSTOMER_ID", 0);
        ToastUtils.show(R.string.post_status_successful);
        Employee employee = PreferenceUtils.getEmployee();
        // The server's Status is filled in with the logged-in employee and the local customer and
        // contact names, so the caller can show it without another request.
        status.EmployeeID = employee.ID;
        status.EmployeeName = employee.Name;
        status.EmployeePhoto = employee.Photo;
        if (customer != null) {
            status.CustomerName = customer.Name;
        }
        if (contact != null) {
            status.CustomerContactName = contact.Name;
        }
        // Photos in the capture directory are removed once they have been uploaded and posted.
        FileUtils.deleteDir(AppConfig.PHOTO_DIR);
        Intent i = new Intent();
        i.putExtra("INTENT_DATA", status);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 打开选择提醒人
     */
    private void openEmployeeSelector() {
        InputUtils.hideKeyboard(this);
        Intent intent = new Intent(CreateStatusActivity.this,
                SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeGroups = new EmployeeOrGroup();
        employeeGroups.isEmployeeMulityChoice = true;
        employeeGroups.isGroupEnable = true;
        employeeGroups.isGroupMulitChoice = true;
        employeeGroups.MenuId = 78;
        intent.putExtra("EmployeeOrGroup", employeeGroups);
        intent.putExtra("CC", true);
        intent.putExtra("MenuNum", 78);
        // Request code 4 is matched in onActivityResult, which passes the result to
        // handleSelectionResult.
        startActivityForResult(intent, 4);
    }

    /**
     * 选中提醒人的结果
     */
    private void handleSelectionResult(int resultCode, Intent data) {
        // A cancelled or empty result leaves the current mentions and copyToMode as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Mentions work in one of three mutually exclusive modes (whole company, groups,
        // employees); choosing one removes the text mentions of the others and sets copyToMode.
        copyToAll = data.getBooleanExtra("APPROVAL_SELECT_ALL", false);
        if (copyToAll) {
            // Previously selected employee and group mentions are removed from the text by name,
            // then the lists are cleared, because the whole company supersedes them.
            if (!CollectionUtils.isEmpty(selectedEmployees)) {
                String editContent = descriptionEdit.getText().toString();
                for (int i = 0; i < selectedEmployees.size(); i++) {
                    editContent = editContent.replace("@" + selectedEmployees.get(i).getName(), "");
                }
                selectedEmployees.clear();
                descriptionEdit.setText(editContent);
                descriptionEdit.setSelection(editContent.length());
            }
            if (!CollectionUtils.isEmpty(selectedGroups)) {
                String editContent = descriptionEdit.getText().toString();
                for (int i = 0; i < selectedGroups.size(); i++) {
                    editContent = editContent.replace("@" + selectedGroups.get(i).getName(), "");
                }
                selectedGroups.clear();
                descriptionEdit.setText(editContent);
                descriptionEdit.setSelection(editContent.length());
            }
            // The whole-company mention is inserted with id 0; postStatus leaves id 0 out of the
            // recipient ids and relies on copyToMode instead.
            descriptionEdit.insertSpecialStr(new InsertModel("@", "全公司", 0, "#010597"));
            copyToMode = CopyToMode.CopyToCompany.ordinal();
        } else {
            EmployeeOrGroup employeeGroups = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (employeeGroups != null) {
                // If the selector returns both groups and employees, the groups branch wins and
                // the employees are ignored.
                if (!CollectionUtils.isEmpty(employeeGroups.groups)) {
                    if (descriptionEdit.containCompany()) {
                        String editContent = descriptionEdit.getText().toString();
                        editContent = editContent.replace("@全公司", "");
                        descriptionEdit.setText(editContent);
                        descriptionEdit.setSelection(editContent.length());
                        copyToAll = false;
                    }
                    if (!CollectionUtils.isEmpty(selectedEmployees)) {
                        String editContent = descriptionEdit.getText().toString();
                        for (int i = 0; i < selectedEmployees.size(); i++) {
                            editContent = editContent.replace("@" + selectedEmployees.get(i).getName(), "");
                        }
                        selectedEmployees.clear();
                        descriptionEdit.setText(editContent);
                        descriptionEdit.setSelection(editContent.length());
                    }
                    // New groups are appended to selectedGroups and inserted as mentions without
                    // removing earlier group mentions, so repeated selections add up.
                    for (int i = 0; i < employeeGroups.groups.size(); i++) {
                        selectedGroups.add(employeeGroups.groups.get(i));
                        descriptionEdit.insertSpecialStr(new InsertModel("@", employeeGroups.groups.get(i).getName(), employeeGroups.groups.get(i).getID(), "#010597"));
                    }
                    copyToMode = CopyToMode.CopyToGroup.ordinal();
                } else if (!CollectionUtils.isEmpty(employeeGroups.employees)) {
                    if (descriptionEdit.containCompany()) {
                        String editContent = descriptionEdit.getText().toString();
                        editContent = editContent.replace("@全公司", "");
                        descriptionEdit.setText(editContent);
                        descriptionEdit.setSelection(editContent.length());
                        copyToAll = false;
                    }
                    if (!CollectionUtils.isEmpty(selectedGroups)) {
                        String editContent = descriptionEdit.getText().toString();
                        for (int i = 0; i < selectedGroups.size(); i++) {
                            editContent = editContent.replace("@" + selectedGroups.get(i).getName(), "");
                        }
                        selectedGroups.clear();
                        descriptionEdit.setText(editContent);
                        descriptionEdit.setSelection(editContent.length());
                    }
                    // As with groups, new employees are appended to any already selected and each
                    // one gets its own inserted mention.
                    for (int i = 0; i < employeeGroups.employees.size(); i++) {
                        selectedEmployees.add(employeeGroups.employees.get(i));
                        descriptionEdit.insertSpecialStr(new InsertModel("@", employeeGroups.employees.get(i).getName(), employeeGroups.employees.get(i).getID(), "#010597"));
                    }
                    copyToMode = CopyToMode.CopyToEmployee.ordinal();
                }
            }
        }
    }

    /**
     * Only request codes 3 and 4 reach handleSelectionResult; any other code returns right after
     * the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (data != null) {
                    // The viewer returns the file URLs it kept after any deletions.
                    ArrayList<String> deleteUrls = (ArrayList<String>) data.getSerializableExtra("StringList");
                    int prePhotoSize = photoPaths.size();
                    int deleteSize = deleteUrls.size();
                    // A different count means at least one photo was deleted, so the uploaded keys
                    // no longer match and must be rebuilt on the next submit.
                    if (deleteSize != prePhotoSize) {
                        photoKeysReady = false;
                    }
                    photoPaths.clear();
                    for (String path : deleteUrls) {
                        // Drops the first six characters of each returned URL so the list can be
                        // stored back as file paths.
                        photoPaths.add(path.substring(6));
                    }
                    imageUrls.clear();
                    refreshPhotos();
                }
                break;
            case 4:
                break;
            default:
                return;
        }
        // Also runs for request code 3: copyToAll is overwritten with the APPROVAL_SELECT_ALL
        // extra, which is false when absent, and mentions change only if an EmployeeOrGroup extra
        // is present.
        handleSelectionResult(resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving by the back key also clears the saved customer id, so a later opening does not
        // pick this customer up again.
        PreferenceUtils.putInt("INTENT_KEY_CUSTOMER_ID", 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: // 提交
                submitStatus();
                break;
            case R.id.btnBack: // 返回
                InputUtils.hideKeyboard(this);
                PreferenceUtils.putInt("INTENT_KEY_CUSTOMER_ID", 0);
                finish();
                break;
            case R.id.locationEditButton: // 关闭位置
                clearLocation();
                break;
            case R.id.ll_add_location: //位置
                // Tapping the location row starts automatic locating only when no location is
                // shown, that is, after clearLocation has hidden the clear button.
                if (clearLocationButton.getVisibility() == View.GONE) {
                    manualLocate = false;
                    startLocating();
                }
                break;
            case R.id.btnLeftButton: // 提醒人
                openEmployeeSelector();
                break;
            case R.id.btnPhotoButton: // 相册
                // The limit is nine photos; at nine the picker does not open.
                if (photoPaths.size() >= 9) {
                    ToastUtils.show(R.string.limited_4_photos);
                    return;
                }
                // The album is asked for only the remaining slots; for example, with 4 photos
                // already chosen it allows up to 5 more.
                cameraUtil.openAlbum(AppConfig.PHOTO_DIR, 9 - photoPaths.size(), photos -> {
                    if (!CollectionUtils.isEmpty(photos)) {
                        photoPaths.addAll(photos);
                        photoKeysReady = false;
                        refreshPhotos();
                    }
                    return null;
                });
                break;
            case R.id.btnLeftTwoButton: // 拍照
                if (photoPaths.size() >= 9) {
                    ToastUtils.show(R.string.limited_4_photos);
                    return;
                }
                // Unlike the album, the camera call is not given the remaining count; only the
                // nine-photo check above limits it.
                cameraUtil.openCamera(AppConfig.PHOTO_DIR, true, photos -> {
                    if (!CollectionUtils.isEmpty(photos)) {
                        photoPaths.addAll(photos);
                        photoKeysReady = false;
                        refreshPhotos();
                    }
                    return null;
                });
                break;

        }
    }

    /**
     * Shows each photo path in the grid; the data list is replaced by refreshPhotos.
     */
    private class PhotoGridAdapter extends BaseListAdapter<String> {
        ImageView imageView;

        public PhotoGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // New cells are inflated once and keep their ImageView in the tag, so recycled cells
            // skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_photo_layout, null);
                imageView = view
                        .findViewById(R.id.imageItem);
                view.setTag(imageView);
            } else {
                imageView = (ImageView) view.getTag();
            }

            // Glide loads the local file path from the adapter's current list into the cell's
            // image.
            Glide.with(CreateStatusActivity.this).load((String) getData().get(position))
                    .into(imageView);
            return view;
        }


    }

    // 刷新图片数据
    private void refreshPhotos() {
        // Must be called after every change to photoPaths, or the grid goes on showing the old
        // list.
        photoAdapter.refresh(photoPaths);
    }

    // 清除定位
    private void clearLocation() {
        // Zero coordinates make postStatus leave out the address text; distance and radius keep
        // their last values.
        latitude = 0;
        longitude = 0;
        addressText.setText("添加位置");
        addressText.setTextColor(0xff888888);
        clearLocationButton.setVisibility(View.GONE);
        locationIcon.setImageResource(R.drawable.ic_location);
    }

    // 定位
    private void startLocating() {
        // A request already in progress is not restarted; isLocating is reset only when
        // locationListener accepts a fix.
        if (!isLocating) {
            isLocating = true;
            if (!manualLocate) {
                addressText.setTextColor(0xff888888);
                addressText.setText("正在获取位置...");
            }
            locationHelper.startLocation();
        }
    }

    /**
     * 提交动态
     */
    private void submitStatus() {
        // Each inserted mention is rewritten as "[CC:id]" in a copy of the text, so the length
        // limit applies to the text as it will be sent rather than as displayed.
        String s = descriptionEdit.getText().toString();
        List<InsertModel> list = descriptionEdit.getRichInsertList();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getId());
            s = s.replace("@" + list.get(i).getInsertContent(), "[CC:" + list.get(i).getId() + "]");
        }
        // A post needs either non-blank text or at least one photo.
        if (descriptionEdit.getText().toString().trim().isEmpty() && CollectionUtils.isEmpty(photoPaths)) {
            ToastUtils.show(R.string.description_cant_be_empty); // 动态不能为空
        } else if (s.length() >= 500) {
            ToastUtils.showText("动态描述不能超过500字符");
        } else {
            InputUtils.hideKeyboard(this);
            // 执行提交动态
            if (!CollectionUtils.isEmpty(photoPaths)) {
                // 判断图片是否已经提交过一次
                showLoading();
                // Keys from an earlier successful upload are reused when the photo set has not
                // changed since, so a post that failed can be resent without uploading again.
                if (photoKeysReady && photoKeys != null) {
                    postStatus(photoKeys, photoUploadSize);
                } else {
                    uploadPhotos(photoPaths);
                }
            } else {
                postStatus(null, 0);
            }
        }
    }

    /**
     * Starts as None and is set by handleSelectionResult to the ordinal of the mode chosen last.
     */
    private int copyToMode = CopyToMode.None.ordinal();
    /**
     * The employees and groups already mentioned; handleSelectionResult uses their names to remove
     * their mentions when the mode changes.
     */
    private List<Employee> selectedEmployees = new ArrayList<>();
    private List<EmployeeGroup> selectedGroups = new ArrayList<>();


    /**
     * 发动态添加返回实体类+角度+速度
     *
     * @param photoKeys     已上传图片的key
     * @param photoComplete 已上传图片的大小
     */
    private void postStatus(List<PhotoKey> photoKeys, int photoComplete) {
        // Builds the request from the screen state and sends it; it is called either straight from
        // submitStatus (without photos or with cached keys) or from uploadHandler after an upload
        // succeeds.
        CreateStatusWithPhotoKeysIn request = new CreateStatusWithPhotoKeysIn();
        request.Status = new Status();
        request.Status.EmployeeID = PreferenceUtils.getEmployeeId();
        request.Status.CustomerID = customerId;
        request.Status.CustomerContactID = contactId;
        request.EnableWifi = NetworkUtils.isWifiEnabled();
        // A resolved customer or contact object takes priority over the raw ids read in initData.
        if (customer != null) {
            request.Status.CustomerID = customer.ID;
        }
        if (contact != null) {
            request.Status.CustomerContactID = contact.ID;
        }
        // 对于描述解析，或取id
        String s = descriptionEdit.getText().toString();
        List<InsertModel> list = descriptionEdit.getRichInsertList();
        List<Integer> ids = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // Zero ids, such as the whole-company mention, are not sent as recipients.
            if (list.get(i).getId() != 0)
                ids.add(list.get(i).getId());
            // The search pattern here ends with a backspace character ("\b" in a Java string), so
            // only mentions followed by that character in the text become "[CC:id]".
            s = s.replace("@" + list.get(i).getInsertContent() + "\b", "[CC:" + list.get(i).getId() + "]");
        }
        request.Status.Description = s;
        request.Status.CopyToMode = copyToMode;
        request.EmployeeIDOrEmployeeGroupIDs = ids;
        // The address label is sent only when both coordinates are non-zero, so a cleared location
        // or the placeholder text is never posted as an address.
        if (longitude != 0 && latitude != 0) {
            request.Status.Address = addressText.getText().toString().trim();
        }
        request.Status.Longitude = longitude;
        request.Status.Latitude = latitude;
        request.Status.Distance = distance;
        request.Status.Radius = radius;
        request.Status.ExpandID = getIntent().getIntExtra("INTENT_KEY_EXPAND_ID", 0);
        request.Status.CompanyID = PreferenceUtils.getCompanyId();
        request.Status.ExpandType = getIntent().getIntExtra("INTENT_KEY_EXPAND_TYPE", 0);
        request.PhotoKeys = photoKeys;
        request.Speed = speed;
        request.Course = course;
        request.BatteryLevel = batteryLevel;
        request.NetworkStatus = networkStatus;
        // The upload size is divided by 10000.0; for example, 25000 becomes 2.5.
        request.SpaceUsage = photoComplete / 10000.0;

        Type type = new TypeToken<BaseObjRV<Status>>() {
        }.getType();
        ApiClient.getInstance().request("CreateStatusWithPhotoKeys", request, new ResponseCallback<BaseObjRV<Status>>(type) {
            @Override
            public void onSuccess(BaseObjRV<Status> response) {
                // Only a response whose Result is "ok" finishes the screen; any other outcome
                // leaves the user on the page with their input kept.
                if (response != null && "ok".equals(response.Result))
                    returnStatusResult(response.Obj);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Created on the main thread while the activity is built, so upload results are handled where
     * the views and toasts can be used.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first hides the loading dialog; a retry shows it again before the next
            // upload.
            dismissLoadingDialog();
            // On success the message carries the photo keys in obj and the upload size in arg1;
            // they are cached so a failed post can be resent without uploading again, and the post
            // is then sent.
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                ToastUtils.showLong(R.string.upload_successful);   // 图片压缩完成
                photoKeys = (List<PhotoKey>) msg.obj;
                photoKeysReady = true;
                photoUploadSize = msg.arg1;
                uploadFailCount = 0;
                postStatus(photoKeys, photoUploadSize);
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                // The upload is retried up to three times, then the count is reset and the
                // user is told that the upload failed.
                uploadFailCount++;
                if (uploadFailCount <= 3) {
                    showLoading();
                    uploadPhotos(photoPaths);
                } else {
                    uploadFailCount = 0;
                    ToastUtils.showText("图片上传失败");
                }
            }
        }
    };
}
