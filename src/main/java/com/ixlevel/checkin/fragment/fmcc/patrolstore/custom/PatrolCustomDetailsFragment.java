/*
 * Shows the custom field values of one patrol store item, along with the store name, creator and
 * update date. It offers an edit button unless the CheckOut argument is set. initData fetches the
 * field settings and builds the views, then fills them from the value passed in the arguments or,
 * when that has no values, from the server. The edit button opens CreatePatrolCustomFragment with
 * the current value. On RESULT_OK, this screen clears its views and reloads settings and values
 * from the server.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.custom;

import com.ixlevel.checkin.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PatrolStoreItemValue;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldValuesIn;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldValuesRv;

import java.util.ArrayList;

/**
 * 自定义巡店信息字段详情
 */
public class PatrolCustomDetailsFragment extends BaseTitleFragment {

    private LinearLayout fieldContainer;
    private CustomFieldManager customFieldManager;
    private TextView creatorText;
    private TextView updateDateText;

    private int patrolItemId, patrolStoreId;
    private String itemName;
    /**
     * Taken from the arguments at the end of initViews, replaced by the server copy in loadValues,
     * and cleared after a successful edit.
     */
    public PatrolStoreItemValue itemValue = null;

    /**
     * 填充自定义字段值
     */
    private void fillFieldValues() {
        // With no usable values the fragment fetches them. loadValues calls back here only with a
        // non-empty list, so the two methods cannot call each other endlessly.
        if (itemValue == null || CollectionUtils.isEmpty(itemValue.Values)) {
            loadValues();
            return;
        }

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
        // Matches values the same way as the editor, but with false as the last argument; fixed
        // settings are skipped, and the index is the setting's position in the manager's list.
        for (int j = 0; j < customFieldManager.fieldSettings.size(); j++) {
            FieldSettingBase fieldSetting = customFieldManager.fieldSettings.get(j);
            if (!fieldSetting.IsFixed) {
                customFieldManager.fillFieldValue(fieldSetting, j, valueList, false);
            }
        }
    }

    private void loadValues() {
        GetPatrolStoreItemCustomFieldValuesIn in = new GetPatrolStoreItemCustomFieldValuesIn();
        in.PatrolStoreID = patrolStoreId;
        in.PatrolStoreItemID = patrolItemId;
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldValues", in, new ResponseCallback<GetPatrolStoreItemCustomFieldValuesRv>(GetPatrolStoreItemCustomFieldValuesRv.class) {

            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldValuesRv rv) {

                if (!rv.Result.equals("ok")) {
                    return;
                }
                // CreatorID is looked up in the local employee table.
                Employee employee = new EmployeeDao().getById(rv.Value.CreatorID);
                // If the creator is not in the local employee table, the creator name is left
                // out and the fetched values are still shown.
                if (employee != null) {
                    // The creator label is the view's hint text followed by the employee name.
                    String creator = creatorText.getHint().toString();
                    creator = creator + employee.Name;
                    creatorText.setText(creator);
                }
                updateDateText.setText(rv.Value.UpdateDate);
                // Stored before filling, because fillFieldValues reads itemValue.
                itemValue = rv.Value;
                if (itemValue != null && !CollectionUtils.isEmpty(itemValue.Values))
                    fillFieldValues();
            }
        });
    }

    /**
     * Passes the current value so the editor opens in edit mode; a null itemValue opens it in
     * create mode. The keys must match the ones CreatePatrolCustomFragment reads.
     */
    private void openEditor() {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", patrolItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putString("PATROL_ITEM_NMAE", itemName);
        bundle.putSerializable("PATROL_ITEM_VALUES", itemValue);
        startFragmentForResult(bundle, CreatePatrolCustomFragment.class,
                new BasestFragment.ResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        // Clearing itemValue makes the reload fetch values from the server instead
                        // of showing the old copy, and removing the views stops a second set of
                        // fields being built.
                        itemValue = null;
                        fieldContainer.removeAllViews();
                        getData();
                    }
                });
    }

    /**
     * Values are only filled inside this callback, because the field views must be built first.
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
                customFieldManager.buildFieldViews(rv.FieldSettings);
                fillFieldValues();
            }
        });
    }

    @Override
    protected void initViews() {
        System.out.println("----initView---------PatrolCustomDetailsFragment");
        fieldContainer = (LinearLayout) findView(R.id_alias.patrol_custom_field_container);
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");

        // Passes true where the editor passes false; the photo path is rootPath, a slash and the
        // item ID.
        customFieldManager = new CustomFieldManager(fieldContainer, getActivity(), true,
                AppConfig.rootPath + '/' + patrolItemId, 3);
        itemName = getArguments().getString("PATROL_ITEM_NMAE");

        boolean isCheckOut = getArguments().getBoolean("CheckOut");

        TextView storeNameText = (TextView) findView(R.id_alias.patrol_custom_store_name);
        storeNameText.setText(getArguments().getString("PATROL_ITEM_STORE_NAME"));
        creatorText = (TextView) findView(R.id_alias.patrol_custom_creator);
        updateDateText = (TextView) findView(R.id_alias.patrol_custom_update_date);

        setTitleText(itemName + "详情");

        setLeftButton(R.string_alias.title_button_back, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The edit button is hidden when the CheckOut argument is true.
        setRightButton(R.string_alias.title_button_edit, isCheckOut ? View.GONE : View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });
        // Read last, after the views and buttons are set up; fillFieldValues uses it once
        // getData's callback runs.
        itemValue = (PatrolStoreItemValue) getArguments().getSerializable("PATROL_ITEM_VALUES");
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.patrol_custom_details;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

}
