/*
 * Lists the competitor reports of one patrol visit and opens the create and detail screens. The
 * overrides give the base list fragment its service and method names, response type and request,
 * and the request carries the patrol store ID read in setupListViews. The action button opens
 * CompetingCreateFragment with the same store and ID, then puts the reports it returns in front of
 * the current rows. Tapping a row opens CompetingDetailFragment with that report.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.competing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.entity.fmcg.CompetingProductReport;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetCompetingProductReportListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@ContentView

public class CompetingListFragment extends BaseListFragment {
    private Store store;
    private int patrolStoreId;

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected String getServiceName() {
        return "FmcgService";
    }

    @Override
    protected String getMethodName() {
        return "GetCompetingProductReportList";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<BaseListRV<CompetingProductReport>>() {
        }.getType();
    }

    /**
     * Uses patrolStoreId, which is set only in setupListViews.
     */
    @Override
    protected Object buildRequest() {
        GetCompetingProductReportListIN in = new GetCompetingProductReportListIN();
        in.PatrolStoreID = patrolStoreId;
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Each row shows only the report's title.
        return new SimpleListAdapter<CompetingProductReport>(getActivity(), R.layout.item_image_text) {
            @Override
            public View bindView(ViewHolder holder, CompetingProductReport competingProductReport, int i, View view) {
                holder.setText(R.id.tv_report_title, competingProductReport.Title);
                return null;
            }
        };
    }

    @Override
    protected void setupListViews() {
        setActionText(R.string.add_create);
        setToolbarTitleRes(R.string.competing_info);
        patrolStoreId = getArguments().getInt("PatrolStoreID");
        store = (Store) getArguments().getSerializable("Store");
    }

    @ClickIds(ids = R.id.btn_action)
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Store", store);
        // These keys match what CompetingCreateFragment reads in initViews.
        bundle.putSerializable("PatrolStoreID", patrolStoreId);

        this.startFragmentForResult(bundle, CompetingCreateFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                // The returned list is newest first; the current rows are appended after it, the
                // adapter is refreshed with the merged list, and that list becomes this screen's
                // result. An empty or missing list changes nothing.
                ArrayList<CompetingProductReport> arrayList = (ArrayList<CompetingProductReport>) data.getSerializableExtra("CompetingProductReportList");
                if (!CollectionUtils.isEmpty(arrayList)) {
                    arrayList.addAll(getAdapter().getData());
                    getAdapter().refresh(arrayList);
                    showContent();
                    setResult(arrayList, "CompetingProductReportList");
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CompetingDetailFragment reads its report from this "CompetingProductReport" key.
        this.startFragment("CompetingProductReport", (CompetingProductReport) getAdapter().getItem(position), CompetingDetailFragment.class);

    }

}
