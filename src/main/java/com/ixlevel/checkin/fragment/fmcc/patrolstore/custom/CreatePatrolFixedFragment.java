/*
 * Creates or edits a fixed patrol store item and hands the value handling to
 * CustomPatrolValueManager. initViews reads the IDs from the arguments and picks edit mode when a
 * saved detail was passed. It also wires the value manager to the field manager and to this
 * fragment's handler. initData fetches the field settings, builds the views and, in edit mode,
 * asks the value manager to load the detail. Saving shows loading and passes control to the value
 * manager, whose messages come back to the handler.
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
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;

/**
 * 创建固定巡店明细
 */
public class CreatePatrolFixedFragment extends BaseTitleFragment {

    private LinearLayout fieldContainer;
    private CustomFieldManager customFieldManager;
    private int patrolItemId, patrolStoreId;
    /**
     * 是否是编辑模式。为false时新增巡店明细值。
     */
    private boolean isEditMode;
    private CustomPatrolValueManager valueManager;


    @Override
    protected void initViews() {

        fieldContainer = (LinearLayout) findView(R.id_alias.patrol_custom_field_container);
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");

        // A serialized detail in the arguments means edit mode, and that detail is given to the
        // value manager.
        GetFixedPatrolStoreItemDetailRv value = (GetFixedPatrolStoreItemDetailRv) getArguments()
                .getSerializable("PATROL_ITEM_VALUES");

        if (value == null) {
            isEditMode = false;
            setTitleText("创建" + getArguments().getString("PATROL_ITEM_NMAE"));
        } else {
            isEditMode = true;
            setTitleText("修改" + getArguments().getString("PATROL_ITEM_NMAE"));
        }

        System.out.println("-------------initView---" + isEditMode);
        // Photos are kept under rootPath, the patrol store ID and the item ID. onBackPressed
        // deletes the same path, so the two must change together.
        customFieldManager = new CustomFieldManager(fieldContainer,
                getActivity(), false, AppConfig.rootPath + '/' + patrolStoreId
                + '/' + patrolItemId, 3);
        customFieldManager.setMarkMode(true);
        customFieldManager.setSelectType(1);

        // The item type, mode, store ID and both patrol IDs go into the value manager, which
        // reports back through the handler set below.
        valueManager = new CustomPatrolValueManager(getArguments().getInt("PATROL_ITEM_TYPE"), customFieldManager,
                isEditMode, patrolItemId, patrolStoreId, getArguments().getInt("STORE_ID"));
        if (value != null) {
            valueManager.setDetailRv(value);
        }
        valueManager.setCallbackHandler(handler);

        setLeftButton(R.string_alias.title_button_back, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //提交
        setRightButton(R.string_alias.global_save, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Everything after this, including hiding loading, is driven by messages to the
                // handler.
                valueManager.loadCustomValues();
            }
        });
    }

    private void loadFieldSettings() {
        GetPatrolStoreItemCustomFieldSettingsIn in = new GetPatrolStoreItemCustomFieldSettingsIn();
        in.PatrolStoreItemID = patrolItemId;
        in.PatrolStoreID = patrolStoreId;
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", in, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {

            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv rv) {

                // Detail loading waits until the views are built, since the loaded values fill
                // them.
                if (rv.Result.equals("ok")) {
                    customFieldManager.buildFieldViews(rv.FieldSettings);
                    if (isEditMode) {
                        valueManager.loadDetail();
                    }
                }
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A finishMsgWhat message only ends loading and keeps the screen open. Any other
            // message counts as success: it returns RESULT_OK with the item and patrol store IDs
            // and closes the screen.
            if (msg.what == CustomPatrolValueManager.finishMsgWhat) {
                hideLoading();
            } else {
                Intent intent = new Intent();
                intent.putExtra("PATROL_ITEM_ID", patrolItemId);
                intent.putExtra("PATROL_PATROLSTROE_ID", patrolStoreId);
                setResult(Activity.RESULT_OK, intent);
                hideLoading();
                onBackPressed();
            }
        }
    };

    @Override
    protected void initData() {
        loadFieldSettings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not forwarded to the field manager.
        customFieldManager.setActivityResult(requestCode, data);
        customFieldManager.dispatchResult();
    }

    @Override
    public void onBackPressed() {
        // Removes the folder the field manager was given in initViews.
        FileUtils.delete(AppConfig.rootPath + '/' + patrolStoreId
                + '/' + patrolItemId);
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
