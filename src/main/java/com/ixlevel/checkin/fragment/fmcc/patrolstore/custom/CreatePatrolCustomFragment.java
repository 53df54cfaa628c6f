/*
 * Lets the user fill in or edit the custom field values of one patrol store item and send them to
 * the server. initViews reads the item and store IDs and any saved value from the arguments, and
 * picks create or edit mode by whether a value was passed. initData then fetches the field
 * settings, builds the field views and, in edit mode, fills them with the saved values. Saving
 * uploads any picked photos first through PhotoUploader; its result reaches the handler, which
 * stores the uploaded keys and the space usage and then calls createItem or updateItem. With no
 * photos, the submit runs at once. A successful submit sets a result and closes the fragment, and
 * closing deletes the item's folder under rootPath.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.custom;

import com.ixlevel.checkin.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PatrolStoreItemValue;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.CreatePatrolStoreItemValueIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.in.UpdatePatrolStoreItemValueIn;
import com.ixlevel.checkin.vo.out.CreatePatrolStoreItemValueRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.ixlevel.checkin.vo.out.UpdatePatrolStoreItemValueRv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 巡店明细创建
 */
public class CreatePatrolCustomFragment extends BaseTitleFragment {

    private LinearLayout fieldContainer;
    private CustomFieldManager customFieldManager;
    /**
     * Read from the arguments in initViews and copied onto every submitted value and request.
     */
    private int patrolItemId, patrolStoreId;
    private int storeId;
    private String itemName;
    /**
     * Set by the handler from the upload result and sent as SpaceUsage; stays 0 when no upload has
     * succeeded.
     */
    private double spaceUsage;
    /**
     * 图片上传重试次数。
     */
    private int uploadAttempts = 0;
    /**
     * Holds the server field settings kept by getData; the filling itself reads
     * customFieldManager.fieldSettings instead.
     */
    public List<FieldSettingBase> fieldSettings;
    /**
     * 是否是编辑模式。为false时新增巡店明细值。
     */
    private boolean isEditMode;
    /**
     * Non-null only in edit mode; its Values list is also where updateItem finds the photo IDs it
     * asks the server to delete.
     */
    public PatrolStoreItemValue itemValue = null;

    /**
     * 填充自定义字段值
     */
    private void loadExistingValues() {
        // In create mode, or when editing a value with nothing saved, the freshly built empty
        // fields are left as they are.
        if (itemValue == null || CollectionUtils.isEmpty(itemValue.Values)) {
            return;
        }

        // Turns every saved value into the manager's value type so it can be matched against the
        // field settings.
        ArrayList<BaseCustomFieldValue> valueList = new ArrayList<>();
        for (int i = 0; i < itemValue.Values.size(); i++) {
            PatrolStoreItemCustomFieldValue value = itemValue.Values.get(i);

            BaseCustomFieldValue fieldValue =
                    customFieldManager.createFieldValue(value.CompanyID,
                            value.CustomFieldControlType,
                            value.PatrolStoreItemCustomFieldSettingID,
                            value.ControlGroupID, value.Value);

            valueList.add(fieldValue);
        }


        // Must run after buildFieldViews has filled customFieldManager.fieldSettings. The loop
        // index is the setting's position in that list, and fixed settings are skipped.
        for (int i = 0; i < customFieldManager.fieldSettings.size(); i++) {
            FieldSettingBase fieldSetting = customFieldManager.fieldSettings.get(i);
            if (!fieldSetting.IsFixed) {
                // The last argument is true here, where the details screen passes false.
                customFieldManager.fillFieldValue(fieldSetting, i, valueList, true);
            }
        }
    }

    /**
     * 创建巡店明细值
     */
    private void createItem() {
        CreatePatrolStoreItemValueIn in = new CreatePatrolStoreItemValueIn();
        // 验证必填项
        if (customFieldManager.isInvalid()) {
            hideLoading();
            return;
        }
        ArrayList<BaseCustomFieldValue> list = customFieldManager.collectFieldValues();
        // An empty collection means no field was filled, so nothing is sent.
        if (CollectionUtils.isEmpty(list)) {
            ToastUtils.show(R.string_alias.patrol_custom_nothing_filled);
            hideLoading();
            return;
        }
        List<PatrolStoreItemCustomFieldValue> v = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (BaseCustomFieldValue value : list) {

                // Copies each collected value, maps CustomFieldSettingID onto
                // PatrolStoreItemCustomFieldSettingID and stamps the item ID on it.
                PatrolStoreItemCustomFieldValue sfv = new PatrolStoreItemCustomFieldValue();
                sfv.CompanyID = value.CompanyID;
                sfv.CustomFieldControlType = value.CustomFieldControlType;
                sfv.PatrolStoreItemCustomFieldSettingID = value.CustomFieldSettingID;
                sfv.ControlGroupID = value.ControlGroupID;
                sfv.Value = value.Value;
                sfv.PatrolStoreItemID = patrolItemId;
                sfv.ControlGroupSettingID = value.ControlGroupSettingID;

                v.add(sfv);
            }
        }

        // No ID is set, which is what separates this new record from the one updateItem sends.
        PatrolStoreItemValue patrolStoreItemValue = new PatrolStoreItemValue();
        patrolStoreItemValue.PatrolStoreItemID = patrolItemId;
        patrolStoreItemValue.PatrolStoreID = patrolStoreId;
        patrolStoreItemValue.Values = v;
        patrolStoreItemValue.StoreID = storeId;

        in.Value = patrolStoreItemValue;
        in.SpaceUsage = spaceUsage;

        ApiClient.getInstance().postFmcg("CreatePatrolStoreItemValue", in, new ResponseCallback<CreatePatrolStoreItemValueRv>(CreatePatrolStoreItemValueRv.class) {
            @Override
            public void onSuccess(CreatePatrolStoreItemValueRv rv) {
                // A result other than "ok" leaves the fragment open; onFinish still hides loading.
                if (!rv.Result.equals("ok")) {
                    return;
                }
                // The caller gets RESULT_OK with the item ID, and onBackPressed then also deletes
                // the item's folder.
                Intent intent = new Intent();
                intent.putExtra("PATROL_ITEM_ID", patrolItemId);
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }


    /**
     * 修改数据
     */
    private void updateItem() {
        UpdatePatrolStoreItemValueIn in = new UpdatePatrolStoreItemValueIn();
        // 验证必填项
        if (customFieldManager.isInvalid()) {
            hideLoading();
            return;
        }
        ArrayList<BaseCustomFieldValue> list = customFieldManager.collectFieldValues();
        // As in createItem, this path calls hideLoading before returning.
        if (CollectionUtils.isEmpty(list)) {
            ToastUtils.show(R.string_alias.patrol_custom_nothing_filled);
            hideLoading();
            return;
        }
        List<PatrolStoreItemCustomFieldValue> v = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (BaseCustomFieldValue value : list) {

                PatrolStoreItemCustomFieldValue per = new PatrolStoreItemCustomFieldValue();
                per.CompanyID = value.CompanyID;
                per.CustomFieldControlType = value.CustomFieldControlType;
                per.PatrolStoreItemCustomFieldSettingID = value.CustomFieldSettingID;
                per.ControlGroupID = value.ControlGroupID;
                per.Value = value.Value;
                per.PatrolStoreItemID = patrolItemId;
                per.ControlGroupSettingID = value.ControlGroupSettingID;

                v.add(per);
            }
        }

        // Collects the IDs of saved image values that belong to a control group, for the server to
        // delete. For saved values {ID 5, image, group 2}, {ID 6, image, group 0} and {ID 7,
        // text}, the list is [5]. This relies on itemValue.Values being non-null, which initViews
        // ensures in edit mode.
        List<Integer> deleteList = new ArrayList<>();
        for (PatrolStoreItemCustomFieldValue value : itemValue.Values) {
            if (value.CustomFieldControlType == FieldSettingType.Image.getValue()) {
                if (value.ControlGroupID != 0) {
                    deleteList.add(value.ID);
                }
            }
        }

        PatrolStoreItemValue patrolStoreItemValue = new PatrolStoreItemValue();
        patrolStoreItemValue.Values = v;
        patrolStoreItemValue.PatrolStoreItemID = patrolItemId;
        // Carrying the saved ID tells the server which record this request updates.
        patrolStoreItemValue.ID = itemValue.ID;
        patrolStoreItemValue.StoreID = storeId;
        patrolStoreItemValue.PatrolStoreID = patrolStoreId;

        in.Value = patrolStoreItemValue;
        in.DeletedCustomPhotosIDs = deleteList;
        in.SpaceUsage = spaceUsage;


        ApiClient.getInstance().postFmcg("UpdatePatrolStoreItemValue", in, new ResponseCallback<UpdatePatrolStoreItemValueRv>(UpdatePatrolStoreItemValueRv.class) {
            @Override
            public void onSuccess(UpdatePatrolStoreItemValueRv rv) {
                if (!rv.Result.equals("ok")) {
                    return;
                }
                // The server's copy replaces the local one. The result carries the original
                // arguments plus this new value under PATROL_ITEM_VALUES.
                itemValue = rv.Value;
                Intent intent = new Intent();
                intent.putExtras(getArguments());
                intent.putExtra("PATROL_ITEM_VALUES", itemValue);
                setResult(intent);
                onBackPressed();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Loads the field settings for this item and store, builds the views from them and then fills
     * in any saved values; the views must exist before loadExistingValues runs.
     */
    private void getData() {
        GetPatrolStoreItemCustomFieldSettingsIn in = new GetPatrolStoreItemCustomFieldSettingsIn();
        in.PatrolStoreItemID = patrolItemId;
        in.PatrolStoreID = patrolStoreId;
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", in, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {
            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv rv) {
                if (!rv.Result.equals("ok")) {
                    return;
                }
                fieldSettings = rv.FieldSettings;
                customFieldManager.buildFieldViews(rv.FieldSettings);
                loadExistingValues();
            }
        });
    }

    /**
     * 处理图片上传结果。
     */
    Handler handler = new Handler() {
        // Hides loading first. On success it hands the uploaded keys to the field manager and
        // submits in the current mode.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            int what = msg.what;
            if (what == PhotoUploader.SUCCESS_CODE) {
                customFieldManager.setUploadedKeys((List) msg.obj);
                // arg1 is divided by 10000, so an arg1 of 25000 becomes a space usage of 2.5.
                spaceUsage = msg.arg1 / 10000D;
                if (isEditMode) {
                    updateItem();
                } else {
                    createItem();
                }
            } else if (what == PhotoUploader.FAILURE_CODE) {
                // Retries reuse the same handler, and uploadAttempts is never reset, so the count
                // spans every save on this fragment. Failures at counts 0, 1 and 2 each trigger a
                // new upload; the fourth failure, at count 3, only shows a toast.
                if (uploadAttempts >= 3) {
                    ToastUtils.show(R.string_alias.upload_photo_failed);
                } else {
                    ArrayList<String> photoUrl = customFieldManager.getPhotoPaths();
                    // 上传图片
                    if (photoUrl != null && !photoUrl.isEmpty()) {
                        PhotoUploader.getInstance().upload(photoUrl, handler, itemName + "照片");
                        uploadAttempts++;
                    }

                }
            }
        }
    };

    @Override
    protected void initViews() {
        fieldContainer = (LinearLayout) findView(R.id_alias.patrol_custom_field_container);
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        storeId = getArguments().getInt("STORE_ID");
        // A serialized value in the arguments means edit mode; no value means create mode.
        itemValue = (PatrolStoreItemValue) getArguments().getSerializable("PATROL_ITEM_VALUES");
        itemName = getArguments().getString("PATROL_ITEM_NMAE");
        if (itemValue == null) {
            isEditMode = false;
            setTitleText("创建" + itemName);
        } else {
            isEditMode = true;
            // An empty Values list is replaced by a fresh empty list so updateItem can loop over
            // it.
            if (CollectionUtils.isEmpty(itemValue.Values)) {
                itemValue.Values = new ArrayList<>();
            }
            setTitleText("修改" + itemName);
        }

        // Created here because the save button, the network callbacks and onActivityResult all go
        // through this manager.
        customFieldManager = new CustomFieldManager(fieldContainer, getActivity(), false, AppConfig.rootPath + patrolItemId, 3);
        customFieldManager.setMarkMode(true);
        customFieldManager.setSelectType(1);

        setLeftButton(R.string_alias.title_button_back, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setRightButton(R.string_alias.global_save, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading stays shown until the upload handler, a validation failure, an empty
                // form or the submit's onFinish hides it.
                showLoading();
                ArrayList<String> photoUrl;
                // Both modes follow the same route: upload first when photos are picked, otherwise
                // submit directly. After an upload, the handler picks the submit by isEditMode.
                if (isEditMode) {
                    photoUrl = customFieldManager.getPhotoPaths();
                    if (!photoUrl.isEmpty()) {
                        PhotoUploader.getInstance().upload(photoUrl, handler, itemName + "照片");
                    } else {
                        updateItem();
                    }
                } else {
                    photoUrl = customFieldManager.getPhotoPaths();
                    if (!photoUrl.isEmpty()) {
                        PhotoUploader.getInstance().upload(photoUrl, handler, itemName + "照片");
                    } else {
                        createItem();
                    }
                }
            }
        });


    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("-------reque-----");
        // Only the request code and data are forwarded; resultCode is not passed on.
        customFieldManager.setActivityResult(requestCode, data);
        customFieldManager.dispatchResult();
    }

    @Override
    public void onBackPressed() {
        // Deletes rootPath plus "/" and the item ID on every exit, whether by the back button or
        // after a successful submit.
        FileUtils.delete(AppConfig.rootPath + "/" + patrolItemId);
        super.onBackPressed();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.patrol_custom_create;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

}
