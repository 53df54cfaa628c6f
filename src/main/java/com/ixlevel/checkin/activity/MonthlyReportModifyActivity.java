/*
 * Lets the user edit an existing monthly report and send the changes to the server. The report
 * arrives as an intent extra, and CustomFieldManager builds the form views from field settings.
 * When the views are built, the onFieldsBuilt callback fills them with the report's title,
 * content, photos and custom values. On submit, the paths from all picture groups are uploaded
 * through PhotoUploader, and the handler's reply leads to updateReport; with no paths,
 * updateReport is called directly. updateReport compares the form against the original values to
 * build add, update and delete lists, deleted photo IDs and new photo keys, then posts
 * UpdateMonthlyReport. photoCounts on the form controller is shared: submit writes it as running
 * totals, and collectValues reads it to split the uploaded photoKeys among picture groups.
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
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.entity.MonthlyReportCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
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
import com.ixlevel.checkin.vo.in.UpdateMonthlyReportIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@PageTitle("月报修改页")
public class MonthlyReportModifyActivity extends BaseActivity implements CustomFieldManager.FieldsBuiltListener {

    /**
     * An inner class pairing the custom-field values to be created with those to be changed;
     * collectValues fills one per call and updateReport copies both lists into the request.
     */
    class ValuesHolder {
        /**
         * Receives text and select values that had no stored content but now do, and one entry per
         * newly uploaded image for each Image field.
         */
        public List<MonthlyReportCustomFieldValue> addValues = new ArrayList<MonthlyReportCustomFieldValue>();
        /**
         * Receives values whose stored content was non-empty and differs from the form, provided
         * the new content is non-empty and, for radio buttons, not "0".
         */
        public List<MonthlyReportCustomFieldValue> updateValues = new ArrayList<MonthlyReportCustomFieldValue>();
    }

    private LinearLayout container;
    private Button submitButton;

    /**
     * Deserialized from the intent extra. It is the source of the original values, used both to
     * fill the form and to decide between add, update and delete. onBackPressed returns it as it
     * is.
     */
    private MonthlyReport report;
    /**
     * Rebuilt by fillFields from report.CommonPhotos; each entry keeps the server ID, URL and
     * thumbnail and is flagged isDeleteInAdapter.
     */
    public ArrayList<ModifyPhoto> photos;
    private ModifyPhoto addPhotoPlaceholder;
    /**
     * Created in loadReport. fieldSettings and fieldViews are read in parallel by the same index,
     * and the controller also holds photoGroups, photoCounts and deletedValueIds, which this
     * activity reads and writes.
     */
    private CustomFieldManager formController;
    /**
     * Keys returned by a successful upload. They are in the same order as the concatenated paths,
     * so position i inside a photoCounts range maps to the key of that group's photo.
     */
    private List<PhotoKey> photoKeys;

    /**
     * Set from the upload reply's arg1 divided by 10000, e.g. 25000 gives 2.5. It stays at its
     * last value, initially 0, when a submit has no photos to upload.
     */
    private double spaceUsage;
    /**
     * Counts the retries sent after upload failures. It is reset only in the constructor, so the
     * limit applies across every submit made in this activity instance.
     */
    private int uploadAttempts;
    /**
     * Holds the IDs that the last collectValues pass added to deletedValueIds. The next pass
     * removes them first, so repeated submits do not pile up duplicate delete IDs.
     */
    private List<Integer> collectedDeleteIds = new ArrayList<Integer>();

    /**
     * AppConfig.init runs at construction, before onCreate, because loadReport and the clean-up
     * paths use AppConfig.tempDir.
     */
    public MonthlyReportModifyActivity() {
        AppConfig.init();
        uploadAttempts = 0;
    }

    /**
     * Walks fieldSettings by index. Fixed fields are matched by FixedFieldName to the report's
     * Title, Content or CommonPhotos. Custom fields are matched by setting ID against
     * report.Values: Image-type values become camera URLs through refreshDataUrl, and the others
     * go through setContent. Does nothing when no report came with the intent.
     */
    private void fillFields() {
        if (report == null) return;
        int customFieldIndex;
        FieldSettingBase fieldSetting;

        for (int fieldIndex = 0; fieldIndex < formController.fieldSettings.size(); fieldIndex++) {
            fieldSetting = formController.fieldSettings.get(fieldIndex);
            if (fieldSetting.IsFixed) {
                if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Title)) {
                    formController.fieldViews.get(fieldIndex).setContent(report.Title, true);
                } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Content)) {
                    formController.fieldViews.get(fieldIndex).setContent(report.Content, true);
                } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                    Currency_Camera_Picture camera = (Currency_Camera_Picture) formController.fieldViews
                            .get(fieldIndex);
                    // continue skips only this field's photos; the remaining fields are still
                    // filled.
                    if (report.CommonPhotos == null) continue;
                    for (CommonPhoto photo : report.CommonPhotos) {
                        camera.refreshDataUrl(photo.Url);
                    }
                }
            } else {
                // With no stored custom values, every custom field stays as the controller built
                // it.
                if (CollectionUtils.isEmpty(report.Values)) continue;
                // The inner loop does not stop at the first match. Each matching value is applied,
                // so an Image field gets one URL per stored value, while for other types a later
                // match overwrites an earlier one.
                for (customFieldIndex = 0; customFieldIndex < report.Values.size(); customFieldIndex++) {
                    MonthlyReportCustomFieldValue value = report.Values.get(customFieldIndex);
                    if (value.MonthlyReportCustomFieldSettingID == fieldSetting.ID) {
                        if (FieldSettingType.fromValue(fieldSetting.CustomFieldControlType) != FieldSettingType.Image) {
                            formController.fieldViews.get(fieldIndex).setContent(value.Value, true);
                        } else {
                            Currency_Camera_Picture camera = (Currency_Camera_Picture) formController.fieldViews
                                    .get(fieldIndex);
                            camera.refreshDataUrl(value.Value);
                        }
                    }
                }
            }
        }
        // photos is rebuilt on every call, so repeated callbacks do not append to an old list.
        photos = new ArrayList<>();
        if (report.CommonPhotos != null && report.CommonPhotos.size() != 0) {
            for (CommonPhoto photo : report.CommonPhotos) {
                ModifyPhoto modifyPhoto = new ModifyPhoto();
                modifyPhoto.Url = photo.Url;
                modifyPhoto.Thumbnail = photo.Thumbnail;
                modifyPhoto.ID = photo.ID;
                modifyPhoto.isDeleteInAdapter = true;
                photos.add(modifyPhoto);
            }
        }
        // basePhotos is a copy that gets the add placeholder appended while there are fewer than
        // 15 photos: 14 photos give 15 entries, 15 photos give 15 with no placeholder.
        ArrayList<ModifyPhoto> basePhotos = new ArrayList<>();
        basePhotos.addAll(photos);
        if (basePhotos.size() < 15) {
            basePhotos.add(addPhotoPlaceholder);
        }
    }

    /**
     * bindViews must run first, because loadReport hands the bound container to
     * CustomFieldManager.
     */
    private void setupViews() {
        bindViews();
        loadReport();
    }

    private void loadReport() {
        Intent intent = getIntent();
        // The key "Daily_Report_Detail" is also used by updateReport to read the ID and by both
        // result paths, so the caller receives the report under the same name.
        report = (MonthlyReport) intent.getSerializableExtra("Daily_Report_Detail");
        getHostActivity();

        // Field views are built into the container, and AppConfig.tempDir is passed as the
        // controller's working directory for files.
        formController = new CustomFieldManager(container, this, false, AppConfig.tempDir, 2);
        // The listener is registered before the settings load, so the built callback that triggers
        // fillFields reaches this activity.
        formController.setFormListener(this);
        formController.loadFieldSettings();
        // The temp folder is emptied on entry, and again on a successful update and on back, so
        // leftover files from earlier sessions do not mix with this edit.
        FileUtils.clearFolder(AppConfig.tempDir);
    }

    private void bindViews() {
        submitButton = (Button) findViewById(R.id.btn_submit);
        container = (LinearLayout) findViewById(R.id.report_container);
    }

    private void onBackClick() {
        onBackPressed();
    }

    /**
     * Stops when the controller reports the form invalid. It concatenates the paths of every
     * picture group and records cumulative counts. For groups with 2, 0 and 3 paths, photoCounts
     * becomes [2, 2, 5] and the third group owns keys 2 to 4.
     */
    private void submit() {
        if (formController.isInvalid()) return;

        ArrayList<String> photoPaths = new ArrayList<>();
        // running total of photo paths after each picture group
        formController.photoCounts = new ArrayList<Integer>();
        for (int i = 0; i < formController.photoGroups.size(); ++i) {
            photoPaths.addAll(formController.photoGroups.get(i).getPaths());
            formController.photoCounts.add(photoPaths.size());
        }
        // The loading dialog is shown before either branch; the upload handler or the request's
        // onFinish dismisses it.
        showLoading();
        // With no paths, every photoCounts entry is 0, so collectValues never indexes photoKeys on
        // this path.
        if (!photoPaths.isEmpty()) {
            PhotoUploader.getInstance().upload(photoPaths, uploadHandler, UploadConfig.DEFAULT);
        } else {
            updateReport();
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it binds to that thread's looper and the upload result is handled there.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            dismissLoadingDialog();
            // On success, obj carries the uploaded PhotoKey list in path order, and arg1 is scaled
            // into spaceUsage before the update request starts.
            if (message.what == PhotoUploader.SUCCESS_CODE) {
                photoKeys = (List<PhotoKey>) message.obj;
                spaceUsage = message.arg1 / 10000d;
                updateReport();
            } else if (message.what == PhotoUploader.FAILURE_CODE) {
                // Up to three retries are sent; once uploadAttempts reaches 3, the failure toast
                // is shown and no request is made.
                if (uploadAttempts >= 3) {
                    ToastUtils.showToast(R.string.upload_photo_failure_tip);
                    dismissLoadingDialog();
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                // photoCounts is recomputed the same way submit does it, so the slices in
                // collectValues match the retried upload's key order.
                formController.photoCounts = new ArrayList<Integer>();
                for (int i = 0; i < formController.photoGroups.size(); ++i) {
                    paths.addAll(formController.photoGroups.get(i).getPaths());
                    formController.photoCounts.add(paths.size());
                }
                showLoading();
                if (!paths.isEmpty()) {
                    PhotoUploader.getInstance().upload(paths, uploadHandler, UploadConfig.DEFAULT);
                    // The counter rises only when a retry is actually sent.
                    ++uploadAttempts;
                }
            }
        }
    };

    // stays true while every field is left empty
    boolean inputValid = true;

    /**
     * Builds the update request. It collects IDs of common photos and of custom values that the
     * controller marks deleted, gathers added and changed values through collectValues, and posts
     * the result. When collectValues rejects the form, it dismisses the loading dialog and returns
     * without sending.
     */
    private void updateReport() {
        final UpdateMonthlyReportIn vo = new UpdateMonthlyReportIn();
        Intent receivedIntent = getIntent();
        // Re-reads the same intent extra as report; only its ID is used, for the request.
        MonthlyReport receivedReport = (MonthlyReport) receivedIntent.getSerializableExtra("Daily_Report_Detail");
        ArrayList<Integer> deletedPhotoIds = new ArrayList<Integer>();
        if (!CollectionUtils.isEmpty(report.CommonPhotos)) {
            for (int i = 0; i < report.CommonPhotos.size(); i++) {
                CommonPhoto photo = report.CommonPhotos.get(i);
                // A common photo counts as deleted when the controller reports its URL deleted;
                // its server ID is then sent.
                if (formController.isDeleted(photo.Url)) {
                    deletedPhotoIds.add(photo.ID);
                }
            }
        }
        ArrayList<Integer> deletedCustomPhotoIds = new ArrayList<Integer>();
        if (!CollectionUtils.isEmpty(report.Values)) {
            for (int i = 0; i < report.Values.size(); i++) {
                MonthlyReportCustomFieldValue value = report.Values.get(i);
                // Only stored values with control type 5 are checked by their Value against the
                // controller's deleted set.
                if (value.CustomFieldControlType == 5) {
                    if (formController.isDeleted(value.Value)) {
                        deletedCustomPhotoIds.add(value.ID);
                    }
                }
            }
        }
        vo.DeletedPhotosIDs = deletedPhotoIds;
        vo.DeletedCustomPhotosIDs = deletedCustomPhotoIds;
        // vo is non-null here, so collectValues also writes the title, content and added photo
        // keys into it.
        ValuesHolder holder = collectValues(vo, null);
        if (holder == null) {
            dismissLoadingDialog();
            return;
        }
        vo.AddValues = holder.addValues;
        vo.UpdateValues = holder.updateValues;
        // This list includes any IDs that collectValues just added for custom values the user
        // cleared.
        vo.DeleteValues = formController.deletedValueIds;
        vo.setID(receivedReport.ID);
        vo.setSpaceUsage(spaceUsage);

        // The anonymous TypeToken subclass keeps the generic type BaseObjRV<MonthlyReport> so the
        // response callback can deserialize into it.
        Type type = new TypeToken<BaseObjRV<MonthlyReport>>() {
        }.getType();

        DailyReportApi.post("UpdateMonthlyReport", vo, new ResponseCallback<BaseObjRV<MonthlyReport>>(type) {
            @Override
            public void onSuccess(BaseObjRV<MonthlyReport> result) {
                // Only a result of "ok" closes the page. Any other result is shown as a toast and
                // the form stays open for another submit.
                if ("ok".equals(result.getResult())) {
                    MonthlyReport resultReport = result.Obj;
                    ToastUtils.showToast(R.string.update_success);
                    Intent data = new Intent();
                    // The report returned by the server, not the one received, goes back to the
                    // caller.
                    data.putExtra("Daily_Report_Detail", resultReport);
                    setResult(RESULT_OK, data);
                    FileUtils.clearFolder(AppConfig.tempDir);
                    finish();
                } else {
                    ToastUtils.showToast(result.getResult());
                }
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }


    /**
     * Makes one pass over the field settings. Fixed fields write the title, content and this
     * group's photo keys into vo. Custom fields are compared with the stored report.Values to
     * produce adds, updates or deletes. Returns null after a toast when nothing was entered or
     * when all fields are empty; otherwise returns the filled holder.
     */
    private ValuesHolder collectValues(UpdateMonthlyReportIn vo, DrDraft draft) {
        FieldSettingBase fieldSetting;
        MonthlyReportCustomFieldValue newValue;
        int photoCount = 0;
        ValuesHolder holder = new ValuesHolder();

        // Each call starts clean: inputValid is re-armed, and the deletes added by the previous
        // pass are taken back, so a retry after a failed request does not send them twice.
        inputValid = true;
        formController.deletedValueIds.removeAll(collectedDeleteIds);
        collectedDeleteIds.clear();
        // Cleared by any required fixed field, by any custom value left equal to its stored value,
        // and by any Image field holding URLs.
        boolean isAllEmpty = true;
        for (int fieldIndex = 0; fieldIndex < formController.fieldSettings.size(); fieldIndex++) {
            newValue = new MonthlyReportCustomFieldValue();
            fieldSetting = formController.fieldSettings.get(fieldIndex);
            // Stays -1 when the camera has no usable Integer tag, and then no photo keys or image
            // values are collected for that field.
            int indexOfPhoto = -1;

            boolean needAdd = false;
            boolean needUpdate = false;

            if (fieldSetting.IsFixed) { // 固定字段
                if (fieldSetting.IsRequired) {
                    isAllEmpty = false;
                }
                // Without a request object, fixed fields are skipped entirely and only custom
                // fields are compared.
                if (vo == null) continue;
                if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Title)) {
                    String title = formController.fieldViews.get(fieldIndex).getContent().trim();
                    if (!StringUtils.isEmpty(title)) {
                        // inputValid turns false as soon as any field has trimmed content, which
                        // lets the pass through the first check at the end.
                        inputValid = false;
                    }
                    vo.setTitle(title);
                } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Content)) {
                    if (!StringUtils.isEmpty(formController.fieldViews.get(fieldIndex).getContent().trim())) {
                        inputValid = false;
                    }
                    vo.setContent(formController.fieldViews.get(fieldIndex).getContent().trim());
                } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                    Currency_Camera_Picture camera = (Currency_Camera_Picture) formController.fieldViews
                            .get(fieldIndex);
                    if (!camera.isNull()) inputValid = false;
                    // The total URL count of the fixed photo view, both existing and new, used
                    // only in the final emptiness check.
                    photoCount = camera.getUrls().size();
                    try {
                        // The tag holds this view's index into photoGroups and photoCounts. A
                        // missing or non-Integer tag throws on the cast or unboxing, which is
                        // caught and leaves -1.
                        indexOfPhoto = (Integer) camera.getTag();
                    } catch (Exception ignore) {
                    }
                    if (vo.AddedPhotoKeys == null) {
                        vo.AddedPhotoKeys = new ArrayList<>();
                    }
                    // Takes this group's slice of photoKeys, from photoCounts[index-1] up to
                    // photoCounts[index]. With [2, 2, 5], index 2 adds keys 2, 3 and 4, and index
                    // 1 adds none.
                    if (indexOfPhoto > 0) {
                        if (formController.photoCounts.get(indexOfPhoto) - formController.photoCounts.get(indexOfPhoto
                                - 1) > 0) {
                            for (int i = formController.photoCounts.get(indexOfPhoto - 1); i < formController.photoCounts
                                    .get(indexOfPhoto); i++) {
                                vo.AddedPhotoKeys.add(photoKeys.get(i));
                            }
                        }
                    } else if (indexOfPhoto == 0) {
                        if (formController.photoCounts.get(indexOfPhoto) > 0) {
                            for (int i = 0; i < formController.photoCounts.get(indexOfPhoto); i++) {
                                vo.AddedPhotoKeys.add(photoKeys.get(i));
                            }
                        }
                    }
                }
            } else { // 自定义字段
                // The identity fields are set before the type switch, so an add or update built
                // below already names its setting, company and report.
                newValue.CompanyID = fieldSetting.CompanyID;
                newValue.CustomFieldControlType = fieldSetting.CustomFieldControlType;
                newValue.MonthlyReportCustomFieldSettingID = fieldSetting.ID;
                newValue.MonthlyReportID = report.ID;
                switch (FieldSettingType.fromValue(fieldSetting.CustomFieldControlType)) {
                    case NumberInput:
                    case SinglelineTextInput:
                        CurrencyTextView singleTextInput = (CurrencyTextView) formController.fieldViews
                                .get(fieldIndex);
                        if (!StringUtils.isEmpty(singleTextInput.getContent().trim())) {
                            inputValid = false;
                        }
                        // The first stored value with this setting ID decides: empty stored and
                        // non-empty input means add; non-empty stored that differs, including a
                        // cleared input, means update; anything else, including both empty, only
                        // clears isAllEmpty.
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int i = 0; i < report.Values.size(); i++) {
                                MonthlyReportCustomFieldValue value = report.Values.get(i);
                                if (value.MonthlyReportCustomFieldSettingID == fieldSetting.ID) {
                                    // The stored row ID is copied so the server can tell which
                                    // value an update or delete refers to.
                                    newValue.ID = value.ID;
                                    if (StringUtils.isEmpty(value.Value) && !StringUtils.isEmpty(singleTextInput
                                            .getContent())) {
                                        needAdd = true;
                                        break;
                                    } else if (!StringUtils.isEmpty(value.Value) && !value.Value.equals(singleTextInput.getContent())) {
                                        needUpdate = true;
                                        break;
                                    } else {
                                        isAllEmpty = false;
                                        break;
                                    }
                                } else if (i == report.Values.size() - 1) {
                                    if (!StringUtils.isEmpty(singleTextInput.getContent())) {
                                        needAdd = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(singleTextInput.getContent())) {
                                needAdd = true;
                            }
                        }
                        if (needAdd || needUpdate) {
                            // The untrimmed content is sent, although emptiness was tested on
                            // trimmed text for inputValid.
                            newValue.Value = singleTextInput.getContent();
                            break;
                        } else {
                            // A null newValue makes the step after the switch add nothing for this
                            // field.
                            newValue = null;
                            break;
                        }
                    // Same add and update rules as single-line input, read from the multi-line
                    // view.
                    case MultilineTextInput:
                        CurrencyMoreLineTextView multiTextInput = (CurrencyMoreLineTextView) formController.fieldViews
                                .get(fieldIndex);
                        if (!StringUtils.isEmpty(multiTextInput.getContent().trim())) {
                            inputValid = false;
                        }
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int i = 0; i < report.Values.size(); i++) {
                                MonthlyReportCustomFieldValue value = report.Values.get(i);
                                if (value.MonthlyReportCustomFieldSettingID == fieldSetting.ID) {
                                    //存在时做修改判断
                                    newValue.ID = value.ID;
                                    if (StringUtils.isEmpty(value.Value) && !StringUtils.isEmpty(multiTextInput
                                            .getContent())) {
                                        needAdd = true;
                                        break;
                                    } else if (!StringUtils.isEmpty(value.Value) && !value.Value.equals(multiTextInput.getContent())) {
                                        needUpdate = true;
                                        break;
                                    } else {
                                        isAllEmpty = false;
                                        break;
                                    }
                                } else if (i == report.Values.size() - 1) {
                                    if (!StringUtils.isEmpty(multiTextInput.getContent())) {
                                        needAdd = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(multiTextInput.getContent())) {
                                needAdd = true;
                            }
                        }
                        if (needAdd || needUpdate) {
                            newValue.Value = multiTextInput.getContent();
                            break;
                        } else {
                            newValue = null;
                            break;
                        }
                    case Time:
                    case PeriodOfTime:
                        Currency_Select_one_View timeInput = (Currency_Select_one_View) formController.fieldViews
                                .get(fieldIndex);
                        // Time values are checked for emptiness without trimming, unlike the text
                        // inputs.
                        if (!StringUtils.isEmpty(timeInput.getContent())) {
                            inputValid = false;
                        }
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int i = 0; i < report.Values.size(); i++) {
                                MonthlyReportCustomFieldValue value = report.Values.get(i);
                                if (value.MonthlyReportCustomFieldSettingID == fieldSetting.ID) {
                                    newValue.ID = value.ID;
                                    if (StringUtils.isEmpty(value.Value) && !StringUtils.isEmpty(timeInput
                                            .getContent())) {
                                        needAdd = true;
                                        break;
                                    } else if (!StringUtils.isEmpty(value.Value) && !value.Value.equals(timeInput.getContent())) {
                                        needUpdate = true;
                                        break;
                                    } else {
                                        isAllEmpty = false;
                                        break;
                                    }
                                } else if (i == report.Values.size() - 1) {
                                    if (!StringUtils.isEmpty(timeInput.getContent())) {
                                        needAdd = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(timeInput.getContent())) {
                                needAdd = true;
                            }
                        }
                        if (needAdd || needUpdate) {
                            newValue.Value = timeInput.getContent();
                            break;
                        } else {
                            newValue = null;
                            break;
                        }
                    // Changes are detected by comparing the displayed content, but the value sent
                    // is the selected ID as a string.
                    case ProductSelector:
                        Currency_Select_one_View prductInput = (Currency_Select_one_View) formController.fieldViews
                                .get(fieldIndex);
                        if (!StringUtils.isEmpty(prductInput.getContent().trim())) {
                            inputValid = false;
                        }
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int i = 0; i < report.Values.size(); i++) {
                                MonthlyReportCustomFieldValue value = report.Values.get(i);
                                if (value.MonthlyReportCustomFieldSettingID == fieldSetting.ID) {
                                    //存在
                                    newValue.ID = value.ID;
                                    if (StringUtils.isEmpty(value.Value) && !StringUtils.isEmpty(prductInput
                                            .getContent())) {
                                        //value值为空,说明之前没有值,如果现在有值,就做add
                                        needAdd = true;
                                        break;
                                    } else if (!StringUtils.isEmpty(value.Value) && !value.Value.equals(prductInput.getContent())) {
                                        //修改时,value值不为空,说明之前有值,如果现在和之前不一样,就做修改
                                        needUpdate = true;
                                        break;
                                    } else {
                                        isAllEmpty = false;
                                        break;
                                    }
                                } else if (i == report.Values.size() - 1) {//该月报为新增自定义字段 不存在表里
                                    if (!StringUtils.isEmpty(prductInput.getContent())) {
                                        needAdd = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(prductInput.getContent())) {
                                needAdd = true;
                            }
                        }
                        if (needAdd || needUpdate) {
                            // Concatenating with "" turns the ID into the string Value.
                            newValue.Value = "" + prductInput.getIDValue();
                            break;
                        } else {
                            newValue = null;
                            break;
                        }
                    // Follows the product selector's rules: content is compared, and the ID is
                    // sent.
                    case RadioButton:
                        Currency_Select_one_View radioButtonInput = (Currency_Select_one_View) formController.fieldViews
                                .get(fieldIndex);
                        if (!StringUtils.isEmpty(radioButtonInput.getContent().trim())) {
                            inputValid = false;
                        }
                        if (!CollectionUtils.isEmpty(report.Values)) {
                            for (int i = 0; i < report.Values.size(); i++) {
                                MonthlyReportCustomFieldValue value = report.Values.get(i);
                                if (value.MonthlyReportCustomFieldSettingID == fieldSetting.ID) {
                                    //存在
                                    newValue.ID = value.ID;
                                    if (StringUtils.isEmpty(value.Value) && !StringUtils.isEmpty(radioButtonInput
                                            .getContent())) {
                                        //value值为空,说明之前没有值,如果现在有值,就做add
                                        needAdd = true;
                                        break;
                                    } else if (!StringUtils.isEmpty(value.Value) && !value.Value.equals(radioButtonInput.getContent())) {
                                        //修改时,value值不为空,说明之前有值,如果现在和之前不一样,就做修改
                                        needUpdate = true;
                                        break;
                                    } else {
                                        isAllEmpty = false;
                                        break;
                                    }
                                } else if (i == report.Values.size() - 1) {//该月报为新增自定义字段 不存在表里
                                    if (!StringUtils.isEmpty(radioButtonInput.getContent())) {
                                        needAdd = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(radioButtonInput.getContent())) {
                                needAdd = true;
                            }
                        }
                        if (needAdd || needUpdate) {
                            newValue.Value = "" + radioButtonInput.getIDValue();
                            break;
                        } else {
                            newValue = null;
                            break;
                        }
                    // Each key in this group's slice of photoKeys becomes its own add value
                    // carrying Key and Size. needAdd stays false, so the common step after the
                    // switch skips the placeholder newValue.
                    case Image:
                        Currency_Camera_Picture camera = (Currency_Camera_Picture) formController.fieldViews
                                .get(fieldIndex);
                        if (!camera.isNull()) inputValid = false;
                        if (camera.getUrls().size() > 0) {
                            isAllEmpty = false;
                        }
                        try {
                            indexOfPhoto = (Integer) camera.getTag();
                        } catch (Exception ignore) {
                        }
                        // Guards against an empty photoCounts list, such as a form with no picture
                        // groups, before any index is read.
                        if (formController.photoCounts.size() > 0) {
                            if (indexOfPhoto > 0) {
                                if (formController.photoCounts.get(indexOfPhoto) - formController.photoCounts
                                        .get(indexOfPhoto - 1) > 0) {
                                    for (int i = formController.photoCounts.get(indexOfPhoto - 1); i < formController
                                            .photoCounts.get(indexOfPhoto); i++) {
                                        MonthlyReportCustomFieldValue customfieldvalue = new MonthlyReportCustomFieldValue();
                                        customfieldvalue.CompanyID = fieldSetting.CompanyID;
                                        customfieldvalue.CustomFieldControlType = fieldSetting.CustomFieldControlType;
                                        customfieldvalue.MonthlyReportCustomFieldSettingID = fieldSetting.ID;
                                        customfieldvalue.Value = photoKeys.get(i).Key;
                                        customfieldvalue.Size = photoKeys.get(i).Size;
                                        holder.addValues.add(customfieldvalue);
                                    }
                                }
                            } else if (indexOfPhoto == 0) {
                                if (formController.photoCounts.get(indexOfPhoto) > 0) {
                                    for (int i = 0; i < formController.photoCounts.get(indexOfPhoto); i++) {
                                        MonthlyReportCustomFieldValue customfieldvalue = new MonthlyReportCustomFieldValue();
                                        customfieldvalue.CompanyID = fieldSetting.CompanyID;
                                        customfieldvalue.CustomFieldControlType = fieldSetting.CustomFieldControlType;
                                        customfieldvalue.MonthlyReportCustomFieldSettingID = fieldSetting.ID;
                                        customfieldvalue.Value = photoKeys.get(i).Key;
                                        customfieldvalue.Size = photoKeys.get(i).Size;
                                        holder.addValues.add(customfieldvalue);
                                    }
                                }
                            }
                        }
                        break;
                    // Title labels carry no value, so nothing is sent for them.
                    case TitleLabel:
                        newValue = null;
                        break;
                    default:
                        break;
                }
                // An add is sent only with non-empty content.
                if (needAdd && newValue != null && !StringUtils.isEmpty(newValue.Value)) {
                    holder.addValues.add(newValue);
                } else if (needUpdate) {
                    if (StringUtils.isEmpty(newValue.Value) || (FieldSettingType.RadioButton == FieldSettingType
                            .fromValue(fieldSetting.CustomFieldControlType) && newValue.Value.equals("0"))) {
                        for (int i = 0; i < report.Values.size(); i++) {
                            MonthlyReportCustomFieldValue value = report.Values.get(i);
                            if (value.MonthlyReportCustomFieldSettingID == fieldSetting.ID) {
                                formController.deletedValueIds.add(value.ID);
                                collectedDeleteIds.add(value.ID);
                                break;
                            }
                        }
                    } else {
                        holder.updateValues.add(newValue);
                    }
                }
            }
        }
        // Still true means no field had content, so the user is asked to fill something in.
        if (inputValid) {
            ToastUtils.showToast("请填写内容！");
            return null;
        }
        // Rejects the form when nothing cleared isAllEmpty and no values, photo keys, fixed
        // photos, title or content are present.
        if (isAllEmpty && holder.addValues.size() == 0 && holder.updateValues.size() == 0 && CollectionUtils.isEmpty
                (vo.AddedPhotoKeys) && photoCount == 0 && StringUtils.isEmpty(vo.Title) && StringUtils.isEmpty(vo
                .Content)) {
            ToastUtils.showToast("非必填项至少有一条不为空");
            return null;
        } else {
            return holder;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the form as it was.
        if (Activity.RESULT_OK != resultCode) return;
        formController.setActivityResult(requestCode, data);
        formController.dispatchResult();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("Daily_Report_Detail", report);
        setResult(RESULT_OK, data);
        FileUtils.clearFolder(AppConfig.tempDir);
        finish();
    }

    /**
     * Dispatches by view ID: the back button goes through onBackPressed, and the submit button
     * starts the photo upload and update chain.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackClick();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_report_modify);
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFieldsBuilt() {
        fillFields();
    }
}
