/*
 * Builds a configurable daily-report form, restores any saved draft into it, and submits it with
 * its photos. A CustomFieldManager loads field settings into the content layout and calls back
 * onFieldsBuilt, where draft values are matched to fields by setting ID. Submitting first uploads
 * every photo group's paths in one batch and records cumulative per-group counts in photoCounts.
 * The upload handler then stores the returned keys in photoKeys and calls uploadDailyReport.
 * buildFieldValues reads the form either into a request for submission or into a draft for saving,
 * slicing photoKeys by each picture view's tag with photoCounts. Drafts are kept under the
 * DR_DRAFT preference and are cleared, with the photo directory, on successful submission or on
 * discard.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoAdapter;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.DailyReportCustomFieldValue;
import com.ixlevel.checkin.entity.DrDraft;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PhotoKey;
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
import com.ixlevel.checkin.view.custom.CurrencyMoreLineTextView;
import com.ixlevel.checkin.view.custom.CurrencyTextView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.vo.CustomFields;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.CreateDailyReportWithPhotoKeysIn;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Form版本的日报写入页面
 */
public class WriteDailyReportActivity extends BaseNewActivity implements CustomFieldManager.FieldsBuiltListener,
        Currency_Camera_Picture.OnSaveDataListener {

    private ApiClient apiClient;
    private LinearLayout contentLayout;
    private Employee employee;
    private CustomFieldManager reportForm;
    /**
     * Keys from the last successful upload, in the order of the concatenated paths, so group n's
     * keys lie between photoCounts[n-1] and photoCounts[n].
     */
    private List<PhotoKey> photoKeys;
    /**
     * Running totals of photos per group, rebuilt on each submit; for example groups of 2, 0 and 3
     * photos give [2, 2, 5].
     */
    private List<Integer> photoCounts;
    /**
     * Accumulates upload size as msg.arg1 / 10000 and is sent as SpaceUsage with the report.
     */
    private double spaceUsage;
    /**
     * Counts failed photo uploads; the handler stops retrying once it reaches 3.
     */
    private int uploadRetryCount;

    public WriteDailyReportActivity() {
        apiClient = ApiClient.getInstance();
        photoKeys = new ArrayList<>();
        photoCounts = new ArrayList<>();
        spaceUsage = 0;
        uploadRetryCount = 0;
        //如果没有路径要先初始化全局路径
        AppConfig.init();
    }

    private void init() {
        initViews();
        // initViews must run first, because the form manager is given contentLayout.
        initForm();
    }

    private void initForm() {
        getHostActivity();
        reportForm = new CustomFieldManager(contentLayout, this, false, AppConfig.photoDir, 0);
        reportForm.setFormListener(this);
        reportForm.setSaveDataListener(this);
        // Starts building the fields; onFieldsBuilt, registered above through setFormListener,
        // restores the draft once they exist.
        reportForm.loadFieldSettings();
    }

    private void initViews() {
        getHostActivity();
        OpenCameraOrAlbumUtil oc = new OpenCameraOrAlbumUtil(this);

        contentLayout = (LinearLayout) findViewById(R.id.manager_form);
        // Its name is later copied onto the report returned by the server.
        employee = PreferenceUtils.get("EmployeeInfo", Employee.class);
        CustomFields customFields = PreferenceUtils.get("CustomFields", CustomFields.class);
        PhotoAdapter pa = new PhotoAdapter(this, AppConfig.photoDir);
    }

    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                // Keys arrive in path order and are indexed through photoCounts by
                // buildFieldValues and fillFixedField.
                photoKeys = (List<PhotoKey>) msg.obj;
                // For example, arg1 of 25000 adds 2.5.
                spaceUsage += ((double) msg.arg1) / 10000;
                uploadDailyReport();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                // At most 3 retries, each uploading every photo of the form again so the keys line
                // up with photoCounts. The loading indicator has already been hidden above.
                if (uploadRetryCount < 3) {
                    uploadRetryCount++;
                    submitReport();
                } else {
                    ToastUtils.show(R.string.alert_photo_upload_fail);
                }
            }
        }
    };

    /**
     * 提交按钮的方法
     */
    private void submitReport() {
        // Returns before showLoading, so an invalid form leaves no loading indicator on screen.
        if (reportForm.isInvalid()) {
            return;
        }
        showLoading();
        //上传图片
        ArrayList<String> paths = new ArrayList<String>();
        // Each entry is the total number of paths after adding group i, not that group's own
        // count.
        photoCounts = new ArrayList<Integer>();
        for (int i = 0; i < reportForm.photoGroups.size(); i++) {
            paths.addAll(reportForm.photoGroups.get(i).getPaths());
            photoCounts.add(paths.size());
        }
        // Without photos the upload step is skipped; photoCounts then holds only zeros, so no keys
        // are sliced.
        if (!paths.isEmpty()) {
            PhotoUploader pu = PhotoUploader.getInstance();
            pu.upload(paths, uploadHandler, UploadConfig.DEFAULT);
        } else {
            uploadDailyReport();
        }
    }

    private void confirmExit() {
        new AlertDialog.Builder(this).setTitle(R.string.f_exit).setMessage(R.string.alert_contact_exist)
                .setPositiveButton(R.string.save_draft, (dialogInterface, i) -> {
                    DrDraft dr = new DrDraft();
                    // Passing no request selects draft mode, in which fixed fields are stored as
                    // plain values.
                    dr.customerData = buildFieldValues(null, dr);
                    PreferenceUtils.put("DR_DRAFT", dr);
                    dialogInterface.dismiss();
                    finish();
                }).setNegativeButton(R.string.discard, (dialog1, which1) -> {
            PreferenceUtils.remove("DR_DRAFT");
            // Discarding also deletes the photos taken for this form.
            FileUtils.delete(AppConfig.photoDir);
            dialog1.dismiss();
            finish();
        }).show();
    }

    protected void uploadDailyReport() {
        CreateDailyReportWithPhotoKeysIn in = new CreateDailyReportWithPhotoKeysIn();
        //另外再做判断
        List<DailyReportCustomFieldValue> values = buildFieldValues(in, null);
        in.Values = values;
        // A null result means buildFieldValues has already shown its toast.
        if (values == null) {
            hideLoading();
            return;
        }
        // Rejects a report that has no custom values, no title, no content and no photo keys.
        if (CollectionUtils.isEmpty(values) && StringUtils.isBlank(in.Title)
                && StringUtils.isBlank(in.Content) && CollectionUtils.isEmpty(in.PhotoKeys)) {
            ToastUtils.show("请填写内容！");
            hideLoading();
            return;
        }
        in.SpaceUsage = spaceUsage;
        // A TypeToken keeps the generic BaseObjRV<DailyReport> type for response parsing.
        Type type = new TypeToken<BaseObjRV<DailyReport>>() {
        }.getType();
        apiClient.postAttendance("CreateDailyReportWithPhotoKeys", in, new ResponseCallback<BaseObjRV<DailyReport>>(type) {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseObjRV<DailyReport> dailyReportBaseObjRV) {
                //请求成功后再进行进一步处理
                FileUtils.delete(AppConfig.photoDir);
                PreferenceUtils.remove("DR_DRAFT");

                // When Obj is non-null, the employee name is set on it before it is returned to
                // the caller.
                if (dailyReportBaseObjRV.Obj != null) {
                    dailyReportBaseObjRV.Obj.EmployeeName = employee.getName();
                }
                Intent intent = new Intent();
                intent.putExtra("Extra_Daily_Report", dailyReportBaseObjRV.Obj);
                ToastUtils.show(R.string.tips_report_success);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or album results are ignored.
        if (RESULT_OK != resultCode) {
            return;
        }
        System.out.println("------------run--movve--");
        // The result is stored first and then dispatched to the field views.
        reportForm.setActivityResult(requestCode, data);
        reportForm.dispatchResult();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }


    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back) {
            this.onBackPressed();
        } else if (id == R.id.tb_save) {
            submitReport();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    @Override
    public void onSaveData() {
        DrDraft dr = new DrDraft();
        // Saves the same draft snapshot as the exit dialog does, without leaving the screen; it is
        // called through the save listener registered in initForm.
        dr.customerData = buildFieldValues(null, dr);
        PreferenceUtils.put("DR_DRAFT", dr);
    }

    @Override
    public void onFieldsBuilt() {
        // A missing draft or empty draft data leaves every field at its default.
        DrDraft dr = PreferenceUtils.get("DR_DRAFT", DrDraft.class);
        // fieldSettings and fieldViews are parallel lists, paired by index.
        for (int i = 0; i < reportForm.fieldSettings.size(); i++) {
            CustomFramLayout fv = reportForm.fieldViews.get(i);
            FieldSettingBase fs = reportForm.fieldSettings.get(i);
            if (dr != null && dr.customerData != null) {
                for (int j = 0; j < dr.customerData.size(); j++) {
                    DailyReportCustomFieldValue value = dr.customerData.get(j);
                    // Draft values are matched to fields by setting ID; a field with no view is
                    // skipped.
                    if (fv != null && value.DailyReportCustomFieldSettingID == fs.ID) {
                        // For selectors, Value holds the selected ID as text and RadioContent
                        // holds the shown label, so "7" restores ID 7 together with its saved
                        // label.
                        if ((FieldSettingType.fromValue(fs.CustomFieldControlType) == FieldSettingType.RadioButton
                                || FieldSettingType.fromValue(fs.CustomFieldControlType) == FieldSettingType.ProductSelector)
                                && !StringUtils.isBlank(value.Value)) {
                            fv.setIDValue(Integer.parseInt(value.Value));
                            fv.setContent(value.RadioContent, true);
                        } else {
                            fv.setContent(value.Value, true);
                        }
                    }
                }
            }
        }
    }

    private List<DailyReportCustomFieldValue> buildFieldValues(CreateDailyReportWithPhotoKeysIn in, DrDraft dr) {
        List<DailyReportCustomFieldValue> values = new ArrayList<>();
        // True only in submission mode, and any required fixed field clears it, which limits the
        // final emptiness check to forms without required fixed fields.
        boolean isEmpty = (null != in);
        for (int i = 0; i < reportForm.fieldSettings.size(); i++) {
            FieldSettingBase fieldSetting = reportForm.fieldSettings.get(i);
            DailyReportCustomFieldValue value = new DailyReportCustomFieldValue();
            value.CompanyID = fieldSetting.CompanyID;
            value.CustomFieldControlType = fieldSetting.CustomFieldControlType;
            value.DailyReportCustomFieldSettingID = fieldSetting.ID;
            int fieldControlType = fieldSetting.CustomFieldControlType;
            if (fieldSetting.IsFixed) {
                if (fieldSetting.IsRequired) {
                    isEmpty = false;
                }
                // In submission mode fixed fields go to the request's own fields; in draft mode
                // they are kept as ordinary values, even when blank.
                if (null != in) {
                    fillFixedField(fieldSetting.FixedFieldName, in, reportForm.fieldViews.get(i), fieldSetting);
                } else if (null != dr) {
                    value.Value = reportForm.fieldViews.get(i).getContent();
                    values.add(value);
                }
            } else {
                // Each control type is read through its own view class, so the cast must match the
                // control type configured for the field.
                switch (FieldSettingType.fromValue(fieldControlType)) {
                    case NumberInput://数字输入
                        value.Value = ((CurrencyTextView) reportForm.fieldViews.get(i)).getContent();
                        break;
                    case SinglelineTextInput:
                        value.Value = ((CurrencyTextView) reportForm.fieldViews.get(i)).getContent();
                        break;
                    case MultilineTextInput:
                        value.Value = ((CurrencyMoreLineTextView) reportForm.fieldViews.get(i)).getContent();
                        break;
                    case Time:
                        value.Value = ((Currency_Select_one_View) reportForm.fieldViews.get(i)).getContent();
                        break;
                    case PeriodOfTime:
                        value.Value = ((Currency_Select_one_View) reportForm.fieldViews.get(i)).getContent();
                        break;
                    case ProductSelector:
                    case RadioButton:
                        value.Value = "" + ((Currency_Select_one_View) reportForm.fieldViews.get(i)).getIDValue();
                        value.RadioContent = ((Currency_Select_one_View) reportForm.fieldViews.get(i)).getContent();
                        // 未选择任何项时不提交
                        if (value.Value.equals("0") && StringUtils.isBlank(value.RadioContent)
                                || StringUtils.isBlank(value.Value)) {
                            // Reached when the ID is 0 with no label, or when the ID text is
                            // blank, since && binds tighter than ||.
                            value = null;
                        }
                        break;
                    case TitleLabel:
                        value = null;
                        break;
                    // Unlisted types read nothing from their view, and the new value is added only
                    // if it passes the non-blank check below; the position of default among the
                    // labels does not affect matching.
                    default:
                        break;
                    case Image:
                        // 每张已上传图片各占一条值
                        Currency_Camera_Picture cam_Camera_Picture = (Currency_Camera_Picture) reportForm.fieldViews.get(i);
                        int tag = -1;
                        try {
                            // The tag holds the picture view's group index; a missing or
                            // non-integer tag leaves -1, so no keys are taken.
                            tag = (int) cam_Camera_Picture.getTag();
                        } catch (Exception e) {
                        }
                        // Keys must cover every counted photo: with [2, 2, 5] at least 5 keys are
                        // needed. In draft mode before any upload photoCounts is empty, so images
                        // are skipped.
                        if (photoCounts.size() > 0 && photoKeys.size() >= photoCounts.get(photoCounts.size() - 1)) {
                            if (tag > 0) {
                                // With [2, 2, 5], tag 2 takes keys 2 to 4, while tag 1 spans 2 - 2
                                // = 0 photos and adds nothing.
                                if (photoCounts.get(tag) - photoCounts.get(tag - 1) > 0) {
                                    for (int j = photoCounts.get(tag - 1); j < photoCounts.get(tag); j++) {
                                        DailyReportCustomFieldValue valueTemp = new DailyReportCustomFieldValue();
                                        valueTemp.CompanyID = fieldSetting.CompanyID;
                                        valueTemp.CustomFieldControlType = fieldSetting.CustomFieldControlType;
                                        valueTemp.DailyReportCustomFieldSettingID = fieldSetting.ID;
                                        valueTemp.Value = photoKeys.get(j).Key;
                                        valueTemp.Size = photoKeys.get(j).Size;
                                        values.add(valueTemp);
                                    }
                                }
                            } else if (tag == 0) {
                                // The first group starts at key 0 and runs up to photoCounts[0].
                                if (photoCounts.get(tag) > 0) {
                                    for (int j = 0; j < photoCounts.get(tag); j++) {
                                        DailyReportCustomFieldValue valueTemp = new DailyReportCustomFieldValue();
                                        valueTemp.CompanyID = fieldSetting.CompanyID;
                                        valueTemp.CustomFieldControlType = fieldSetting.CustomFieldControlType;
                                        valueTemp.DailyReportCustomFieldSettingID = fieldSetting.ID;
                                        valueTemp.Value = photoKeys.get(j).Key;
                                        valueTemp.Size = photoKeys.get(j).Size;
                                        values.add(valueTemp);
                                    }
                                }
                            }
                        }
                        // Each photo already has its own entry, so the template value is
                        // discarded.
                        value = null;
                        break;
                }
                // Blank values are dropped, so empty optional fields are not sent.
                if (value != null && !StringUtils.isBlank(value.Value)) {
                    values.add(value);//更新value值不为空情况下才添加值
                }
            }
        }
        // Applies only in submission mode; in draft mode isEmpty is false, so the short-circuit
        // never reaches in.PhotoKeys on a null request.
        if (isEmpty && values.size() == 0 && CollectionUtils.isEmpty(in.PhotoKeys) && StringUtils.isBlank(in.Title)
                && StringUtils.isBlank(in.getContent())) {
            ToastUtils.show("非必填项至少有一条不为空");
            return null;
        }
        return values;
    }

    private void fillFixedField(String fixedFieldName, CreateDailyReportWithPhotoKeysIn in, CustomFramLayout formItem,
                                FieldSettingBase setting) {
        // Names other than the Title, Content and Photo constants write nothing to the request.
        if (fixedFieldName.equals(FieldSettingBase.Title)) {
            in.setTitle(formItem.getContent().trim());
        } else if (fixedFieldName.equals(FieldSettingBase.Content)) {
            in.setContent(formItem.getContent().trim());
        }
        /**Photo里面的图片处理一下*/
        else if (fixedFieldName.equals(FieldSettingBase.Photo)) {
            Currency_Camera_Picture cam_Camera_Picture = (Currency_Camera_Picture) formItem;

            int tag = -1;
            try {
                tag = (int) cam_Camera_Picture.getTag();
            } catch (Exception e) {
            }
            // The list is created even when no keys are added, so the later checks see an empty
            // list.
            if (in.PhotoKeys == null) {
                in.PhotoKeys = new ArrayList<PhotoKey>();
            }
            // Uses the same slicing as image fields, with the tag also bounded by the number of
            // groups.
            if (tag > 0 && tag < photoCounts.size()) {
                if (photoCounts.get(tag) - photoCounts.get(tag - 1) > 0) {
                    for (int i = photoCounts.get(tag - 1); i < photoCounts.get(tag); i++) {
                        in.PhotoKeys.add(photoKeys.get(i));
                    }
                }
            } else if (tag == 0) {
                if (photoCounts.get(tag) > 0) {
                    for (int i = 0; i < photoCounts.get(tag); i++) {
                        in.PhotoKeys.add(photoKeys.get(i));
                    }
                }
            }
        }
    }
}
