/*
 * Lets the user pick a patrol store line from a list loaded through the "GetPatrolStoreLineList"
 * method of "FmcgService". The chosen PatrolStoreLine is handed back as the result under the key
 * "PatrolStoreLine", and the screen then closes. Each row stores its model as the tag of a select
 * view and of a detail view. Tapping the select view or the row returns the line. Tapping the
 * detail view opens LineDetailFragment for that line instead.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import com.ixlevel.checkin.R;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreLine;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.BaseListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@ContentView
public class StoreLineSelectFragment extends BaseListFragment {

    /**
     * Reads the line from the view tag, so it relies on bindView having tagged this exact view. It
     * highlights the view, sets the result and closes the screen.
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.setSelected(true);
            PatrolStoreLine line = (PatrolStoreLine) view.getTag();
            setResult(line, "PatrolStoreLine");
            finish();
        }
    };
    /**
     * Opens the detail screen without setting a result, so this selection screen stays on the back
     * stack.
     */
    private View.OnClickListener detailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PatrolStoreLine line = (PatrolStoreLine) view.getTag();
            startFragment("PatrolStoreLine", line, LineDetailFragment.class);
        }
    };

    @Override
    protected String getServiceName() {
        return "FmcgService";
    }

    @Override
    protected String getMethodName() {
        return "GetPatrolStoreLineList";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<BaseListRV<PatrolStoreLine>>() {
        }.getType();
    }


    @Override
    protected Object buildRequest() {
        BaseIN in = new BaseListIN();
        // Reads the menu id from the fragment arguments under the key "MeunID". The fragment must
        // be started with arguments, or getArguments returns null and this line throws. If the key
        // is absent, Bundle.getInt yields 0.
        in.MenuID = getArguments().getInt("MeunID");
        return in;

    }


    @Override
    protected BaseListAdapter createAdapter() {
        return new SimpleListAdapter<PatrolStoreLine>(getActivity(), R.layout_alias.store_line_item) {
            @Override
            public View bindView(ViewHolder holder, PatrolStoreLine model, int position, View convertView) {
                // The select view's highlight follows model.Selected, so a line marked by
                // onItemClick shows as selected after the adapter refreshes.
                holder.setText(R.id_alias.store_line_name, model.Name);
                View selectView = holder.findView(R.id_alias.store_line_select);
                selectView.setSelected(model.Selected);
                View detailView = holder.findView(R.id_alias.store_line_detail);
                selectView.setTag(model);
                selectView.setOnClickListener(selectListener);
                detailView.setTag(model);
                detailView.setOnClickListener(detailListener);
                return null;
            }
        };
    }


    @Override
    protected void setupListViews() {
        setToolbarTitleRes(R.string_alias.store_line_select_title);

    }

    @Override
    protected int getToolbarType() {
        return 1;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Unlike the select-view path, this path also writes Selected into the model and refreshes
        // the adapter before returning the line.
        PatrolStoreLine patrolStoreLine = (PatrolStoreLine) parent.getItemAtPosition(i);
        patrolStoreLine.Selected = true;

        getAdapter().notifyDataSetChanged();
        setResult(patrolStoreLine, "PatrolStoreLine");
        finish();
    }
}
