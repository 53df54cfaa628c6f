/*
 * Lets the user edit an existing daily report that arrives as the "Extra_Daily_Report" intent
 * extra, on a form whose fields CustomFieldManager builds inside photoContainer. Once the fields
 * are built, onFieldsBuilt fills them from the report. On submit, local photos from every photo
 * group are uploaded first, and uploadHandler then calls submitToServer. Without local photos,
 * submitToServer runs at once. submitToServer lists the removed photos, lets buildValues sort the
 * custom fields into added, updated and deleted values, and sends the request. requestCallback
 * returns the server's updated report to the caller and finishes the activity.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.checkin.net.NetCallback;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.DailyReportCustomFieldValue;
import com.ixlevel.checkin.entity.DrDraft;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.ModifyPhoto;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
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
import com.ixlevel.checkin.vo.in.UpdateDailyReportRV;
import com.ixlevel.checkin.vo.out.UpdateDailyReportIN;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit page for a single daily report; it implements FieldsBuiltListener so that filling the form
 * waits until the fields have been built.
 */
@PageTitle("修改日报页")
public class UpdateDailyReportActivity extends BaseActivity implements CustomFieldManager.FieldsBuiltListener {

    /**
     * Container handed to CustomFieldManager, which builds every field view inside it.
     */
    private LinearLayout photoContainer;
    private Button submitButton;

    /**
     * Read from the intent in setupForm; it is the baseline that edited values are compared
     * against, and onBackPressed hands it back unchanged.
     */
    private DailyReport dailyReport;//选择的日报对象

    /**
     * Rebuilt by fillForm from the report's CommonPhotos, each entry flagged isDeleteInAdapter.
     */
    public ArrayList<ModifyPhoto> photos;
    /**
     * Set only by uploadHandler after a successful upload. buildValues reads it only through
     * photoCounts ranges, so with no local photos every range is empty and it is never indexed.
     */
    private List<PhotoKey> photoKeys;  //上传后得到的图片key值

    /**
     * Sent as the request's space usage; it keeps its previous value, 0 at first, when a submit
     * uploads nothing.
     */
    private double spaceUsage;                 //存放需要上传到服务器图片的大小，用于空间计算

    /**
     * Number of re-uploads started after upload failures; uploadHandler gives up once it reaches
     * 3.
     */
    private int uploadRetryCount = 0;

    private ModifyPhoto addPhotoItem;           //添加照片的item

    private CustomFieldManager formManager;

    /**
     * Running totals of local photo paths per photo group, so entry i is the count for groups
     * 0..i. For example, groups with 2, 0 and 3 paths give [2, 2, 5], and group 2's keys are
     * photoKeys[2..4].
     */
    private List<Integer> photoCounts = new ArrayList<Integer>();

    /**
     * Kept so that a retry uploads exactly the same list, which keeps the key order in step with
     * photoCounts.
     */
    private ArrayList<String> uploadPhotoPaths;  //本次提交上传的图片路径，重试时沿用

    /**
     * Runs AppConfig.init at construction, before setupForm and onBackPressed read
     * AppConfig.dailyReportPhotoPath.
     */
    public UpdateDailyReportActivity()
    {
        AppConfig.init();
    }

    /**
     * Reset to true at the start of each buildValues call and cleared by any field that holds
     * content.
     */
    boolean formValid = true;  //为 true 表示表单内容全部为空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_daily_report);
        init();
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
     * CustomFieldManager calls this once the field views exist; fillForm relies on fieldViews
     * being populated.
     */
    @Override
    public void onFieldsBuilt() {
        fillForm();
    }

    /**
     * 填数据
     */
    private void fillForm() {
        // Does nothing while no report has been read from the intent.
        if (null != dailyReport) {
            // Turns the stored custom values into the manager's value objects so that
            // fillFieldValue can match them to their fields.
            ArrayList<BaseCustomFieldValue> baseCustomFieldValues = new ArrayList<BaseCustomFieldValue>();
            if (!CollectionUtils.isEmpty(dailyReport.Values)) {
                for (DailyReportCustomFieldValue item : dailyReport.Values) {
                    BaseCustomFieldValue baseCustomFieldValue = formManager.createFieldValue(item.CompanyID, item.CustomFieldControlType, item.DailyReportCustomFieldSettingID, 0, item.Value);
                    baseCustomFieldValues.add(baseCustomFieldValue);
                }
            }
            // fieldSettings and fieldViews are parallel lists, so index i picks both the setting
            // and its view.
            for (int i = 0; i < formManager.fieldSettings.size(); i++) {
                FieldSettingBase fieldSetting = formManager.fieldSettings.get(i);

                // Fixed fields are filled straight from the report's Title, Content and
                // CommonPhotos; custom fields go through fillFieldValue.
                if (fieldSetting.IsFixed) {
                    if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Title)) {
                        formManager.fieldViews.get(i).setContent(dailyReport.Title, true);
                    } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Content)) {
                        formManager.fieldViews.get(i).setContent(dailyReport.Content, true);
                    } else if (fieldSetting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                        // The view of the fixed Photo field is cast to Currency_Camera_Picture,
                        // and each existing photo URL is shown in it.
                        Currency_Camera_Picture currencyCameraPicture = (Currency_Camera_Picture) formManager.fieldViews.get(i);
                        if (dailyReport.CommonPhotos != null) {
                            for (CommonPhoto item : dailyReport.CommonPhotos) {
                                currencyCameraPicture.refreshDataUrl(item.Url);
                            }
                        }
                    }
                } else {
                    formManager.fillFieldValue(fieldSetting, i, baseCustomFieldValues, true);
                }
            }

            // Copies the server photos into ModifyPhoto items, keeping Url, Thumbnail and ID.
            photos = new ArrayList<>();
            if (dailyReport.CommonPhotos != null && dailyReport.CommonPhotos.size() != 0) {
                for (CommonPhoto item : dailyReport.CommonPhotos) {
                    ModifyPhoto modifyPhoto = new ModifyPhoto();
                    modifyPhoto.Url = item.Url;
                    modifyPhoto.Thumbnail = item.Thumbnail;
                    modifyPhoto.ID = item.ID;
                    modifyPhoto.isDeleteInAdapter = true;

                    photos.add(modifyPhoto);
                }
            }

            ArrayList<ModifyPhoto> newphotoList = new ArrayList<>();
            newphotoList.addAll(photos);
            if (newphotoList.size() < 15) {
                newphotoList.add(addPhotoItem);
            }
        }
    }

    /**
     * findViews must run first, because setupForm hands photoContainer to the manager.
     */
    private void init() {
        findViews();
        setupForm();
    }

    /**
     * 动态填充form
     */
    private void setupForm() {
        getHostActivity();
        // The manager stores picked photos under AppConfig.dailyReportPhotoPath, the same folder
        // that onBackPressed and a successful save delete.
        formManager = new CustomFieldManager(photoContainer, UpdateDailyReportActivity.this, false, AppConfig.dailyReportPhotoPath, 0);
        formManager.setFormListener(UpdateDailyReportActivity.this);

        // Field views are built from these settings, and onFieldsBuilt fires through the listener
        // set just above.
        formManager.loadFieldSettings();

        // The same extra is read again in submitToServer for the request ID.
        dailyReport = (DailyReport) getIntent().getSerializableExtra("Extra_Daily_Report");
    }

    private void findViews() {
        submitButton = (Button) findViewById(R.id.btn_submit);
        photoContainer = (LinearLayout) findViewById(R.id.photo_container);
    }

    /**
     * 提交
     */
    private void submit() {
        // Stops when the manager reports the form as invalid; nothing is uploaded or sent.
        if (formManager.isInvalid()) {
            return;
        }

        // Collects each group's local paths in group order and records the running total after
        // each group, so buildValues can later slice photoKeys per group.
        ArrayList<String> localPhotoPaths = new ArrayList<>();
        photoCounts = new ArrayList<>();
        for (int i = 0; i < formManager.photoGroups.size(); i++) {
            localPhotoPaths.addAll(formManager.photoGroups.get(i).getPaths());
            photoCounts.add(localPhotoPaths.size());
        }
        // Saved for uploadHandler, which re-sends this same list after a failure.
        uploadPhotoPaths = localPhotoPaths;

        // The loading dialog shows before either path. Without local photos the request goes
        // straight out, and photoCounts then holds only zeros.
        showLoading();
        if (!localPhotoPaths.isEmpty()) {
            PhotoUploader.getInstance().upload(localPhotoPaths, uploadHandler, UploadConfig.DAILY_REPORT_FOLDER);
        } else {
            submitToServer();
        }
    }

    /**
     * Returns the report as it arrived, with RESULT_OK, and deletes the local photo folder before
     * finishing.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra("Extra_Daily_Report", dailyReport);

        setResult(RESULT_OK, intent);

        FileUtils.deleteDir(AppConfig.dailyReportPhotoPath);

        finish();
    }

    /**
     * Routes the back and submit buttons; other IDs are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.goBack();
                break;
            case R.id.btn_submit:
                this.submit();
                break;
        }
    }

    private void goBack() {
        this.onBackPressed();
    }


    /**
     * Builds the update request. Every existing photo whose URL is no longer shown in any photo
     * group is listed for deletion, so submitToServer needs the current photoGroups.
     */
    private void submitToServer() {

        UpdateDailyReportIN in = new UpdateDailyReportIN();
        ArrayList<Integer> deletedPhotoIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dailyReport.CommonPhotos)) {
            for (int i = 0; i < dailyReport.CommonPhotos.size(); i++) {
                CommonPhoto commonPhoto = dailyReport.CommonPhotos.get(i);
                if (isUrlNew(commonPhoto.Url)) {
                    deletedPhotoIds.add(commonPhoto.ID);
                }
            }
        }

        // Existing custom values whose control type is 5 have their Value checked the same way; if
        // it is missing from the photo groups, that value's ID is listed for deletion.
        ArrayList<Integer> deletedCustomPhotoIDs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dailyReport.Values)) {
            for (int i = 0; i < dailyReport.Values.size(); i++) {
                DailyReportCustomFieldValue value = dailyReport.Values.get(i);
                if (value.CustomFieldControlType == 5) {
                    if (isUrlNew(value.Value)) {
                        deletedCustomPhotoIDs.add(value.ID);
                    }
                }
            }
        }
        in.DeletedPhotosIDs = deletedPhotoIds;
        in.DeletedCustomPhotosIDs = deletedCustomPhotoIDs;

        // A null result means buildValues has already shown a toast, so only the dialog is closed
        // and nothing is sent.
        ValueChanges valueChanges = buildValues(in, null);
        if (valueChanges == null) {
            dismissLoadingDialog();
            return;
        }

        in.AddValues = valueChanges.addValues;
        // buildValues may have added IDs to deletedValueIds, so it must run before this line.
        in.DeleteValues = formManager.deletedValueIds;
        in.UpdateValues = valueChanges.updateValues;
        // The ID comes from the original intent extra.
        in.setID(((DailyReport) getIntent().getSerializableExtra("Extra_Daily_Report")).ID);
        in.setSpaceUsage(spaceUsage);
        // The server's reply arrives in requestCallback.
        DailyReportApi.updateDailyReport(in, requestCallback);
    }

    /**
     * Returns false as soon as any photo group still holds this URL, and true when none does. A
     * null url matches nothing, so it also returns true.
     */
    private boolean isUrlNew(String url) {
        for (int i = 0; i < formManager.photoGroups.size(); i++) {
            for (String photoUrl : formManager.photoGroups.get(i).getUrls()) {
                if (photoUrl.equals(url)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 组建的值
     *
     * @param in    传参数的值
     * @param draft 传草稿的值
     * @return 新增与修改的值，校验不通过时返回 null
     */
    private ValueChanges buildValues(UpdateDailyReportIN in, DrDraft draft) {
        ValueChanges valueChanges = new ValueChanges();

        formValid = true;

        //在非草稿模式下如果表单中没有填写任何的有效信息且非必填项全部为空那么这个表单就是无意义的
        boolean allMyShouldBeEmpty = in == null ? false : true;

        // Number of URLs shown by the fixed photo field, all of them and not only the new ones; it
        // is used in the final emptiness check.
        int addedPhotoCount = 0;
        for (int i = 0; i < formManager.fieldSettings.size(); i++) {
            FieldSettingBase fieldSettingBase = formManager.fieldSettings.get(i);

            if (fieldSettingBase.IsFixed) {

                // A required fixed field means the form can never count as the empty, all-optional
                // case.
                if (fieldSettingBase.IsRequired) {
                    allMyShouldBeEmpty = false;
                }

                // Fixed fields are read only when a request object is given.
                if (in != null) {
                    if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Title)) {  //标题
                        String title = formManager.fieldViews.get(i).getContent().trim();
                        if (!StringUtils.isEmpty(title)) formValid = false;
                        in.setTitle(title);
                    } else if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Content)) {  //内容
                        String content = formManager.fieldViews.get(i).getContent().trim();
                        if (!StringUtils.isEmpty(content))
                            formValid = false;
                        // Content is sent trimmed, as the title is.
                        in.setContent(formManager.fieldViews.get(i).getContent().trim());
                    } else if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Photo)) {  //图片
                        Currency_Camera_Picture currencyCameraPicture = (Currency_Camera_Picture) formManager.fieldViews.get(i);
                        addedPhotoCount = currencyCameraPicture.getUrls().size();

                        if (!currencyCameraPicture.isNull()) {
                            formValid = false;
                        }

                        // The view's tag is taken as the group's index into photoCounts. If the
                        // tag is missing or not an Integer, position stays -1 and no keys are
                        // added.
                        Object tag = null;
                        int position = -1;
                        try {
                            tag = currencyCameraPicture.getTag();
                            position = (Integer) tag;
                        } catch (Exception ex) {
                        }

                        if (in.AddedPhotoKeys == null) {
                            in.AddedPhotoKeys = new ArrayList<>();
                        }

                        // For position > 0 the keys for this group lie between the previous
                        // running total and this one. With [2, 2, 5] and position 2 that is k =
                        // 2..4; position 1 gives number 0, so nothing is added.
                        if (position > 0 && position < photoCounts.size()) {
                            int number = photoCounts.get(position) - photoCounts.get(position - 1);
                            if (number > 0) {
                                for (int k = photoCounts.get(position - 1); k < photoCounts.get(position); k++) {
                                    in.AddedPhotoKeys.add(photoKeys.get(k));
                                }
                            }
                        } else if ((position == 0) && (photoCounts.get(position) > 0)) {
                            for (int j = 0; j < photoCounts.get(position); j++) {
                                in.AddedPhotoKeys.add(photoKeys.get(j));
                            }
                        }
                    }
                }

            } else {
                // isAdd marks a value that is new or that fills a stored empty value;
                // contentChanged marks a stored non-empty value that differs from what the field
                // now shows.
                boolean contentChanged = false;
                boolean isAdd = false;

                // Template for the add or update entry, tied to this field's setting and to the
                // report. Its ID is filled in when a stored value for the setting is found.
                DailyReportCustomFieldValue newValue = new DailyReportCustomFieldValue();
                newValue.CompanyID = fieldSettingBase.CompanyID;
                newValue.CustomFieldControlType = fieldSettingBase.CustomFieldControlType;
                newValue.DailyReportCustomFieldSettingID = fieldSettingBase.ID;
                newValue.DailyReportID = dailyReport.ID;

                switch (FieldSettingType.fromValue(fieldSettingBase.CustomFieldControlType)) {
                    case Image:
                        Currency_Camera_Picture picture = (Currency_Camera_Picture) formManager.fieldViews.get(i);

                        if (!picture.isNull()) {
                            formValid = false;
                        }

                        // A custom photo field showing any URL makes the form meaningful.
                        if (picture.getUrls().size() > 0) {
                            allMyShouldBeEmpty = false;
                        }

                        Object tag = null;
                        int position = -1;
                        try {
                            tag = picture.getTag();
                            position = (Integer) tag;
                        } catch (Exception ex) {
                        }

                        // Uses the same photoCounts slicing as the fixed photo field, but each key
                        // becomes its own added value carrying the key and size.
                        if (photoCounts.size() > 0) {
                            if (position > 0) {
                                int number = photoCounts.get(position) - photoCounts.get(position - 1);
                                if (number > 0) {
                                    for (int k = photoCounts.get(position - 1); k < photoCounts.get(position); k++) {
                                        DailyReportCustomFieldValue addValue = new DailyReportCustomFieldValue();
                                        addValue.CompanyID = fieldSettingBase.CompanyID;
                                        addValue.CustomFieldControlType = fieldSettingBase.CustomFieldControlType;
                                        addValue.DailyReportCustomFieldSettingID = fieldSettingBase.ID;
                                        addValue.Value = photoKeys.get(k).Key;
                                        addValue.Size = photoKeys.get(k).Size;
                                        valueChanges.addValues.add(addValue);
                                    }
                                }
                            } else if (position == 0){
                                if (photoCounts.get(position) > 0){
                                    for (int j = 0; j < photoCounts.get(position); j++) {
                                        DailyReportCustomFieldValue fieldValue = new DailyReportCustomFieldValue();
                                        fieldValue.CompanyID = fieldSettingBase.CompanyID;
                                        fieldValue.CustomFieldControlType = fieldSettingBase.CustomFieldControlType;
                                        fieldValue.DailyReportCustomFieldSettingID = fieldSettingBase.ID;
                                        fieldValue.Value = photoKeys.get(j).Key;
                                        fieldValue.Size = photoKeys.get(j).Size;
                                        valueChanges.addValues.add(fieldValue);
                                    }
                                }
                            }
                        }
                        // Image fields skip the add, update and delete sorting below, since their
                        // removed photos were already listed in submitToServer.
                        continue;
                    case NumberInput:
                    case SinglelineTextInput:
                        CurrencyTextView currencyTextView = (CurrencyTextView) formManager.fieldViews.get(i);
                        String currencyTextViewContent = currencyTextView.getContent().trim();
                        // Only the trimmed text decides emptiness, while the change comparison
                        // below uses the untrimmed text.
                        if (!StringUtils.isEmpty(currencyTextViewContent)) {
                            formValid = false;
                        }
                        // Looks for the stored value with this setting ID. Stored empty with new
                        // text counts as an add; a stored value that differs counts as a change;
                        // otherwise the field is unchanged and still counts as filled.
                        if (!CollectionUtils.isEmpty(dailyReport.Values)) {
                            for (int j = 0; j < dailyReport.Values.size(); j++) {
                                DailyReportCustomFieldValue item = dailyReport.Values.get(j);
                                if (item.DailyReportCustomFieldSettingID == fieldSettingBase.ID) {
                                    newValue.ID = item.ID;
                                    // item.Value is checked for null before equals is called on
                                    // it.
                                    if (StringUtils.isEmpty(item.Value) && !StringUtils.isEmpty(currencyTextView.getContent())) {
                                        isAdd = true;
                                    } else if (item.Value != null && !item.Value.equals(currencyTextView.getContent())) {
                                        contentChanged = true;
                                    } else
                                        allMyShouldBeEmpty = false;
                                    break;
                                } else if (j == dailyReport.Values.size() - 1) {
                                    if (!StringUtils.isEmpty(currencyTextView.getContent()))
                                        isAdd = true;
                                }
                            }
                        } else if (!StringUtils.isEmpty(currencyTextView.getContent())) {
                            isAdd = true;
                        }

                        // Fields that are unchanged, or still empty, produce no entry.
                        if (!isAdd && !contentChanged) {
                            continue;
                        }

                        newValue.Value = currencyTextView.getContent();
                        break;
                    case MultilineTextInput:
                        CurrencyMoreLineTextView currencyMoreLineTextView = (CurrencyMoreLineTextView) formManager.fieldViews.get(i);
                        String ItemContent = currencyMoreLineTextView.getContent().trim();
                        if (!StringUtils.isEmpty(ItemContent)) {
                            formValid = false;
                        }

                        // Same matching and sorting as the single-line case, applied to the
                        // multiline view.
                        if (!CollectionUtils.isEmpty(dailyReport.Values)) {
                            for (int j = 0; j < dailyReport.Values.size(); j++) {
                                DailyReportCustomFieldValue item = dailyReport.Values.get(j);
                                if (item.DailyReportCustomFieldSettingID == fieldSettingBase.ID) {
                                    newValue.ID = item.ID;
                                    if (StringUtils.isEmpty(item.Value) && !StringUtils.isEmpty(currencyMoreLineTextView.getContent())) {
                                        isAdd = true;
                                    } else if (item.Value != null && !item.Value.equals(currencyMoreLineTextView.getContent())) {
                                        contentChanged = true;
                                    } else
                                        allMyShouldBeEmpty = false;
                                    break;
                                } else if (j == dailyReport.Values.size() - 1) {
                                    if (!StringUtils.isEmpty(currencyMoreLineTextView.getContent()))
                                        isAdd = true;
                                }
                            }
                        } else if (!StringUtils.isEmpty(currencyMoreLineTextView.getContent())) {
                            isAdd = true;
                        }

                        if (!isAdd && !contentChanged) {
                            continue;
                        }

                        newValue.Value = currencyMoreLineTextView.getContent();
                        break;
                    case RadioButton:
                    case ProductSelector:
                        Currency_Select_one_View currencySelectOneView = (Currency_Select_one_View) formManager.fieldViews.get(i);
                        String currencySelectOneViewiew = currencySelectOneView.getContent().trim();
                        if (!StringUtils.isEmpty(currencySelectOneViewiew)) {
                            formValid = false;
                        }
                        if (!CollectionUtils.isEmpty(dailyReport.Values)) {
                            for (int j = 0; j < dailyReport.Values.size(); j++) {
                                DailyReportCustomFieldValue item = dailyReport.Values.get(j);
                                if (item.DailyReportCustomFieldSettingID == fieldSettingBase.ID) {
                                    newValue.ID = item.ID;
                                    if (StringUtils.isEmpty(item.Value) && !StringUtils.isEmpty(currencySelectOneView.getContent())) {
                                        isAdd = true;
                                    } else if (item.Value != null && !item.Value.equals(currencySelectOneView.getContent())) {
                                        contentChanged = true;
                                    } else
                                        allMyShouldBeEmpty = false;
                                    break;
                                } else if (j == dailyReport.Values.size() - 1) {
                                    if (!StringUtils.isEmpty(currencySelectOneView.getContent()))
                                        isAdd = true;
                                }
                            }
                        } else if (!StringUtils.isEmpty(currencySelectOneView.getContent())) {
                            isAdd = true;
                        }

                        if (!isAdd && !contentChanged) {
                            continue;
                        }

                        newValue.Value = currencySelectOneView.getIDValue() + "";
                        break;
                    case Time:
                    case PeriodOfTime:
                        Currency_Select_one_View timePicker = (Currency_Select_one_View) formManager.fieldViews.get(i);
                        // Time text is used untrimmed, both for the emptiness check and as the
                        // value that is sent.
                        String currencySelectOneViwss = timePicker.getContent();
                        if (!StringUtils.isEmpty(currencySelectOneViwss)) {
                            formValid = false;
                        }

                        if (!CollectionUtils.isEmpty(dailyReport.Values)) {
                            for (int j = 0; j < dailyReport.Values.size(); j++) {
                                DailyReportCustomFieldValue item = dailyReport.Values.get(j);
                                if (item.DailyReportCustomFieldSettingID == fieldSettingBase.ID) {
                                    newValue.ID = item.ID;
                                    if (StringUtils.isEmpty(item.Value) && !StringUtils.isEmpty(currencySelectOneViwss)) {
                                        isAdd = true;
                                    } else if (item.Value != null && !item.Value.equals(currencySelectOneViwss)) {
                                        contentChanged = true;
                                    } else
                                        allMyShouldBeEmpty = false;
                                    break;
                                } else if (j == dailyReport.Values.size() - 1) {
                                    if (!StringUtils.isEmpty(currencySelectOneViwss))
                                        isAdd = true;
                                }
                            }
                        } else if (!StringUtils.isEmpty(currencySelectOneViwss)) {
                            isAdd = true;
                        }

                        if (!isAdd && !contentChanged) {
                            continue;
                        }

                        newValue.Value = currencySelectOneViwss;
                        break;
                    // Other control types are left out of the request.
                    default:
                        continue;
                }

                // An add entry keeps the matched stored ID when it fills a previously empty value.
                if (isAdd && !StringUtils.isEmpty(newValue.Value)) {//新添加的值为空时不提交
                    valueChanges.addValues.add(newValue);
                } else if (contentChanged) {
                    if (StringUtils.isEmpty(newValue.Value)
                            || (FieldSettingType.RadioButton == FieldSettingType.fromValue(fieldSettingBase.CustomFieldControlType)
                            && newValue.Value.equals("0"))) {//值被清空或单选为空选项时判断为删除
                        // Finds the stored value for this setting and queues its ID, which
                        // submitToServer sends as DeleteValues.
                        for(int j = 0; j < dailyReport.Values.size(); j++)
                        {
                            DailyReportCustomFieldValue item = dailyReport.Values.get(j);
                            if(item.DailyReportCustomFieldSettingID == fieldSettingBase.ID)
                            {
                                formManager.deletedValueIds.add(item.ID);
                                break;
                            }
                        }
                    } else
                        valueChanges.updateValues.add(newValue);
                }
            }
        }

        // First rejects a form where no field counts as filled, nothing was added or updated, no
        // photos are present and title and content are empty. Then it rejects a form whose fields
        // are all blank. Otherwise it returns the changes.
        if (allMyShouldBeEmpty && valueChanges.addValues.size() == 0 && valueChanges.updateValues.size() == 0 && CollectionUtils.isEmpty(in.AddedPhotoKeys) && addedPhotoCount == 0 && StringUtils.isEmpty(in.Title) && StringUtils.isEmpty(in.Content)) {
            ToastUtils.show("非必填项至少有一条不为空");
        } else if (formValid)
            ToastUtils.show("请填写内容！");
        else
            return valueChanges;

        return null;
    }

    /**
     * Non-OK results are ignored. Otherwise the result is stored in the manager before
     * dispatchResult hands it to the field that asked for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        formManager.setActivityResult(requestCode, data);
        formManager.dispatchResult();
    }

    /**
     * 有照片要上传的handler
     */
    Handler uploadHandler = new Handler() {
        // On success it stores the keys and the space figure and then sends the update. On failure
        // it re-uploads the saved paths until three retries have been used, then shows the failure
        // toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                photoKeys = (List<PhotoKey>) msg.obj;
                // Divides arg1 by 10000; for example, an arg1 of 25000 gives 2.5.
                spaceUsage = ((double) msg.arg1 / 10000);
                submitToServer();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                //上传图片失败时最多重试三次，之后提示失败
                if (uploadRetryCount >= 3) {
                    // Reached on a failure after three retries, that is on the fourth failed
                    // upload of one submit.
                    ToastUtils.show(R.string.request_failed);
                    dismissLoadingDialog();
                    return;
                }
                // The retry uploads the same picker paths that were sent on submit, so the keys
                // still line up with photoCounts.
                if (uploadPhotoPaths != null && !uploadPhotoPaths.isEmpty()) {
                    PhotoUploader.getInstance().upload(uploadPhotoPaths, uploadHandler, UploadConfig.DAILY_REPORT_FOLDER);
                    uploadRetryCount++;
                }
            }
        }
    };

    /**
     * 上传结果的handler
     */
    private NetCallback requestCallback = new NetCallback() {

        @Override
        public void onStart() {
            // Shown again here because uploadHandler closed the dialog before calling
            // submitToServer.
            showLoading();
        }

        @Override
        public void onSuccess(Object t) {
            // A "ok" result hands the server's report back as RESULT_OK, deletes the local photo
            // folder and finishes. Any other result text is shown as a toast, and an unparseable
            // reply shows request_failed.
            if (t != null) {
                UpdateDailyReportRV updateDailyReportRV = JsonParser.fromJson((String) t, UpdateDailyReportRV.class);
                if (updateDailyReportRV != null) {
                    if ("ok".equals(updateDailyReportRV.getResult())) {
                        DailyReport result = updateDailyReportRV.getDailyReport();

                        ToastUtils.show(R.string.operation_succeed);
                        Intent intent = new Intent();
                        intent.putExtra("Extra_Daily_Report", result);
                        setResult(RESULT_OK, intent);
                        FileUtils.deleteDir(AppConfig.dailyReportPhotoPath);
                        finish();
                    } else {
                        ToastUtils.show((updateDailyReportRV.getResult()));
                    }
                } else {
                    ToastUtils.show(R.string.request_failed);
                }
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
        }

        @Override
        public void onFinish() {
            // Always closes the dialog once the request ends.
            dismissLoadingDialog();
        }

    };

    /**
     * 用来接收表单值改变的类
     */
    class ValueChanges {
        /**
         * Holds the added and updated values that buildValues finds; deletions go to
         * formManager.deletedValueIds instead.
         */
        public List<DailyReportCustomFieldValue> addValues = new ArrayList<>();
        public List<DailyReportCustomFieldValue> updateValues = new ArrayList<>();
    }
}
