/*
 * Edits an existing weekly report passed in the intent extra "Daily_Report_Detail" and saves the
 * changes with the "UpdateWeeklyReport" request. CustomFieldManager builds the form into the
 * container and then calls onFieldsBuilt, which fills the views from the report; the manager's
 * fieldSettings and fieldViews are read in parallel by index throughout. On submit, the local
 * paths of every photo group are gathered, with cumulative counts kept in photoCounts, and
 * uploaded; uiHandler receives the uploaded keys before submitUpdate runs, and with no local paths
 * submitUpdate runs at once. submitUpdate compares the form with the original report to build
 * deleted photo IDs and added, updated and deleted custom values, while buildValues returns null
 * to stop the save when its emptiness checks fail. Whether the report is saved or the user backs
 * out, the activity returns a report with RESULT_OK and empties the cache directory.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.DrDraft;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.ModifyPhoto;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.entity.WeeklyReportCustomFieldValue;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.view.custom.CurrencyMoreLineTextView;
import com.ixlevel.checkin.view.custom.CurrencyTextView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.Currency_Select_one_View;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.UpdateWeeklyReportIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for changing a saved weekly report; it also receives form-built callbacks from
 * CustomFieldManager.
 */
@PageTitle(value = "周报修改页")
public class WeeklyReportModifyActivity extends BaseActivity implements CustomFieldManager.FieldsBuiltListener {

    {
        // Instance initializer: it runs when the activity object is constructed, before onCreate,
        // so ensureLoaded has been called before loadReport reads AppConfig.cacheDir.
        AppConfig.ensureLoaded();
    }

    /**
     * Owns the dynamic form. Its fieldSettings and fieldViews lists line up by index, and this
     * class also reads and writes its photoGroups, photoCounts and deletedValueIds.
     */
    private CustomFieldManager formManager;
    private LinearLayout container;
    private Button submitButton;

    private ModifyPhoto addButtonPhoto;//添加图片按钮的占位项 [最大 15张]

    /**
     * Keys returned by a successful upload, in the same order as the uploaded paths; buildValues
     * slices this list using the cumulative counts in formManager.photoCounts. It stays unset when
     * submit finds no paths to upload.
     */
    private List<PhotoKey> photoKeys;

    //上传占用空间
    private double spaceUsage;

    /**
     * Rebuilt by fillFromReport from the report's CommonPhotos, with each entry marked
     * isDeleteInAdapter; it is empty when the report has no common photos.
     */
    public ArrayList<ModifyPhoto> photos;

    /**
     * The report received in the intent extra. When it is null, fillFromReport does nothing and
     * submitUpdate returns without sending.
     */
    private WeeklyReport report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because findViews looks up submit_button and
        // container in it and findViewById returns null before setContentView.
        setContentView(R.layout.activity_currency_reports_map);
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initialize() {
        // Views are found first because loadReport hands container to CustomFieldManager.
        findViews();
        loadReport();
    }

    private void loadReport() {
        // Read before the form manager is created, so report is already available when
        // onFieldsBuilt calls fillFromReport.
        report = (WeeklyReport) getIntent().getSerializableExtra("Daily_Report_Detail");
        getHostActivity();
        formManager = new CustomFieldManager(container, this, false, AppConfig.cacheDir, 1);
        // The listener is registered before loadFieldSettings so that onFieldsBuilt reaches this
        // activity however soon the fields are built.
        formManager.setFormListener(this);
        formManager.loadFieldSettings();
        FileUtils.clearDir(AppConfig.cacheDir);
    }

    private void findViews() {
        submitButton = (Button) findViewById(R.id.submit_button);
        container = (LinearLayout) findViewById(R.id.container);
    }

    private void goBack() {
        onBackPressed();
    }

    private void submit() {
        // Validation is delegated to formManager.isInvalid; when it reports a problem, nothing is
        // uploaded or sent.
        if (formManager.isInvalid()) return;
        ArrayList<String> paths = new ArrayList<>();
        // photoCounts holds cumulative totals, one per photo group. Example: groups holding 2, 0
        // and 3 paths give 5 paths and photoCounts [2, 2, 5], so group k owns the upload keys from
        // photoCounts[k-1] (or 0 for k = 0) up to photoCounts[k].
        formManager.photoCounts = new ArrayList<>();
        for (int i = 0; i < formManager.photoGroups.size(); i++) {
            paths.addAll(formManager.photoGroups.get(i).getPaths());
            formManager.photoCounts.add(paths.size());
        }
        showLoading();
        // With no local photos, the upload and the handler are skipped, so photoKeys and
        // spaceUsage keep their current values (null and 0 on a first submit).
        if (!paths.isEmpty()) {
            // The upload result comes back to uiHandler as a message, not to this method.
            PhotoUploader.getInstance().upload(paths, uiHandler, UploadConfig.DEFAULT_CONFIG);
        } else {
            submitUpdate();
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main thread's looper and PhotoUploader results are handled there. Every message
     * first dismisses the loading dialog.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                // On success, obj carries the PhotoKey list and arg1 the space used, scaled down
                // by 10000: an arg1 of 25000 gives a spaceUsage of 2.5. The save request then
                // starts.
                photoKeys = (List<PhotoKey>) msg.obj;
                spaceUsage = msg.arg1 / 10000d;
                submitUpdate();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                // uploadAttempts counts retries for this activity instance and is raised only when
                // a retry actually starts. At 0, 1 and 2 a retry is sent; at 3 the toast is shown.
                // So one upload is followed by at most three retries.
                if (uploadAttempts >= 3) {//3次失败
                    ToastUtils.show(R.string.device_memory_full_please_reduce_consumption);
                    dismissLoadingDialog();
                } else {
                    // paths and photoCounts are rebuilt from the current photo groups exactly as
                    // in submit, so the cumulative counts match the keys the retry will return.
                    ArrayList<String> paths = new ArrayList<>();
                    formManager.photoCounts = new ArrayList<>();
                    for (int i = 0; i < formManager.photoGroups.size(); i++) {
                        paths.addAll(formManager.photoGroups.get(i).getPaths());
                        formManager.photoCounts.add(paths.size());
                    }
                    if (!paths.isEmpty()) {
                        PhotoUploader.getInstance().upload(paths, uiHandler, UploadConfig.DEFAULT_CONFIG);
                        uploadAttempts++;
                    }
                }
            }

        }
    };

    /**
     * Starts at 0 and is read only by the failure branch of uiHandler.
     */
    private int uploadAttempts;

    /**
     * Result of buildValues: the custom field values to create and the values to change, copied
     * into AddValues and UpdateValues of the request.
     */
    class ValueChanges {
        public List<WeeklyReportCustomFieldValue> addValues = new ArrayList<WeeklyReportCustomFieldValue>();//新增的values
        public List<WeeklyReportCustomFieldValue> updateValues = new ArrayList<WeeklyReportCustomFieldValue>();//更新的values
    }

    /**
     * Stays true only while every inspected field is blank. buildValues resets it and clears it at
     * the first field with content, and a value still true at the end blocks the save.
     */
    boolean allFieldsFilled = true;//所有字段都为空则不能提交报告

    /**
     * Builds the update request from the form and the original report, then posts it. It must run
     * after any upload has finished, because buildValues reads photoKeys and photoCounts.
     */
    private void submitUpdate() {
        UpdateWeeklyReportIn in = new UpdateWeeklyReportIn();

        ArrayList<Integer> deleteIds = new ArrayList<>();
        if (report == null)
            return;
        // Each original common photo whose Url the form manager reports as deleted adds its ID to
        // DeletedPhotosIDs.
        if (!CollectionUtils.isEmpty(report.CommonPhotos)) {
            for (int i = 0; i < report.CommonPhotos.size(); i++) {
                CommonPhoto photo = report.CommonPhotos.get(i);
                if (formManager.isDeleted(photo.Url))//本地图片被删除
                    deleteIds.add(photo.ID);
            }
        }
        ArrayList<Integer> defualtPhotoIds = new ArrayList<>();
        // Only original custom values whose CustomFieldControlType is 5 are checked, using their
        // Value as the key passed to isDeleted; matching values go to DeletedCustomPhotosIDs.
        if (!CollectionUtils.isEmpty(report.Values)) {
            for (int i = 0; i < report.Values.size(); i++) {
                WeeklyReportCustomFieldValue value = report.Values.get(i);
                if (value.CustomFieldControlType == 5)
                    if (formManager.isDeleted(value.Value))//本地图片被删除
                        defualtPhotoIds.add(value.ID);
            }
        }

        in.DeletedPhotosIDs = deleteIds;//删除的附加图片ID集合
        in.DeletedCustomPhotosIDs = defualtPhotoIds;//删除的自定义图片ID集合

        // No draft is passed. A null result means buildValues rejected the form and has already
        // shown a toast, so the dialog is closed and nothing is sent.
        ValueChanges changes = buildValues(in, null);

        if (changes == null) {
            dismissLoadingDialog();
            return;
        }
        in.AddValues = changes.addValues;//新增的values
        in.UpdateValues = changes.updateValues;//更新的values
        // Read after buildValues, because that call may append the IDs of cleared fields to
        // deletedValueIds.
        in.DeleteValues = formManager.deletedValueIds;

        // The extra is read again into a local variable that shadows the field; only its ID goes
        // into the request.
        WeeklyReport report = (WeeklyReport) getIntent().getSerializableExtra("Daily_Report_Detail");
        in.setID(report.ID);
        // Zero unless a successful upload has set it in uiHandler.
        in.setSpaceUsage(spaceUsage);
        // TypeToken captures the generic BaseObjRV<WeeklyReport> type so the response callback can
        // deserialize the reply into it.
        Type type = new TypeToken<BaseObjRV<WeeklyReport>>() {
        }.getType();
        DailyReportApi.post("UpdateWeeklyReport", in, new ResponseCallback<BaseObjRV<WeeklyReport>>(type) {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseObjRV<WeeklyReport> obj) {
                // Only the result string "ok" counts as saved. Any other result string is shown as
                // a toast, and the activity stays open.
                if ("ok".equals(obj.getResult())) {
                    WeeklyReport report = obj.Obj;
                    ToastUtils.show(R.string.save_ok);
                    Intent intent = new Intent();
                    // The report returned by the server, not the original one, goes back to the
                    // caller, and the cache directory is emptied before the activity finishes.
                    intent.putExtra("Daily_Report_Detail", report);
                    setResult(Activity.RESULT_OK, intent);
                    FileUtils.clearDir(AppConfig.cacheDir);
                    finish();
                } else {
                    ToastUtils.show(obj.getResult());
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in onStart.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are passed on. setActivityResult must come before dispatchResult,
        // which takes no arguments and so works from what the manager was given.
        if (Activity.RESULT_OK != resultCode) return;
        formManager.setActivityResult(requestCode, data);
        formManager.dispatchResult();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("Daily_Report_Detail", report);
        setResult(Activity.RESULT_OK, intent);
        FileUtils.clearDir(AppConfig.cacheDir);
        finish();
    }

    public void onClick(View view) {
        // Handles the back image and the submit button; clicks from any other view ID are ignored.
        switch (view.getId()) {
            case R.id.back_img:
                goBack();
                break;
            case R.id.submit_button:
                submit();
                break;
        }
    }

    @Override
    public void onFieldsBuilt() {
        fillFromReport();
    }

    /**
     * Copies the original report into the form. Fixed Title, Content and Photo fields are matched
     * by FixedFieldName, and custom fields by comparing each value's
     * WeeklyReportCustomFieldSettingID with the setting's ID. fieldViews.get(i) is the view for
     * fieldSettings.get(i).
     */
    private void fillFromReport() {
        if (report != null) {
            for (int i = 0; i < formManager.fieldSettings.size(); i++) {
                FieldSettingBase setting = formManager.fieldSettings.get(i);
                if (setting.IsFixed) {
                    if (setting.FixedFieldName.equals(FieldSettingBase.Title)) {
                        formManager.fieldViews.get(i).setContent(report.Title, true);
                    } else if (setting.FixedFieldName.equals(FieldSettingBase.Content)) {
                        formManager.fieldViews.get(i).setContent(report.Content, true);
                    } else if (setting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                        // The view of the fixed photo field is cast to Currency_Camera_Picture and
                        // gets one refreshDataUrl call per common photo Url.
                        Currency_Camera_Picture pv = (Currency_Camera_Picture) formManager.fieldViews.get(i);
                        if (report.CommonPhotos != null)
                            for (CommonPhoto commonPhoto : report.CommonPhotos) {
                                pv.refreshDataUrl(commonPhoto.Url);
                            }
                    }
                } else {
                    if (CollectionUtils.isEmpty(report.Values))
                        continue;
                    // Every original value with this setting ID is applied. Image settings get one
                    // refreshDataUrl call per value, so several values add several pictures; other
                    // types call setContent, so the last matching value wins.
                    for (int j = 0; j < report.Values.size(); j++) {
                        WeeklyReportCustomFieldValue value = report.Values.get(j);
                        if (value.WeeklyReportCustomFieldSettingID == setting.ID)
                            if (FieldSettingType.fromValue(setting.CustomFieldControlType) != FieldSettingType.Image)
                                formManager.fieldViews.get(i).setContent(value.Value, true);
                            else {
                                ((Currency_Camera_Picture) formManager.fieldViews.get(i)).refreshDataUrl(value.Value);
                            }
                    }
                }
            }

            // Rebuilt on every call, copying the Url, Thumbnail and ID of each common photo.
            photos = new ArrayList<>();
            if (report.CommonPhotos != null && report.CommonPhotos.size() != 0) {
                for (CommonPhoto photo : report.CommonPhotos)//初始化已有的图片
                {
                    ModifyPhoto modifyPhoto = new ModifyPhoto();
                    modifyPhoto.Url = photo.Url;
                    modifyPhoto.Thumbnail = photo.Thumbnail;
                    modifyPhoto.ID = photo.ID;
                    modifyPhoto.isDeleteInAdapter = true;
                    photos.add(modifyPhoto);
                }
            }

            ArrayList<ModifyPhoto> lists = new ArrayList<>();
            lists.addAll(photos);
            if (lists.size() < 15)
                lists.add(addButtonPhoto);//加入可添加按钮

        }

    }

    /**
     * Walks every field setting and compares its current content with the original report. A
     * custom value is added when there is no original with content and the new content is not
     * blank. It is updated when it differs from the original, and deleted when changed to blank.
     * Keys for newly uploaded photos are taken from photoKeys by group. The method also sets
     * allFieldsFilled, and returns null after showing a toast when the form counts as empty.
     */
    private ValueChanges buildValues(UpdateWeeklyReportIn in, DrDraft draft) {

        ValueChanges changes = new ValueChanges();
        //所有字段设置为空
        allFieldsFilled = true;

        //没有必填字段且没有保留原有内容
        boolean hasNotEmptyField = true;
        //固定图片字段中的图片数量
        int photoCount = 0;

        // hasNotEmptyField starts true and turns false when a fixed field is required, when a
        // custom field keeps an unchanged original value, or when an image field holds pictures;
        // it matters only in the first emptiness check at the end.
        for (int i = 0; i < formManager.fieldSettings.size(); i++) {

            FieldSettingBase setting = formManager.fieldSettings.get(i);

            if (setting.IsFixed)//固定字段
            {
                // Any required fixed field clears hasNotEmptyField, which turns off the first
                // emptiness check at the end.
                if (setting.IsRequired) //存在不可以为空的字段
                    hasNotEmptyField = false;

                // With no request object, fixed fields only affect hasNotEmptyField; their content
                // is never read.
                if (in == null)
                    continue;

                if (setting.FixedFieldName.equals(FieldSettingBase.Title)) {
                    // The title is trimmed before both the emptiness test and the request, so a
                    // title of only whitespace is sent as an empty string.
                    String title = formManager.fieldViews.get(i).getContent().trim();
                    if (!StringUtils.isBlank(title))
                        allFieldsFilled = false;
                    in.setTitle(title);
                }
                else if (setting.FixedFieldName.equals(FieldSettingBase.Content)) {
                    if (!StringUtils.isBlank(formManager.fieldViews.get(i).getContent().trim()))
                        allFieldsFilled = false;
                    in.setContent(formManager.fieldViews.get(i).getContent().trim());
                }
                else if (setting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                    Currency_Camera_Picture cm = (Currency_Camera_Picture) formManager.fieldViews.get(i);
                    // allFieldsFilled is cleared according to getCount, while photoCount, which is
                    // used in the final check, is the size of getUrls.
                    if (cm.getCount() != 0)//有新加图片
                        allFieldsFilled = false;
                    photoCount = cm.getUrls().size();
                    // tag 为该图片控件在上传分组中的序号，取不到时为 -1
                    int ffff = -1;
                    // A missing tag, or one that is not an Integer, makes the cast or the unboxing
                    // throw; the exception is swallowed and ffff stays -1, so no photo keys are
                    // added for this field.
                    try {
                        ffff = (Integer) cm.getTag();
                    } catch (Exception e) {
                    }
                    if (in.AddedPhotoKeys == null)
                        in.AddedPhotoKeys = new ArrayList<>();
                    // Worked example with photoCounts [2, 2, 5]: tag 2 adds photoKeys 2, 3 and 4;
                    // tag 1 adds nothing because 2 - 2 is 0; tag 0 adds keys 0 and 1.
                    if (ffff > 0) {
                        if (formManager.photoCounts.get(ffff) - formManager.photoCounts.get(ffff - 1) > 0) // 有新增
                            for (int j = formManager.photoCounts.get(ffff - 1); j < formManager.photoCounts.get(ffff); j++)//添加新的key/SIze
                            {
                                in.AddedPhotoKeys.add(photoKeys.get(j));
                            }
                    } else {
                        if (ffff == 0 && formManager.photoCounts.get(ffff) > 0)
                            for (int j = 0; j < formManager.photoCounts.get(ffff); j++)
                                in.AddedPhotoKeys.add(photoKeys.get(j));
                    }
                }
            } else {//非固定字段
                // A request value is prepared for every custom field, but it is sent only if the
                // comparison below marks it as new or modified. Image fields instead send separate
                // values built from photoKeys.
                WeeklyReportCustomFieldValue value = new WeeklyReportCustomFieldValue();
                value.CompanyID = setting.CompanyID;
                value.CustomFieldControlType = setting.CustomFieldControlType;
                value.WeeklyReportCustomFieldSettingID = setting.ID;
                value.WeeklyReportID = report.ID;

                // gotValue marks a value to add; hasModified marks one to update or delete.
                boolean hasModified = false;
                boolean gotValue = false;

                switch (FieldSettingType.fromValue(setting.CustomFieldControlType)) {
                    case ProductSelector:
                    case RadioButton:
                        // For selectors the value sent is the view's ID value as a string, while
                        // emptiness and change are judged on getContent.
                        Currency_Select_one_View radioView = (Currency_Select_one_View) formManager.fieldViews.get(i);
                        if (!StringUtils.isBlank(radioView.getContent().trim())) {
                            allFieldsFilled = false;
                        }
                        value.Value = "" + radioView.getIDValue();
                        // Searches the original values for this setting. Entries that don't match
                        // are skipped, and reaching the last entry without a match sets gotValue
                        // from whether the view has content. On a match the original ID is reused:
                        // a blank original with new content is an addition, a different original
                        // is a modification, and anything else counts as unchanged and clears
                        // hasNotEmptyField. Example: "abc" changed to "abd" is a modification.
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int j = 0; j < report.Values.size(); j++) {
                                WeeklyReportCustomFieldValue temp = report.Values.get(j);
                                if (temp.WeeklyReportCustomFieldSettingID != setting.ID) {
                                    if (j == report.Values.size() - 1) {
                                        if (StringUtils.isBlank(radioView.getContent())) {
                                            gotValue = false;
                                        } else {
                                            gotValue = true;
                                        }
                                    }
                                    continue;
                                }
                                value.ID = temp.ID;
                                if (StringUtils.isBlank(temp.Value) && !StringUtils.isBlank(radioView.getContent())) {
                                    gotValue = true;
                                    break;
                                }
                                if (temp.Value != null && !temp.Value.equals(radioView.getContent())) {
                                    hasModified = true;
                                    break;
                                }
                                hasNotEmptyField = false;
                                break;
                            }
                        } else {
                            // With no original values at all, content that isn't blank is an
                            // addition, and nothing can be a modification.
                            if (StringUtils.isBlank(radioView.getContent())) {
                                gotValue = false;
                                hasModified = false;
                            } else {
                                gotValue = true;
                                hasModified = false;
                            }
                        }
                        break;
                    // NumberInput, SinglelineTextInput and MultilineTextInput follow the selector
                    // pattern, but they send the untrimmed getContent itself as the value.
                    case NumberInput:
                        CurrencyTextView numberView = (CurrencyTextView) formManager.fieldViews.get(i);
                        if (!StringUtils.isBlank(numberView.getContent().trim())) {
                            allFieldsFilled = false;
                        }
                        value.Value = numberView.getContent();
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int j = 0; j < report.Values.size(); j++) {
                                WeeklyReportCustomFieldValue temp = report.Values.get(j);
                                if (temp.WeeklyReportCustomFieldSettingID != setting.ID) {
                                    if (j == report.Values.size() - 1) {
                                        if (StringUtils.isBlank(numberView.getContent())) {
                                            gotValue = false;
                                        } else {
                                            gotValue = true;
                                        }
                                    }
                                    continue;
                                }
                                value.ID = temp.ID;
                                if (StringUtils.isBlank(temp.Value) && !StringUtils.isBlank(numberView.getContent())) {
                                    gotValue = true;
                                    break;
                                }
                                if (temp.Value != null && !temp.Value.equals(numberView.getContent())) {
                                    hasModified = true;
                                    break;
                                }
                                hasNotEmptyField = false;
                                break;
                            }
                        } else {
                            if (StringUtils.isBlank(numberView.getContent())) {
                                gotValue = false;
                                hasModified = false;
                            } else {
                                gotValue = true;
                                hasModified = false;
                            }
                        }
                        break;
                    case SinglelineTextInput:
                        CurrencyTextView siView = (CurrencyTextView) formManager.fieldViews.get(i);
                        if (!StringUtils.isBlank(siView.getContent().trim())) {
                            allFieldsFilled = false;
                        }
                        value.Value = siView.getContent();
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int j = 0; j < report.Values.size(); j++) {
                                WeeklyReportCustomFieldValue temp = report.Values.get(j);
                                if (temp.WeeklyReportCustomFieldSettingID != setting.ID) {
                                    if (j == report.Values.size() - 1) {
                                        if (StringUtils.isBlank(siView.getContent())) {
                                            gotValue = false;
                                        } else {
                                            gotValue = true;
                                        }
                                    }
                                    continue;
                                }
                                value.ID = temp.ID;
                                if (StringUtils.isBlank(temp.Value) && !StringUtils.isBlank(siView.getContent())) {
                                    gotValue = true;
                                    break;
                                }
                                if (temp.Value != null && !temp.Value.equals(siView.getContent())) {
                                    hasModified = true;
                                    break;
                                }
                                hasNotEmptyField = false;
                                break;
                            }
                        } else {
                            if (StringUtils.isBlank(siView.getContent())) {
                                gotValue = false;
                                hasModified = false;
                            } else {
                                gotValue = true;
                                hasModified = false;
                            }
                        }

                        break;
                    case MultilineTextInput:
                        // Multiline fields are cast to CurrencyMoreLineTextView, while the two
                        // single-line types use CurrencyTextView.
                        CurrencyMoreLineTextView mlView = (CurrencyMoreLineTextView) formManager.fieldViews.get(i);
                        if (!StringUtils.isBlank(mlView.getContent().trim())) {
                            allFieldsFilled = false;
                        }
                        value.Value = mlView.getContent();
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int j = 0; j < report.Values.size(); j++) {
                                WeeklyReportCustomFieldValue temp = report.Values.get(j);
                                if (temp.WeeklyReportCustomFieldSettingID != setting.ID) {
                                    if (j == report.Values.size() - 1) {
                                        if (StringUtils.isBlank(mlView.getContent())) {
                                            gotValue = false;
                                        } else {
                                            gotValue = true;
                                        }
                                    }
                                    continue;
                                }
                                value.ID = temp.ID;
                                if (StringUtils.isBlank(temp.Value) && !StringUtils.isBlank(mlView.getContent())) {
                                    gotValue = true;
                                    break;
                                }
                                if (temp.Value != null && !temp.Value.equals(mlView.getContent())) {
                                    hasModified = true;
                                    break;
                                }
                                hasNotEmptyField = false;
                                break;
                            }
                        } else {
                            if (StringUtils.isBlank(mlView.getContent())) {
                                gotValue = false;
                                hasModified = false;
                            } else {
                                gotValue = true;
                                hasModified = false;
                            }
                        }
                        break;
                    case Time:
                        // Time and PeriodOfTime use Currency_Select_one_View like the selectors,
                        // but they send getContent and test it for blank without trimming.
                        final Currency_Select_one_View timeView = (Currency_Select_one_View) formManager.fieldViews.get(i);
                        if (!StringUtils.isBlank(timeView.getContent())) {
                            allFieldsFilled = false;
                        }
                        value.Value = timeView.getContent();
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int j = 0; j < report.Values.size(); j++) {
                                WeeklyReportCustomFieldValue temp = report.Values.get(j);
                                if (temp.WeeklyReportCustomFieldSettingID != setting.ID) {
                                    if (j == report.Values.size() - 1) {
                                        if (StringUtils.isBlank(timeView.getContent())) {
                                            gotValue = false;
                                        } else {
                                            gotValue = true;
                                        }
                                    }
                                    continue;
                                }
                                value.ID = temp.ID;
                                if (StringUtils.isBlank(temp.Value) && !StringUtils.isBlank(timeView.getContent())) {
                                    gotValue = true;
                                    break;
                                }
                                if (temp.Value != null && !temp.Value.equals(timeView.getContent())) {
                                    hasModified = true;
                                    break;
                                }
                                hasNotEmptyField = false;
                                break;
                            }
                        } else {
                            if (StringUtils.isBlank(timeView.getContent())) {
                                gotValue = false;
                                hasModified = false;
                            } else {
                                gotValue = true;
                                hasModified = false;
                            }
                        }
                        break;
                    case PeriodOfTime:
                        final Currency_Select_one_View p_timeView = (Currency_Select_one_View) formManager.fieldViews.get(i);
                        if (!StringUtils.isBlank(p_timeView.getContent())) {
                            allFieldsFilled = false;
                        }
                        value.Value = p_timeView.getContent();
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int j = 0; j < report.Values.size(); j++) {
                                WeeklyReportCustomFieldValue temp = report.Values.get(j);
                                if (temp.WeeklyReportCustomFieldSettingID != setting.ID) {
                                    if (j == report.Values.size() - 1) {
                                        if (StringUtils.isBlank(p_timeView.getContent())) {
                                            gotValue = false;
                                        } else {
                                            gotValue = true;
                                        }
                                    }
                                    continue;
                                }
                                value.ID = temp.ID;
                                if (StringUtils.isBlank(temp.Value) && !StringUtils.isBlank(p_timeView.getContent())) {
                                    gotValue = true;
                                    break;
                                }
                                if (temp.Value != null && !temp.Value.equals(p_timeView.getContent())) {
                                    hasModified = true;
                                    break;
                                }
                                hasNotEmptyField = false;
                                break;
                            }
                        } else {
                            if (StringUtils.isBlank(p_timeView.getContent())) {
                                gotValue = false;
                                hasModified = false;
                            } else {
                                gotValue = true;
                                hasModified = false;
                            }
                        }
                        break;

                    // Image fields never set gotValue or hasModified, so the prepared value is
                    // dropped. Each uploaded key in this field's group becomes its own added
                    // value, carrying the key and its Size but no WeeklyReportID.
                    case Image:
                        Currency_Camera_Picture camera = (Currency_Camera_Picture) formManager.fieldViews.get(i);
                        if (!camera.isNull())//有数据
                            allFieldsFilled = false;

                        // Any picture in the view, old or new, clears hasNotEmptyField.
                        if (camera.getUrls().size() > 0) {//有图片数量
                            hasNotEmptyField = false;
                        }
                        // tag 为该图片控件在上传分组中的序号，取不到时为 -1
                        int value2 = -1;
                        try {
                            value2 = (Integer) camera.getTag();
                        } catch (Exception e) {
                        }
                        // Uses the same group slicing as the fixed photo field, guarded by
                        // photoCounts not being empty; a tag of -1 adds nothing.
                        if (formManager.photoCounts.size() > 0)
                            if (value2 > 0) {
                                if (formManager.photoCounts.get(value2) - formManager.photoCounts.get(value2 - 1) > 0) // 有新增
                                    for (int j = formManager.photoCounts.get(value2 - 1); j < formManager.photoCounts.get(value2); j++) {
                                        WeeklyReportCustomFieldValue weeklyReportCustomFieldValue = new WeeklyReportCustomFieldValue();
                                        weeklyReportCustomFieldValue.CompanyID = setting.CompanyID;
                                        weeklyReportCustomFieldValue.CustomFieldControlType = setting.CustomFieldControlType;
                                        weeklyReportCustomFieldValue.WeeklyReportCustomFieldSettingID = setting.ID;
                                        weeklyReportCustomFieldValue.Value = photoKeys.get(j).Key;
                                        weeklyReportCustomFieldValue.Size = photoKeys.get(j).Size;
                                        changes.addValues.add(weeklyReportCustomFieldValue);
                                    }
                            } else if (value2 == 0 && formManager.photoCounts.get(value2) > 0) {
                                for (int j = 0; j < formManager.photoCounts.get(value2); j++) {
                                    WeeklyReportCustomFieldValue weeklyReportCustomFieldValue = new WeeklyReportCustomFieldValue();
                                    weeklyReportCustomFieldValue.CompanyID = setting.CompanyID;
                                    weeklyReportCustomFieldValue.CustomFieldControlType = setting.CustomFieldControlType;
                                    weeklyReportCustomFieldValue.WeeklyReportCustomFieldSettingID = setting.ID;
                                    weeklyReportCustomFieldValue.Value = photoKeys.get(j).Key;
                                    weeklyReportCustomFieldValue.Size = photoKeys.get(j).Size;
                                    changes.addValues.add(weeklyReportCustomFieldValue);
                                }
                            }
                        break;
                }

                //加入新增列表
                if (gotValue && value != null && !StringUtils.isBlank(value.Value))
                    changes.addValues.add(value);
                else if (hasModified)//加入修改列表
                {
                    // A modified value is updated when it is not blank, unless it is a RadioButton
                    // or ProductSelector value equal to "0". Example: a text field changed from
                    // "abc" to "" fails the first test, so the first original value with this
                    // setting ID is queued in deletedValueIds, which submitUpdate sends as
                    // DeleteValues.
                    if (!StringUtils.isBlank(value.Value) && !((FieldSettingType.RadioButton == FieldSettingType.fromValue(setting.CustomFieldControlType) || FieldSettingType.ProductSelector == FieldSettingType.fromValue(setting.CustomFieldControlType)) && value.Value.equals("0")))
                        changes.updateValues.add(value);
                    else {
                        for (int j = 0; j < report.Values.size(); j++) {
                            WeeklyReportCustomFieldValue temp = report.Values.get(j);
                            if (temp.WeeklyReportCustomFieldSettingID != setting.ID)
                                continue;
                            else {
                                formManager.deletedValueIds.add(temp.ID);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Rejects a form that has no required fixed field and no unchanged or pictured custom
        // field, has nothing to add, update or attach, and has a blank title and content; the
        // toast asks that at least one optional field be filled.
        if (hasNotEmptyField && changes.addValues.size() == 0 && changes.updateValues.size() == 0 &&
                (CollectionUtils.isEmpty(in.AddedPhotoKeys)) && photoCount == 0 &&
                StringUtils.isBlank(in.Title) && StringUtils.isBlank(in.Content))
        {
            ToastUtils.show("非必填项至少有一条不为空");
            return null;
        } else if (allFieldsFilled) {
            // Otherwise, a form whose every inspected field is empty is still rejected, and the
            // toast asks for content.
            ToastUtils.show("请填写内容！");
            return null;
        }

        // Non-null only when both checks pass; the caller copies the lists into the request.
        return changes;
    }
}
