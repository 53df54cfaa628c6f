/*
 * Collects a weekly report from a form whose fields are built by CustomFieldManager, then uploads
 * its photos and posts it. Submitting runs uploadPhotos, which flattens all photo groups into one
 * upload and records per-group running totals. uploadHandler stores the returned keys and space
 * usage, then calls submitReport, which turns the form into a request through buildFieldValues and
 * posts "CreateWeeklyReportWithPhotoKeys". The form is kept as a draft under the preference key
 * "WEEKLY_CREATE": it is written on back-with-save and in onSaveData, and read back in
 * onFieldsBuilt. The draft and the photo directory are both deleted after a successful post or
 * when the user discards.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WeekDraft;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.entity.WeeklyReportCustomFieldValue;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.OpenCameraOrAlbumUtil;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.CreateWeeklyReportWithPhotoKeysIn;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@PageTitle("周报创建页")
public class WeeklyReportCreateActivity extends BaseActivity implements CustomFieldManager.FieldsBuiltListener, Currency_Camera_Picture.OnSaveDataListener {
    private ApiClient requestClient = ApiClient.getInstance();
    private Employee employee;
    private PhotoAdapter photoAdapter;
    private LinearLayout photoContainer;
    private CustomFieldManager photoPicker;
    /**
     * Uploaded size, taken from the upload reply's arg1 divided by 10000 and sent in the request;
     * stays 0 when there are no photos to upload.
     */
    private double spaceUsage;

    /**
     * Runs AppConfig.init when the activity object is constructed, before onCreate reads
     * AppConfig.PHOTO_DIR.
     */
    public WeeklyReportCreateActivity(){
        AppConfig.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report_create);
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initAll(){
        // initViews must run first, since it finds photoContainer, which initPhotoPicker hands to
        // the field manager.
        initViews();
        initPhotoPicker();
    }

    private void initPhotoPicker(){
        getHostActivity();
        photoPicker = new CustomFieldManager(photoContainer, this,  false, AppConfig.PHOTO_DIR, 1);
        // Both listeners are registered before loadFieldSettings is called, so any callback it
        // leads to reaches this activity.
        photoPicker.setFormListener(this);
        photoPicker.setSaveDataListener(this);
        photoPicker.loadFieldSettings();
    }

    private void initViews() {
        getHostActivity();
        new OpenCameraOrAlbumUtil(this);

        photoContainer = (LinearLayout) findViewById(R.id.photo_container);
        // The logged-in employee, whose name is later set as the creator of the returned report.
        employee = PreferenceUtils.load("EmployeeInfo", Employee.class);
        String path = AppConfig.PHOTO_DIR;
        photoAdapter = new PhotoAdapter(this, path);
    }


    /**
     * 启动图片上传
     */
    private void uploadPhotos() {
        // Returns when the field manager reports the form invalid, before any loading dialog is
        // shown.
        if (photoPicker.isInvalid()) {
            return;
        }

        showLoading();
        ArrayList<String> photoPaths = new ArrayList<>();
        // photoCounts gets the running total after each group. Groups of 2, 0 and 3 photos give 5
        // paths and counts [2, 2, 5], which uploadedKeysOf later uses to split the returned keys
        // by group.
        photoPicker.photoCounts = new ArrayList<Integer>();
        for (int i = 0; i < photoPicker.photoGroups.size(); i++) {
            photoPaths.addAll(photoPicker.photoGroups.get(i).getPaths());
            photoPicker.photoCounts.add(photoPaths.size());
        }
        // Kept so a failed upload can be retried with the same files in the same order.
        uploadPaths = photoPaths;
        // With no photos there is nothing to upload, so the report is posted at once.
        if (!photoPaths.isEmpty() ) {
            PhotoUploader.getInstance().upload(photoPaths, uploadHandler, UploadConfig.DEFAULT);
        } else {
            submitReport();
        }
    }

    protected void submitReport() {
        CreateWeeklyReportWithPhotoKeysIn in = new CreateWeeklyReportWithPhotoKeysIn();
        // Passing the request also fills its Title, Content and PhotoKeys.
        List<WeeklyReportCustomFieldValue> values = buildFieldValues(in, null);
        in.Values = values;
        // null means buildFieldValues has already shown its toast that nothing was filled in, so
        // only the loading dialog needs closing.
        if (values == null) {
            dismissLoadingDialog();
            return;
        }
        // A form that got past buildFieldValues is still refused when no values, title, content or
        // photo keys came out of it.
        if (CollectionUtils.isEmpty(values) && StringUtils.isEmpty(in.Title) && StringUtils.isEmpty(in.Content) && CollectionUtils.isEmpty(in.PhotoKeys)) {
            ToastUtils.show("请填写内容！");
            dismissLoadingDialog();
            return;
        }

        in.SpaceUsage = spaceUsage;

        Type type = new TypeToken<BaseObjRV<WeeklyReport>>() {
        }.getType();
        // onSuccess clears the photo directory and the draft, then returns the new report under
        // "Extra_Daily_Report" with RESULT_OK.
        requestClient.postAttendance("CreateWeeklyReportWithPhotoKeys", in, new ResponseCallback<BaseObjRV<WeeklyReport>>(type) {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseObjRV<WeeklyReport> rv) {
                FileUtils.deleteDir(AppConfig.PHOTO_DIR);
                //删除草稿
                PreferenceUtils.remove("WEEKLY_CREATE");

                // The creator name is filled in locally from the employee loaded in initViews.
                if (rv.Obj != null) {
                    //设置用户名称
                    rv.Obj.CreatorName = employee.getName();
                }

                Intent data = new Intent();
                data.putExtra("Extra_Daily_Report", rv.Obj);
                ToastUtils.show(R.string.publish_success);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Counts re-uploads after failures; uploadHandler stops retrying once it reaches 3.
     */
    private int uploadRetryCount = 0;

    private ArrayList<String> uploadPaths;

    /**
     * Every reply first closes the loading dialog opened by uploadPhotos.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            int what = msg.what;
            if (what == PhotoUploader.SUCCESS_CODE) {
                // On success msg.obj carries the keys in upload order and msg.arg1 the size, so an
                // arg1 of 25000 becomes a spaceUsage of 2.5.
                List<PhotoKey> photoKeys = (List<PhotoKey>) msg.obj;
                photoPicker.uploadedPhotos = photoKeys;
                //图片上传成功，开始上传数据
                spaceUsage = (double) msg.arg1 / 10000.0;
                submitReport();
            } else if (what == PhotoUploader.FAILURE_CODE) {
                // At most three retries; each retry sends the same files in the same order as the
                // first upload, and after the limit a failure toast is shown.
                if (uploadRetryCount >= 3) {
                    ToastUtils.show(R.string.upload_photo_failed);
                } else {
                    // Nothing is resent when no paths were recorded.
                    if (uploadPaths != null && !uploadPaths.isEmpty()) {
                        PhotoUploader.getInstance().upload(uploadPaths, uploadHandler, UploadConfig.DEFAULT);
                        uploadRetryCount++;
                    }
                }
            }
        }
    };

    /**
     * Cancel goes through onBackPressed, so the draft dialog is shown rather than leaving at once.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_upload_button:
                uploadPhotos();
                break;
            case R.id.cancel_tv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the field manager, which first stores the request code and
        // data and then dispatches them.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        photoPicker.setActivityResult(requestCode, data);
        photoPicker.dispatchResult();
    }

    /**
     * Back never finishes directly; the user first chooses between saving a draft and discarding.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.wether_to_save_daft)
                .setPositiveButton(R.string.daft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The draft is built without a request, so fixed fields are kept as plain
                        // values and the nothing-filled check is skipped.
                        WeekDraft draft = new WeekDraft();
                        List<WeeklyReportCustomFieldValue> values = buildFieldValues(null, draft);
                        draft.customerData = values;
                        //保存草稿
                        PreferenceUtils.save("WEEKLY_CREATE", draft);

                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton(R.string.text_switch_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discarding removes the saved draft and the locally stored photos before leaving.
                PreferenceUtils.remove("WEEKLY_CREATE");
                FileUtils.deleteDir(AppConfig.PHOTO_DIR);
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Called once the field views exist. Restores a saved draft by pairing each field setting with
     * its view by index and applying every draft value whose setting ID matches.
     */
    @Override
    public void onFieldsBuilt() {
        WeekDraft draft = PreferenceUtils.load("WEEKLY_CREATE", WeekDraft.class);
        for (int i = 0; i < photoPicker.fieldSettings.size(); i++) {
            CustomFramLayout layout = photoPicker.fieldViews.get(i);
            FieldSettingBase fieldSetting = photoPicker.fieldSettings.get(i);
            if (draft != null && draft.customerData != null) {
                for (int j = 0; j < draft.customerData.size(); j++) {
                    WeeklyReportCustomFieldValue value = draft.customerData.get(j);
                    if (layout != null) {
                        // When several draft values share a setting ID, each one is applied in
                        // turn.
                        if (value.WeeklyReportCustomFieldSettingID == fieldSetting.ID) {
                            // Radio and product selector fields store the option ID in Value and
                            // the label in RadioContent; an empty Value falls back to setting plain
                            // content.
                            if ((FieldSettingType.fromValue(fieldSetting.CustomFieldControlType) == FieldSettingType.RadioButton ||
                                    FieldSettingType.fromValue(fieldSetting.CustomFieldControlType) == FieldSettingType.ProductSelector) && !StringUtils.isEmpty(value.Value)) {
                                layout.setIDValue(Integer.parseInt(value.Value));
                                layout.setContent(value.RadioContent, true);
                            } else
                                layout.setContent(value.Value, true);
                        }
                    }
                }
            }
        }

    }

    /**
     * Saves the same draft as the exit dialog does but leaves the screen open.
     */
    @Override
    public void onSaveData() {
        WeekDraft draft = new WeekDraft();
        List<WeeklyReportCustomFieldValue> values = buildFieldValues(null, draft);
        draft.customerData = values;
        //保存草稿
        PreferenceUtils.save("WEEKLY_CREATE", draft);
    }

    /**
     * Builds the custom field values from the form. With `in` set, fixed fields go into the
     * request and each uploaded photo of a picture field becomes its own value; with only `draft`
     * set, fixed field text is kept as plain values. Returns null when a real request has nothing
     * filled in.
     */
    private List<WeeklyReportCustomFieldValue> buildFieldValues(CreateWeeklyReportWithPhotoKeysIn in, WeekDraft draft) {
        // One pass over the fields, where index i pairs fieldSettings with fieldViews. The
        // returned list holds the non-fixed values that survive the type rules below, plus the
        // fixed ones when building a draft.
        List<WeeklyReportCustomFieldValue> values = new ArrayList<>();
        // isEmpty starts true only for a real request, so drafts always skip the final
        // nothing-filled check. Because isEmpty is tested first in that check, in.PhotoKeys is
        // never read when in is null.
        boolean isEmpty = (null != in);
        for (int i = 0; i < photoPicker.fieldSettings.size(); i++) {
            FieldSettingBase fieldSetting = photoPicker.fieldSettings.get(i);
            CustomFramLayout view = photoPicker.fieldViews.get(i);
            // Every field starts with its view's raw text as its value, before any type-specific
            // handling.
            WeeklyReportCustomFieldValue value = newWeeklyReportCustomFieldValue(fieldSetting, view.getContent());
            if (fieldSetting.IsFixed) {
                if (fieldSetting.IsRequired) {
                    // A required fixed field also switches off the final nothing-filled check.
                    isEmpty = false;
                }
                if (null != in) {
                    // Fixed fields are matched by FixedFieldName; title and content are trimmed,
                    // and photo keys accumulate across photo fields.
                    if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Title)) {
                        in.Title = view.getContent().trim();
                    } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Content)) {
                        in.Content = view.getContent().trim();
                    } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                        if (in.PhotoKeys == null) {
                            in.PhotoKeys = new ArrayList<PhotoKey>();
                        }
                        in.PhotoKeys.addAll(uploadedKeysOf(view));
                    }
                } else if (null != draft) {
                    values.add(value);
                }
                // Fixed fields never reach the type switch below.
                continue;
            }
            switch (FieldSettingType.fromValue(fieldSetting.CustomFieldControlType)) {
                case ProductSelector:
                case RadioButton:
                    // The selected ID is stored as text; an ID of 0 with an empty label means
                    // nothing was chosen, so that value is dropped.
                    value.Value = "" + view.getIDValue();
                    value.RadioContent = view.getContent();
                    if (value.Value.equals("0") && StringUtils.isEmpty(value.RadioContent)) {
                        value = null;
                    }
                    break;
                // Title labels never produce a value.
                case TitleLabel:
                    value = null;
                    break;
                case Image:
                    // Each uploaded key of the field becomes its own value, with the key as Value
                    // and its Size copied; the field's own text value is dropped.
                    for (PhotoKey key : uploadedKeysOf(view)) {
                        WeeklyReportCustomFieldValue photoValue = newWeeklyReportCustomFieldValue(fieldSetting, key.Key);
                        photoValue.Size = key.Size;
                        values.add(photoValue);
                    }
                    value = null;
                    break;
                default:
                    break;
            }
            // Remaining fields, such as text entries, are kept only when their value is non-empty.
            if (value != null && !StringUtils.isEmpty(value.Value)) {
                values.add(value);
            }
        }
        // For example, a request with no required fixed field, no values, no photo keys, and empty
        // title and content shows a toast and returns null, which submitReport treats as a stop.
        if (isEmpty && values.isEmpty() && CollectionUtils.isEmpty(in.PhotoKeys) && StringUtils.isEmpty(in.Title)
                && StringUtils.isEmpty(in.Content)) {
            ToastUtils.show("非必填项至少有一条不为空");
            return null;
        }
        return values;
    }

    /**
     * Links a value to its setting by company, control type and setting ID; Value is the given
     * text, which is either a view's content or a photo key.
     */
    private WeeklyReportCustomFieldValue newWeeklyReportCustomFieldValue(FieldSettingBase fieldSetting, String text) {
        WeeklyReportCustomFieldValue value = new WeeklyReportCustomFieldValue();
        value.CompanyID = fieldSetting.CompanyID;
        value.CustomFieldControlType = fieldSetting.CustomFieldControlType;
        value.WeeklyReportCustomFieldSettingID = fieldSetting.ID;
        value.Value = text;
        return value;
    }

    /**
     * The uploaded keys of one picture field: its tag is its index in photoCounts, whose running
     * totals give the field's slice of the uploaded keys.
     */
    private List<PhotoKey> uploadedKeysOf(CustomFramLayout view) {
        // Returns an empty list for an untagged view, for a tag outside photoCounts, or before any
        // upload has filled uploadedPhotos.
        List<PhotoKey> keys = new ArrayList<>();
        int tag = -1;
        try {
            // A missing or non-integer tag throws, the exception is swallowed, and the tag stays
            // -1.
            tag = (int) view.getTag();
        } catch (Exception e) {
        }
        List<Integer> counts = photoPicker.photoCounts;
        List<PhotoKey> uploaded = photoPicker.uploadedPhotos;
        if (tag < 0 || tag >= counts.size() || uploaded == null) {
            return keys;
        }
        // With counts [2, 2, 5], tag 0 yields keys 0 to 1, tag 1 yields none, and tag 2 yields
        // keys 2 to 4.
        int from = tag == 0 ? 0 : counts.get(tag - 1);
        // The loop also stops at uploaded.size(), so if fewer keys came back than paths were sent,
        // the slices just get shorter.
        for (int j = from; j < counts.get(tag) && j < uploaded.size(); j++) {
            keys.add(uploaded.get(j));
        }
        return keys;
    }
}
