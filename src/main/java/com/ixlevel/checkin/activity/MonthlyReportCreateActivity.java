/*
 * Builds a monthly report from a form whose fields come from settings loaded by
 * CustomFieldManager, and keeps an unfinished form as a draft in preferences under
 * "MONTHLY_CREATE". onCreate runs initViews and then initPhotoPicker, which registers this
 * activity so onFieldsBuilt can restore draft values into the built fields. On confirm,
 * uploadPhotosThenSubmit validates, joins every picture field's paths into one upload, and records
 * running totals in photoCounts. uploadHandler receives the uploaded keys and calls submitReport.
 * buildFieldValues then uses uploadedKeysOf to give each picture field its slice of the keys. Back
 * always opens a dialog that either saves a draft or deletes it together with the cached photo
 * directory.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.MonthDraft;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.entity.MonthlyReportCustomFieldValue;
import com.ixlevel.checkin.entity.Photo;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.utils.OpenCameraOrAlbumUtil;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.view.dialog.CommonListDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateMonthlyReportWithPhotoKeys;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@PageTitle("创建月报页")
public class MonthlyReportCreateActivity extends BaseActivity
        implements CustomFieldManager.FieldsBuiltListener, Currency_Camera_Picture.OnSaveDataListener {

    private ApiClient apiClient = ApiClient.getInstance();
    /**
     * Holds the field settings, field views, photo groups, photoCounts and uploadedPhotos that the
     * upload and submission steps share.
     */
    private CustomFieldManager photoPicker;
    private LinearLayout       photoContainer;
    private Employee employee;
    /**
     * Placeholder tile built from ic_orderphoto and handed to the adapter as its add-photo item.
     */
    private Photo    addPhoto;
    /**
     * 照片适配器
     */
    private PhotoAdapter photoAdapter;
    private CommonListDialog          actionDialog;
    private OpenCameraOrAlbumUtil     cameraOrAlbum;
    /**
     * 照片所占用空间大小
     */
    private double spaceUsage;
    /**
     * Counts re-uploads after a failure. The first failure retries with the count at 0; once it
     * has reached 3, the next failure shows a toast instead, so at most four uploads run per
     * count.
     */
    private int uploadRetryCount = 0;
    private ArrayList<String> uploadPaths;  //本次提交上传的图片路径，重试时沿用

    /**
     * Created during construction with no looper argument, so it is bound to the creating thread's
     * looper, the main thread for an activity.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed on every result; submitReport's request shows it again
            // in onStart.
            dismissLoadingDialog();
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                // uploadedKeysOf slices this list by position, so it relies on the keys coming
                // back in the order of uploadPaths.
                photoPicker.uploadedPhotos = (List<PhotoKey>) msg.obj;
                // arg1 is scaled down by 10000, so an arg1 of 25000 gives 2.5.
                spaceUsage = msg.arg1 / 10000.0;
                submitReport();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                if (uploadRetryCount >= 3) {
                    ToastUtils.show(R.string.toast_upload_fail);
                } else {
                    // 手机拍照照片失败上传
                    // The retry sends the paths of the submit, so the keys still line up with
                    // photoCounts. Without photos no upload is started and the counter does not
                    // advance, so there is neither a retry nor a toast.
                    if (!uploadPaths.isEmpty()) {
                        PhotoUploader.getInstance().upload(uploadPaths, uploadHandler, UploadConfig.MONTHLY_REPORT);
                        uploadRetryCount++;
                    }
                }
            }
        }
    };

    /**
     * AppConfig is set up at construction, before onCreate and the pickers read its photo
     * directory.
     */
    public MonthlyReportCreateActivity() {
        AppConfig.init();
    }

    /**
     * 从相册选择
     */
    private void pickFromAlbum() {
        // The album may add only as many photos as remain under the cap of 16 used by takePicture;
        // the adapter reloads from the directory afterwards.
        cameraOrAlbum.openAlbum(AppConfig.MONTHLY_REPORT_PHOTO_DIR, 16 - photoAdapter.getCount(), list -> {
            photoAdapter.reloadPhotos();
            return null;
        });
    }

    private void initComponents() {
        initViews();
        initPhotoPicker();
    }

    /**
     * Registers this activity both for the built-fields callback (onFieldsBuilt) and for save
     * requests (onSaveData), then starts loading the field settings.
     */
    private void initPhotoPicker() {
        MonthDraft monthDraft = PreferenceUtils.getObject("MONTHLY_CREATE", MonthDraft.class);
        InputUtils.hideKeyboard(this);
        photoPicker = new CustomFieldManager(photoContainer, this, false,
                AppConfig.MONTHLY_REPORT_PHOTO_DIR, 2);
        photoPicker.setFormListener(this);
        photoPicker.setSaveDataListener(this);
        photoPicker.loadFieldSettings();
    }

    /**
     * Runs before initPhotoPicker because photoContainer must exist before the field manager is
     * built into it. The stored "EmployeeInfo" read here supplies the creator name in
     * submitReport.
     */
    private void initViews() {
        InputUtils.hideKeyboard(this);
        cameraOrAlbum = new OpenCameraOrAlbumUtil(this);
        employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        photoContainer = findViewById(R.id.ll_photos);
        addPhoto = new Photo();
        addPhoto.setBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_orderphoto));
        photoAdapter = new PhotoAdapter(this,AppConfig.MONTHLY_REPORT_PHOTO_DIR);
        photoAdapter.setAddPhoto(addPhoto);
        photoAdapter.setTakePictureListener(new PhotoAdapter.TakePictureListener() {
            @Override
            public void takePicture() {
                // At 16 photos the source dialog is not offered.
                if (photoAdapter.getCount() == 16) {
                    ToastUtils.show(R.string.hint_reach_photo_max_16);
                } else {
                    showPhotoSourceDialog();
                }
            }
        });
    }

    /**
     * 从相机拍照
     */
    private void pickFromCamera() {
        cameraOrAlbum.openCamera(AppConfig.MONTHLY_REPORT_PHOTO_DIR, false, list -> {
            photoAdapter.reloadPhotos();
            return null;
        });
    }

    /**
     * Flattens the picture groups into one path list and stores the running total after each
     * group. For example, groups with 2, 0 and 3 paths give photoCounts [2, 2, 5] and five paths.
     * With no paths it submits at once, and spaceUsage keeps its earlier value, 0 on a first
     * submit.
     */
    private void uploadPhotosThenSubmit() {
        // 表单验证
        if (photoPicker.isInvalid()) {
            return;
        }
        showLoading();
        // 上传图片，然后提交
        ArrayList<String> photoPaths = new ArrayList<>();
        // photoCounts is rebuilt on every submit so that its totals match this upload's paths.
        photoPicker.photoCounts = new ArrayList<>();
        for (int i = 0; i < photoPicker.photoGroups.size(); i++) {
            photoPaths.addAll(photoPicker.photoGroups.get(i).getPaths());
            photoPicker.photoCounts.add(photoPaths.size());
        }
        // Kept so that a retry in uploadHandler sends exactly the same paths.
        uploadPaths = photoPaths;
        if (!photoPaths.isEmpty()) {
            PhotoUploader.getInstance().upload(photoPaths, uploadHandler, UploadConfig.MONTHLY_REPORT);
        } else {
            submitReport();
        }
    }

    private void showPhotoSourceDialog() {
        // The dialog is built once, but its listener is set again on every show.
        if (actionDialog == null) {
            InputUtils.hideKeyboard(this);
            actionDialog = new CommonListDialog(this, R.string.takePhoto, R.string.pickFromAlbum);
        }
        actionDialog.setOnClickCommonListListener(new CommonListDialog.OnClickCommonListListener() {
            @Override
            public void onClickButtonOne() {
                pickFromCamera();
            }

            @Override
            public void onClickButtonTwo() {
                pickFromAlbum();
            }

            @Override
            public void onClickCancel() {
            }
        });
        actionDialog.show();
    }

    /**
     * Confirm stores the current form as a draft and closes the page. Cancel deletes the draft and
     * the cached photo directory, then closes the page.
     */
    private void confirmSaveDraft() {
        new AlertDialog.Builder(this).setTitle(R.string.hint_title).setMessage(R.string.dialog_quantity_hint)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 表格草稿
                        MonthDraft monthDraft = new MonthDraft();
                        // A null request makes buildFieldValues keep fixed fields as plain values
                        // and skip its emptiness check, so it cannot return null here.
                        monthDraft.customerData = buildFieldValues(null, monthDraft);
                        PreferenceUtils.put("MONTHLY_CREATE", monthDraft);
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除草稿
                PreferenceUtils.remove("MONTHLY_CREATE");
                // 删除缓存照片
                FileUtils.deleteDir(AppConfig.MONTHLY_REPORT_PHOTO_DIR);

                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * buildFieldValues fills Title, Content and PhotoKeys on the request as it goes; a null result
     * means it has already shown its toast. On success the cached photos and the draft are
     * deleted, and the report is returned under "Extra_Daily_Report".
     */
    protected void submitReport() {
        String method = "CreateMonthlyReportWithPhotoKeys";
        CreateMonthlyReportWithPhotoKeys data = new CreateMonthlyReportWithPhotoKeys();
        List<MonthlyReportCustomFieldValue> customFieldValues = buildFieldValues(data, null);
        data.Values = customFieldValues;
        if (data.Values == null) {
            dismissLoadingDialog();
            return;
        }
        // A second empty check that also covers a request with no required fixed field that got
        // past buildFieldValues.
        if (CollectionUtils.isEmpty(customFieldValues) && StringUtils.isEmpty(data.Title) &&
                StringUtils.isEmpty(data.Content) && CollectionUtils.isEmpty(data.PhotoKeys)) {
            ToastUtils.showText("请填写内容！");
            dismissLoadingDialog();
            return;
        }
        // 照片占用空间大小
        data.SpaceUsage = spaceUsage;
        Type resultType = new TypeToken<BaseObjRV<MonthlyReport>>() {
        }.getType();
        apiClient.postAttendance(method, data, new ResponseCallback<BaseObjRV<MonthlyReport>>(resultType) {
            @Override
            public void onSuccess(BaseObjRV<MonthlyReport> rv) {
                FileUtils.deleteDir(AppConfig.MONTHLY_REPORT_PHOTO_DIR);
                PreferenceUtils.remove("MONTHLY_CREATE");
                if (rv.Obj != null) {
                    // The creator name comes from the employee read in initViews, which must be
                    // non-null by now.
                    rv.Obj.CreatorName = employee.getName();
                }
                Intent intent = new Intent();
                intent.putExtra("Extra_Daily_Report", rv.Obj);
                ToastUtils.show(R.string.toast_daily_success);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        // OK results are handed to the field manager, which applies them to the field that started
        // the request.
        photoPicker.setActivityResult(requestCode, data);
        photoPicker.dispatchResult();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly; each dialog button ends with finish().
        confirmSaveDraft();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                uploadPhotosThenSubmit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_report_create);
        initComponents();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the same draft as the confirm button of confirmSaveDraft, but leaves the page open.
     */
    @Override
    public void onSaveData() {
        // 表格草稿
        MonthDraft monthDraft = new MonthDraft();
        monthDraft.customerData = buildFieldValues(null, monthDraft);
        PreferenceUtils.put("MONTHLY_CREATE", monthDraft);
    }

    /**
     * Matches each draft value to its field by setting ID. Radio and product selector fields also
     * restore their numeric ID from Value, which must therefore parse as an int.
     */
    @Override
    public void onFieldsBuilt() {
        MonthDraft monthDraft = PreferenceUtils.getObject("MONTHLY_CREATE", MonthDraft.class);
        CustomFramLayout framLayout;
        // fieldSettings and fieldViews are parallel by index. Each field scans every draft value
        // and applies those whose setting ID matches.
        for (int i = 0; i < photoPicker.fieldSettings.size(); i++) {
            framLayout = photoPicker.fieldViews.get(i);
            FieldSettingBase cfs = photoPicker.fieldSettings.get(i);
            if (monthDraft != null && monthDraft.customerData != null) {
                for (int j = 0; j < monthDraft.customerData.size(); j++) {
                    MonthlyReportCustomFieldValue customerData = monthDraft.customerData.get(j);
                    if (framLayout != null &&
                            customerData.MonthlyReportCustomFieldSettingID == cfs.ID) {
                        if ((FieldSettingType.fromValue(cfs.CustomFieldControlType) == FieldSettingType.RadioButton ||
                                FieldSettingType.fromValue(cfs.CustomFieldControlType) == FieldSettingType.ProductSelector) &&
                                !StringUtils.isEmpty(customerData.Value)) {
                            framLayout.setIDValue(Integer.parseInt(customerData.Value));
                            framLayout.setContent(customerData.RadioContent,true);
                        } else {
                            framLayout.setContent(customerData.Value,true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the custom field values from the form. With `in` set, fixed fields go into the
     * request and each uploaded photo of a picture field becomes its own value; with only `draft`
     * set, fixed field text is kept as plain values. Returns null when a real request has nothing
     * filled in.
     */
    private List<MonthlyReportCustomFieldValue> buildFieldValues(CreateMonthlyReportWithPhotoKeys in, MonthDraft draft) {
        List<MonthlyReportCustomFieldValue> values = new ArrayList<>();
        // This starts true only for a real request and turns false once any fixed field is
        // required, so the nothing-filled check below applies only to forms without a required
        // fixed field.
        boolean isEmpty = (null != in);
        for (int i = 0; i < photoPicker.fieldSettings.size(); i++) {
            FieldSettingBase fieldSetting = photoPicker.fieldSettings.get(i);
            CustomFramLayout view = photoPicker.fieldViews.get(i);
            MonthlyReportCustomFieldValue value = newMonthlyReportCustomFieldValue(fieldSetting, view.getContent());
            if (fieldSetting.IsFixed) {
                if (fieldSetting.IsRequired) {
                    isEmpty = false;
                }
                if (null != in) {
                    // FixedFieldName must be non-null for every fixed field, since equals is
                    // called on it.
                    if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Title)) {
                        in.Title = view.getContent().trim();
                    } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Content)) {
                        in.Content = view.getContent().trim();
                    } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                        if (in.PhotoKeys == null) {
                            in.PhotoKeys = new ArrayList<PhotoKey>();
                        }
                        // A fixed photo field adds its slice of the uploaded keys to the request
                        // instead of adding a value.
                        in.PhotoKeys.addAll(uploadedKeysOf(view));
                    }
                } else if (null != draft) {
                    values.add(value);
                }
                continue;
            }
            switch (FieldSettingType.fromValue(fieldSetting.CustomFieldControlType)) {
                case ProductSelector:
                case RadioButton:
                    // The selected ID is sent as text. An ID of "0" with no text means nothing was
                    // chosen, and the value is dropped.
                    value.Value = "" + view.getIDValue();
                    value.RadioContent = view.getContent();
                    if (value.Value.equals("0") && StringUtils.isEmpty(value.RadioContent)) {
                        value = null;
                    }
                    break;
                case TitleLabel:
                    // Label fields only show text and produce no value.
                    value = null;
                    break;
                case Image:
                    // Each uploaded photo becomes its own value carrying its key and size, so a
                    // field with three photos adds three entries.
                    for (PhotoKey key : uploadedKeysOf(view)) {
                        MonthlyReportCustomFieldValue photoValue = newMonthlyReportCustomFieldValue(fieldSetting, key.Key);
                        photoValue.Size = key.Size;
                        values.add(photoValue);
                    }
                    value = null;
                    break;
                default:
                    break;
            }
            // Other control types are sent only when their text is non-empty.
            if (value != null && !StringUtils.isEmpty(value.Value)) {
                values.add(value);
            }
        }
        // in is non-null whenever isEmpty is still true, so the in.* reads are reached only for a
        // real request.
        if (isEmpty && values.isEmpty() && CollectionUtils.isEmpty(in.PhotoKeys) && StringUtils.isEmpty(in.Title)
                && StringUtils.isEmpty(in.Content)) {
            ToastUtils.show("非必填项至少有一条不为空");
            return null;
        }
        return values;
    }

    /**
     * Copies the company, control type and setting ID from the field setting, so the value can be
     * matched back to its field, as onFieldsBuilt does.
     */
    private MonthlyReportCustomFieldValue newMonthlyReportCustomFieldValue(FieldSettingBase fieldSetting, String text) {
        MonthlyReportCustomFieldValue value = new MonthlyReportCustomFieldValue();
        value.CompanyID = fieldSetting.CompanyID;
        value.CustomFieldControlType = fieldSetting.CustomFieldControlType;
        value.MonthlyReportCustomFieldSettingID = fieldSetting.ID;
        value.Value = text;
        return value;
    }

    /**
     * The uploaded keys of one picture field: its tag is its index in photoCounts, whose running
     * totals give the field's slice of the uploaded keys.
     */
    private List<PhotoKey> uploadedKeysOf(CustomFramLayout view) {
        List<PhotoKey> keys = new ArrayList<>();
        int tag = -1;
        try {
            // A missing or non-int tag leaves -1, and the field gets no keys.
            tag = (int) view.getTag();
        } catch (Exception e) {
        }
        List<Integer> counts = photoPicker.photoCounts;
        List<PhotoKey> uploaded = photoPicker.uploadedPhotos;
        // An out-of-range tag, or no uploaded keys at all, gives an empty list.
        if (tag < 0 || tag >= counts.size() || uploaded == null) {
            return keys;
        }
        // With photoCounts [2, 2, 5], tag 0 takes keys 0 and 1, tag 1 takes none, and tag 2 takes
        // keys 2 to 4.
        int from = tag == 0 ? 0 : counts.get(tag - 1);
        // The bound on uploaded.size() stops the slice early if fewer keys came back than there
        // were paths.
        for (int j = from; j < counts.get(tag) && j < uploaded.size(); j++) {
            keys.add(uploaded.get(j));
        }
        return keys;
    }
}
