/*
 * Lists patrol store plan flows so the user can pick one. BaseListFragment sends the request built
 * here, with menu ID 87, to the FmcgService method GetPatrolStorePlanFlows, and decodes the reply
 * as GetPatrolStorePlanFlowsRv. Tapping a row or its select area returns the flow as this screen's
 * result under "PatrolStorePlanFlow" and closes. The edit area opens PatrolEntryActivity with the
 * flow, and an OK result from it is passed straight back as this screen's result.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.PatrolEntryActivity;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.PatrolStorePlanFlow;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetPatrolStorePlanFlowsRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PatrolEntryLineFragment extends BaseListFragment {

    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Marks the tapped area as selected before the screen closes with that flow.
            view.setSelected(true);
            PatrolStorePlanFlow o = (PatrolStorePlanFlow) view.getTag();
            setResult(o, "PatrolStorePlanFlow");
            finish();
        }
    };

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PatrolStorePlanFlow flow = (PatrolStorePlanFlow) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PatrolStorePlanFlow", flow);

            Intent intent = new Intent(getActivity(), PatrolEntryActivity.class);
            intent.putExtras(bundle);
            // Request code 502 is the one onActivityResult checks.
            startActivityForResult(intent, 502);
        }
    };

    @Override
    protected String getServiceName() {
        return "FmcgService";
    }

    @Override
    protected String getMethodName() {
        return "GetPatrolStorePlanFlows";
    }

    @Override
    protected void setupListViews() {
        setToolbarTitleRes(R.string.title_patrol_entry_line);
    }

    @Override
    protected void bindViews() {
        // Flow mode is enabled before the base class binds its views.
        enableFlowMode();
        super.bindViews();
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new SimpleListAdapter<PatrolStorePlanFlow>(getActivity(), R.layout.patrol_entry_plan_list_item) {

            @Override
            public View convert(ViewHolder holder, PatrolStorePlanFlow item, int i, View view) {
                holder.setText(R.id.name, item.Name);

                View selectView = holder.findView(R.id.select_lay);
                selectView.setSelected(item.Selected);
                View editView = holder.findView(R.id.edit_lay);

                // Each area carries its own flow in its tag, so one shared listener per action
                // knows which item was tapped.
                selectView.setTag(item);
                selectView.setOnClickListener(selectClickListener);

                editView.setTag(item);
                editView.setOnClickListener(editClickListener);
                return null;
            }
        };
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the response type for decoding.
        return new TypeToken<GetPatrolStorePlanFlowsRv>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        BaseIN in = new BaseIN();
        // Menu ID 87 is sent with every list request.
        in.MenuID = 87;
        return in;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 502 that carries data is passed on; any other result
        // leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 502 && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PatrolStorePlanFlow r = (PatrolStorePlanFlow) adapterView.getItemAtPosition(position);
        // The flag is set and the adapter is notified before the result is returned, so the row
        // redraws as selected.
        r.Selected = true;
        getAdapter().notifyDataSetChanged();
        setResult(r, "PatrolStorePlanFlow");
        finish();
    }
}
