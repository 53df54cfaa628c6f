/*
 * Shows one patrol item's custom fields and values for a store visit, and lets the user open an
 * editor for them. initViews reads the item, store and type from the arguments. It then creates a
 * CustomFieldManager bound to the container and a CustomPatrolValueManager that fills that
 * manager's views and posts "label|value" messages to messageHandler. getData depends on those two
 * objects: it posts GetPatrolStoreItemCustomFieldSettings, builds the field views from the
 * returned settings, and only then calls loadDetail. After an OK result from
 * CreatePatrolFixedFragment, the container and detail are cleared and getData runs again with any
 * ids the editor returned.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.custom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;

public class PatrolFixedDetailsFragment extends BaseTitleFragment {
    private LinearLayout customFieldContainer;
    /**
     * Field views are built into customFieldContainer, and data is kept under
     * AppConfig.DATA_DIR/storeId/itemId; store 12 and item 5 give DATA_DIR + "/12/5".
     */
    private CustomFieldManager fieldAdapter;
    private TextView hintTextView;
    private String itemName;
    private TextView valueTextView;
    /**
     * Created in initViews with the same fieldAdapter, so the values it loads go into the views
     * that getData builds.
     */
    private CustomPatrolValueManager valueManager;

    // Each message carries "label|value": the label is appended to the hint, the value is shown formatted.
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String content = msg.obj.toString();
            // The pipe is escaped because split takes a regex. "a|b|c" gives three parts and "a|"
            // gives one, since trailing empty strings are dropped, so both are ignored.
            String[] parts = content.split("\\|");
            if (parts.length == 2) {
                hintTextView.setText(((Object) hintTextView.getHint()) + parts[0]);
                valueTextView.setText(StringUtils.formatValue(parts[1]));
            }
        }
    };
    private int patrolItemId;
    private int patrolStoreId;
    private int itemType;

    /**
     * Called only after buildFieldViews, so the loaded values have views to fill.
     */
    private void reloadValues() {
        this.valueManager.loadDetail();
    }

    private void openEditFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", this.patrolItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", this.patrolStoreId);
        bundle.putString("PATROL_ITEM_NMAE", this.itemName);
        bundle.putInt("PATROL_ITEM_TYPE", this.itemType);
        // Store name, address and STORE_ID come unchanged from this fragment's own arguments.
        bundle.putString("PATROL_ITEM_STORE_NAME", getArguments().getString("PATROL_ITEM_STORE_NAME"));
        bundle.putString("PATROL_ITEM_STORE_ADDRESS", getArguments().getString("PATROL_ITEM_STORE_ADDRESS"));
        bundle.putInt("STORE_ID", getArguments().getInt("STORE_ID"));
        // The current detail result is handed to the editor together with the ids.
        bundle.putSerializable("PATROL_ITEM_VALUES", this.valueManager.getDetailRv());
        startFragmentForResult(bundle, CreatePatrolFixedFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                // Old field views are removed because getData builds them again from the fetched
                // settings.
                customFieldContainer.removeAllViews();
                if (data != null) {
                    // A missing extra reads as 0, so a zero id keeps the current value and a
                    // non-zero one replaces it.
                    int itemId = data.getIntExtra("PATROL_ITEM_ID", 0);
                    int storeId = data.getIntExtra("PATROL_PATROLSTROE_ID", 0);
                    if (itemId != 0) {
                        patrolItemId = itemId;
                    }
                    if (storeId != 0) {
                        patrolStoreId = storeId;
                    }
                }
                // Detail is cleared before getData, whose success path calls loadDetail again with
                // the possibly new ids.
                valueManager.clearDetail();
                getData();
            }
        });
    }

    private void getData() {
        GetPatrolStoreItemCustomFieldSettingsIn input = new GetPatrolStoreItemCustomFieldSettingsIn();
        input.PatrolStoreItemID = this.patrolItemId;
        input.PatrolStoreID = this.patrolStoreId;
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", input, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {
            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv result) {
                // Only an "ok" result builds views and loads values; any other result leaves the
                // screen as it is.
                if (result.Result.equals("ok")) {
                    fieldAdapter.buildFieldViews(result.FieldSettings);
                    reloadValues();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        System.out.println("----initView---------PatrolCustomDetailsFragment");
        this.customFieldContainer = (LinearLayout) findView(R.id.customfieldContainer);
        this.patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        this.patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        // The data path uses the ids read just above, so it is fixed for the fragment's lifetime
        // even if the editor later returns new ids.
        this.fieldAdapter = new CustomFieldManager(this.customFieldContainer, getActivity(), true, AppConfig.DATA_DIR + "/" + this.patrolStoreId + "/" + this.patrolItemId, 3);
        this.itemName = getArguments().getString("PATROL_ITEM_NMAE");
        ((TextView) findView(R.id.modifyAddressTxtView)).setText(getArguments().getString("PATROL_ITEM_STORE_NAME"));
        this.hintTextView = (TextView) findView(R.id.item_name);
        this.valueTextView = (TextView) findView(R.id.item_value);
        this.itemType = getArguments().getInt("PATROL_ITEM_TYPE");
        this.valueManager = new CustomPatrolValueManager(this.itemType, this.fieldAdapter, true, this.patrolItemId, this.patrolStoreId, getArguments().getInt("STORE_ID"));
        this.valueManager.setInfoHandler(this.messageHandler);
        // Bundle.getBoolean returns false for a missing key, so the edit button shows unless
        // CheckOut is set.
        boolean isCheckOut = getArguments().getBoolean("CheckOut");
        // Title is the item name followed by a fixed suffix.
        setTitleText(this.itemName + "详情");
        setLeftButton(R.string.back, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A checked-out visit hides the edit button; otherwise it is visible.
        setRightButton(R.string.edit, isCheckOut ? View.GONE : View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditFragment();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_patrol_details;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initData() {
        getData();
    }
}
