/*
 * Creates or edits a store product distribution report for one patrol item. initViews reads the
 * arguments and enters edit mode when an existing distribution is passed; otherwise it lists the
 * order rows passed in. initData then loads the item's custom field settings, which build the form
 * and enable the save area. Saving first uploads any photos the custom fields hold through
 * PhotoUploader, whose outcome arrives on messageHandler, and then posts
 * CreateStoreProductDistribution or UpdateStoreProductDistribution. On success a result bundle
 * carries PATROL_ITEM_ID back, and leaving the screen deletes the photo cache folder the field
 * manager uses.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ProductDistributionAdapter;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.StoreProductDistribution;
import com.ixlevel.checkin.entity.StoreProductDistributionDetail;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CustomPatrolValueManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateStoreProductDistributionIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.in.UpdateStoreProductDistributionIn;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FmcgDistrbutionCreateFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * True when a distribution came in the arguments. It chooses update over create in submit and
     * in messageHandler, and makes loadFieldSettings load the saved values.
     */
    private boolean isEdit;
    private Button submitButton;
    private LinearLayout saveLayout;
    private TextView titleView;

    private TextView countView;

    private UnListView detailList;

    private ProductDistributionAdapter detailAdapter;

    private CustomFieldManager fieldManager;
    private CustomPatrolValueManager customValueManager;
    private LinearLayout customFieldContainer;

    private int patrolStoreId;
    private int patrolItemId;

    private Store store;

    {
        // 创建后不保留实例
        new EmployeeDao();
    }

    private StoreProductDistribution distribution;

    /**
     * Compared against incoming request codes in onActivityResult.
     */
    private int requestCode = 933;

    /**
     * Number of upload retries started so far. It starts at 0 and grows by one after each retry
     * begun in messageHandler.
     */
    private int uploadCount;
    private String reportName = "铺货上报";
    /**
     * Set from the upload reply before a save and sent as SpaceUsage by both create and update. It
     * stays 0 when no photos were uploaded.
     */
    private double spaceUsage;
    /**
     * Receives PhotoUploader's outcome. On success the uploaded keys are handed to the field
     * manager before the save, so the saved field values can use them.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                fieldManager.setUploadedKeys((List) msg.obj);
                // arg1 is scaled down by 10000 as a double; for example, 25000 becomes 2.5.
                spaceUsage = msg.arg1  / 10000.0;
                // 保存
                if (isEdit) {
                    updateDistribution();
                } else {
                    saveNewDistribution();
                }
            } else if (msg.what == PhotoUploader.FAILURE_CODE) { // 更新照片上传数量，重新开始上传
                // The upload is retried at most three times; after that a toast is shown and the
                // loading dialog is closed.
                if (uploadCount >= 3) {
                    // Reached once the initial upload and three retries have all failed, since
                    // counts 0, 1 and 2 each start one more attempt.
                    hideLoading();
                    ToastUtils.show(R.string.user_upload_fail);
                    return;
                }
                // 要上传的照片
                ArrayList<String> imageUploads = fieldManager.getPhotoPaths();
                // With no photo paths there is nothing to retry, so the loading dialog is closed
                // without saving.
                if (imageUploads == null || imageUploads.isEmpty()) {
                    hideLoading();
                    return;
                }
                // 重新上传
                PhotoUploader.getInstance().upload(imageUploads, messageHandler,reportName+"照片");
                uploadCount++;
            }
        }
    };

    /**
     * Stops and closes the loading dialog if the form is invalid or no values can be collected.
     * Otherwise each collected custom field value is copied into a PatrolStoreItemCustomFieldValue
     * tagged with this patrol item, and the adapter's detail rows go with the new record.
     */
    private void saveNewDistribution() {
        CreateStoreProductDistributionIn in = new CreateStoreProductDistributionIn();
        StoreProductDistribution storeProductDistribution = new StoreProductDistribution();
        if (fieldManager.isInvalid()) {
            hideLoading();
            return;
        }
        ArrayList<BaseCustomFieldValue> baseCustomFieldValues = fieldManager.collectFieldValues();
        if (baseCustomFieldValues == null) {
            hideLoading();
            return;
        }
        List<PatrolStoreItemCustomFieldValue> values = new ArrayList<>();
        // An empty collection still sends an empty Values list rather than null.
        if (!CollectionUtils.isEmpty(baseCustomFieldValues)) {
            for (BaseCustomFieldValue customFieldValue : baseCustomFieldValues) {
                PatrolStoreItemCustomFieldValue value = new PatrolStoreItemCustomFieldValue();
                value.CompanyID = customFieldValue.CompanyID;
                value.CustomFieldControlType = customFieldValue.CustomFieldControlType;
                value.PatrolStoreItemCustomFieldSettingID = customFieldValue.CustomFieldSettingID;
                value.ControlGroupID = customFieldValue.ControlGroupID;
                value.Value = customFieldValue.Value;
                value.PatrolStoreItemID = patrolItemId;
                value.ControlGroupSettingID = customFieldValue.ControlGroupSettingID;
                values.add(value);
            }
        }
        storeProductDistribution.Values = values;
        in.Obj = storeProductDistribution;
        storeProductDistribution.CompanyID = PreferenceUtils.getCompanyId();
        storeProductDistribution.PatrolStoreID = patrolStoreId;
        storeProductDistribution.StoreID = store.ID;
        storeProductDistribution.CreatorID = PreferenceUtils.getEmployeeId();
        storeProductDistribution.StoreProductDistributionDetail = detailAdapter.getData();
        in.SpaceUsage = spaceUsage;
        in.PatrolStoreItemID = patrolItemId;
        Type type = new TypeToken<BaseObjRV<StoreProductDistribution>>() {

        }.getType();
        ApiClient.getInstance().postFmcg("CreateStoreProductDistribution", in, new ResponseCallback<BaseObjRV<StoreProductDistribution>>(type, this) {
            @Override
            public void onSuccess(BaseObjRV<StoreProductDistribution> result) {
                // If the fragment is no longer visible, the reply is dropped: no result is set and
                // the screen is not closed.
                if (isVisible()) {
                    ToastUtils.show(R.string.create_success);
                } else {
                    return;
                }
                Bundle bundle = new Bundle();
                StoreProductDistribution distribution = result.Obj;
                // The server's record is given the detail rows that were sent, so the caller
                // receives them together with the new record's fields.
                distribution.StoreProductDistributionDetail = storeProductDistribution.StoreProductDistributionDetail;
                bundle.putSerializable("FmcgSaleAmount", distribution);
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                setResult(bundle);
                // onBackPressed here also removes the photo cache folder.
                onBackPressed();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    // 加载模板
    private void loadFieldSettings() {
        GetPatrolStoreItemCustomFieldSettingsIn in = new GetPatrolStoreItemCustomFieldSettingsIn();
        in.PatrolStoreItemID = patrolItemId;
        in.PatrolStoreID = patrolStoreId;
        // Only a Result of "ok" builds the form. Otherwise the save area stays disabled unless
        // updatePhotoCount has already enabled it.
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", in, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {
            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv result) {
                if (result.Result.equals("ok")) {
                    fieldManager.buildFieldViews(result.FieldSettings);
                    if (isEdit) {
                        // Saved values are loaded after the field views exist, so that there are
                        // controls to fill.
                        customValueManager.loadDetail();
                    }
                    saveLayout.setBackgroundResource(R.drawable.rectangle_round_blue);
                    saveLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * showLoading comes first because every later path closes the dialog with hideLoading: a final
     * upload failure, an invalid form, a missing request, or the end of the server call.
     */
    private void submit() {
        showLoading();
        // 要上传的照片
        ArrayList<String> imageUploads = fieldManager.getPhotoPaths();
        // Photos are uploaded before anything is saved; the save then starts from messageHandler
        // once the upload succeeds.
        if (!imageUploads.isEmpty()) {
            PhotoUploader.getInstance().upload(imageUploads, messageHandler,reportName+"照片");
        } else {
            if (isEdit) {
                updateDistribution();
            } else {
                // 没有待上传的照片时直接保存
                saveNewDistribution();
            }
        }
    }

    // 更新上报
    private void updateDistribution() {
        // Company, patrol store, store and creator are overwritten from the current session and
        // arguments. Each detail row is then bound to this distribution's ID and company before
        // the request is built.
        distribution.CompanyID = PreferenceUtils.getCompanyId();
        distribution.PatrolStoreID = patrolStoreId;
        distribution.StoreID = store.ID;
        distribution.CreatorID = PreferenceUtils.getEmployeeId();
        distribution.StoreProductDistributionDetail = detailAdapter.getData();
        if (!CollectionUtils.isEmpty(distribution.StoreProductDistributionDetail)) {
            for (StoreProductDistributionDetail spdd : distribution.StoreProductDistributionDetail) {
                spdd.StoreProductDistributionID = distribution.ID;
                spdd.CompanyID = distribution.CompanyID;
            }
        }

        UpdateStoreProductDistributionIn in = customValueManager.buildStoreProductDistributionIn(distribution);
        // When no request is produced, the save stops and the loading dialog closes.
        if (in == null) {
            hideLoading();
            return;
        }
        in.SpaceUsage = spaceUsage;
        // onFinish closes the loading dialog after success or failure.
        ApiClient.getInstance().postFmcg("UpdateStoreProductDistribution", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class, this) {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseReturnValue result) {
                Bundle bundle = new Bundle();
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                // Only the patrol item ID is returned on update, whereas create also returns the
                // record.
                setResult(bundle);
                onBackPressed();
            }
        });
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_submit_layout;
    }

    @Override
    protected void initViews() {
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        store = (Store) getArguments().getSerializable("Store");
        // An existing distribution comes from PATROL_ITEM_VALUES when that argument is present,
        // and otherwise from FmcgSaleAmountDetails.
        GetFixedPatrolStoreItemDetailRv itemDetailRv = (GetFixedPatrolStoreItemDetailRv) getArguments().getSerializable("PATROL_ITEM_VALUES");
        if (itemDetailRv != null) {
            distribution = itemDetailRv.StoreProductDistribution;
        } else {
            distribution = (StoreProductDistribution) getArguments().getSerializable("FmcgSaleAmountDetails");
        }
        titleView = (TextView) findView(R.id.tv_title_bar);
        // If PATROL_ITEM_VALUES is present but holds no distribution, the screen still opens in
        // create mode.
        if (distribution == null) {
            isEdit = false;
            titleView.setText(R.string.create_distribution);
        } else {
            isEdit = true;
            titleView.setText(R.string.update_distribution);
        }
        saveLayout = (LinearLayout) findView(R.id.ll_save);
        customFieldContainer = (LinearLayout) findView(R.id.container);
        // Field photos are cached under CACHE_DIR/patrolStoreId/patrolItemId; for example, patrol
        // store 12 and item 5 give CACHE_DIR/12/5. onBackPressed deletes that same folder.
        fieldManager = new CustomFieldManager(customFieldContainer, getActivity(), false, AppConfig.CACHE_DIR + "/" + patrolStoreId+"/"+patrolItemId);
        fieldManager.setMarkMode(true);
        fieldManager.setSelectType(1);
        // Saving stays disabled until the field settings load or detail rows exist.
        saveLayout.setEnabled(false);
        saveLayout.setBackgroundResource(R.drawable.rectangle_round_gray_fragment);
        // A missing store is passed on as store ID 0.
        customValueManager = new CustomPatrolValueManager(6, fieldManager, isEdit, patrolItemId, patrolStoreId, store == null ? 0 : store.ID);
        customValueManager.setDetailRv(itemDetailRv);
        // The btn_cancel button is relabeled as cancel and only closes the screen, while the
        // ll_save area submits.
        submitButton = (Button) findView(R.id.btn_cancel);
        submitButton.setText(R.string.cancel);
        submitButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        detailList = (UnListView) findView(R.id.lv_distribution_detail);
        ((TextView) findView(R.id.tv_right)).setText("提交");
        findView(R.id.iv_left).setVisibility(View.GONE);
        findView(R.id.iv_right).setVisibility(View.VISIBLE);
        countView = (TextView) findView(R.id.tv_photo_des);
        detailAdapter = new ProductDistributionAdapter(getActivity());
        detailList.setAdapter(detailAdapter);
        // In create mode the rows come from PATROL_ORDER_LIST. In edit mode showDetails fills them
        // from the distribution instead.
        if (distribution == null) {
            ArrayList orderPos = (ArrayList) getArguments().getSerializable("PATROL_ORDER_LIST");
            detailAdapter.refresh(orderPos);
        }
        showDetails(distribution);
        updatePhotoCount();

    }

    @Override
    protected void initData() {
        loadFieldSettings();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is set before the base class builds the view. Because the field is static, it
        // is shared by every BaseTitleFragment instance.
        BaseTitleFragment.useSecondaryLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("---------resultcode--" + requestCode);
        // Results are stored in the field manager and then dispatched, except when the code equals
        // requestCode with an OK result and non-null data.
        if (requestCode != this.requestCode || data == null || resultCode != Activity.RESULT_OK) {
            fieldManager.setActivityResult(requestCode, data);
            fieldManager.dispatchResult();
        }
    }

    @Override
    public void onBackPressed() {

        FileUtils.delete(AppConfig.CACHE_DIR + "/" + patrolStoreId+"/"+patrolItemId); // 删除拍照缓存
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.ll_save:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the number of detail rows; for example, 3 rows set the text to "3". It enables saving
     * when there is at least one row, and an empty or null list leaves the count and save area
     * unchanged.
     */
    public void updatePhotoCount() {
        ArrayList<StoreProductDistributionDetail> sdd = detailAdapter.getData();
        if (!CollectionUtils.isEmpty(sdd)) {
            saveLayout.setBackgroundResource(R.drawable.rectangle_round_blue);
            saveLayout.setEnabled(true);
            String text = sdd.size() + "";
            countView.setText(text);

        }
    }

    /**
     * A null distribution, as in create mode, leaves the adapter's rows as they are.
     */
    private void showDetails(StoreProductDistribution distribution) {
        if (distribution != null) {
            detailAdapter.refresh(distribution.StoreProductDistributionDetail);
        }
    }
}
