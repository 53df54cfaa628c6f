/*
 * Lets the user choose patrol items for a store visit and returns the choice to the caller as the
 * activity result. With a PatrolStorePlanFlow extra, it shows that plan's name, remark and fixed
 * items, hides line selection, and returns the plan unchanged. Without one, it loads the item list
 * from the server, lets the user tick items, and returns the ticked ones. Choosing a route instead
 * opens a separate line-selection screen, whose result is passed straight back to this screen's
 * caller.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PatrolItemAdapter;
import com.ixlevel.checkin.entity.PatrolStorePlanFlow;
import com.ixlevel.checkin.fragment.PatrolEntryLineFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemsRv;

import java.util.ArrayList;

/**
 * 巡店入口
 */
public class PatrolEntryActivity extends Activity implements View.OnClickListener {

    private GridView gridView;

    private LinearLayout selectLayout;

    private PatrolItemAdapter adapter;

    /**
     * Null means free selection; non-null means the plan's items are shown without ticking and the
     * plan itself is returned.
     */
    PatrolStorePlanFlow planFlow;

    private TextView actionView;

    private void openLineSelect() {
        String name = PatrolEntryLineFragment.class.getName();
        Intent intent = new Intent();
        intent.setClass(this, FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", name);
        // Request code 3 links this launch to the check in onActivityResult.
        startActivityForResult(intent, 3);
    }

    private void submitSelection() {
        if (planFlow == null) {
            Intent intent = new Intent();
            // In free-selection mode, the result holds the items ticked in the adapter.
            intent.putExtra("PATROL_SELECT_ITEMS", adapter.getSelectedItems());
            setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("PatrolStorePlanFlow", planFlow);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data from the line screen is forwarded; a cancel or an empty
        // result keeps this screen open.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id_alias.patrol_entry_back:
                finish();
                break;
            case R.id.line_select_layout:
                openLineSelect();
                break;
            case R.id.tv_submit_patrol_item:
                submitSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout_alias.patrol_entry_activity);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing intent, missing extras or a missing key leave planFlow null, which
                // selects free mode.
                planFlow = (PatrolStorePlanFlow) bundle.getSerializable("PatrolStorePlanFlow");
            }
        }

        gridView = (GridView) findViewById(R.id.grid_view);
        selectLayout = (LinearLayout) findViewById(R.id.line_select_layout);
        selectLayout.setOnClickListener(this);
        findViewById(R.id_alias.patrol_entry_back).setOnClickListener(this);
        TextView btnSubmit = (TextView) findViewById(R.id.tv_submit_patrol_item);
        btnSubmit.setOnClickListener(this);
        actionView = (TextView) findViewById(R.id.tv_action_title);
        // The default heading, replaced below when a plan is supplied.
        actionView.setText(R.string_alias.patrol_entry_choose_items);
        adapter = new PatrolItemAdapter(this);
        gridView.setAdapter(adapter);

        if (planFlow != null) {
            LinearLayout descView = (LinearLayout) findViewById(R.id.ll_desc);
            descView.setVisibility(View.VISIBLE);
            actionView.setText(R.string_alias.patrol_entry_plan_items);
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
            tvName.setText(planFlow.Name);
            tvDesc.setText(planFlow.Remark);
            // With no remark, the remark row is hidden while the plan name stays visible.
            if (StringUtils.isEmpty(planFlow.Remark)) {
                View llDesc = findViewById(R.id.ll_desc_content);
                llDesc.setVisibility(View.GONE);
            }

            // 选择线路不可见
            selectLayout.setVisibility(View.GONE);
            btnSubmit.setText(R.string_alias.patrol_entry_confirm);
            // A plan's items cannot be ticked.
            adapter.setCheckable(false);
            // The raw cast requires the plan's item list to be an ArrayList at run time; otherwise
            // it throws ClassCastException.
            adapter.refresh((ArrayList) planFlow.PatrolStoreItems);
        } else {
            // Without a plan, the grid stays empty until the server replies.
            loadStoreItems();
        }
    }

    /**
     * 获取巡店项目
     */
    private void loadStoreItems() {
        ApiClient.getInstance().postFmcg("GetPatrolStoreItems", new BaseIN(),
                new ResponseCallback<GetPatrolStoreItemsRv>(GetPatrolStoreItemsRv.class) {
                    @Override
                    public void onSuccess(GetPatrolStoreItemsRv rv) {
                        // A non-ok result leaves the grid empty.
                        if (rv.Result.equals("ok")) {
                            adapter.refresh((ArrayList) rv.PatrolStoreItems);
                        }
                    }
                });
    }
}
