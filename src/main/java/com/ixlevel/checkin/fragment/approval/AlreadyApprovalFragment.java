/*
 * Lists handled approvals through an ApprovalListHelper and shows the helper's state in this
 * fragment's views through the ApprovalListCallback methods. onActivityCreated builds the helper,
 * applies the current filter and loads. A later setFilter pushes the new filter and refreshes. The
 * callbacks for adding, batch agreeing, commenting and disabling the filter have empty bodies, so
 * from this list the user can only open a record.
 */
package com.ixlevel.checkin.fragment.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.Approvals;
import com.ixlevel.checkin.presenter.ApprovalListHelper;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 审批 - 已审批: the records the current employee has handled, limited by state and type.
 */
public class AlreadyApprovalFragment extends Fragment implements ApprovalListHelper.ApprovalListCallback {
    private ApprovalListHelper presenter;
    private SwipyRefreshLayout refreshLayout;
    private View emptyView;
    private TextView countText;
    /**
     * Both fields default to -1, meaning no limit. They are kept here so that a filter set before
     * the helper exists is applied when the helper is built.
     */
    private int state = -1;
    private int type = -1;

    /**
     * Limits the list to one approval state and one application type (-1 for any) and reloads.
     */
    public void setFilter(int state, int type) {
        this.state = state;
        this.type = type;
        // Before onActivityCreated the helper is null, so only the fields change, and the helper
        // picks them up when it is built and loads.
        if (presenter != null) {
            // The state is passed on through setBusinessId.
            presenter.setBusinessId(state);
            presenter.setApprovalType(type);
            presenter.refresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_already_approval, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view == null) {
            return;
        }
        ListView listView = view.findViewById(R.id.lv_already_approval);
        refreshLayout = view.findViewById(R.id.already_approval_refresh_layout);
        emptyView = view.findViewById(R.id.tv_already_approval_empty);
        countText = view.findViewById(R.id.tv_already_approval_count);
        presenter = new ApprovalListHelper(listView, getActivity(), false);
        presenter.setDone(true);
        presenter.setCallback(this);
        presenter.bindView(refreshLayout);
        presenter.addClickView(emptyView);
        presenter.setBusinessId(state);
        presenter.setApprovalType(type);
        presenter.loadData();
    }

    @Override
    public void onAddApproval() {
    }

    @Override
    public void openApprovalInfo(int approvalId, int businessId, int itemPosition, int approvalType) {
        Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
        Bundle bundle = new Bundle();
        // The list position goes under APPROVAL_STATES. FragmentContentActivity finds
        // ApprovalInfoFragment through EXTRA_FRAGMENT_NAME and passes these extras to it.
        bundle.putInt("APPROVAL_ITEM_ID", approvalId);
        bundle.putInt("APPROVAL_BUSINEE_ID", businessId);
        bundle.putInt("APPROVAL_ITEM_TYPE", approvalType);
        bundle.putInt("APPROVAL_STATES", itemPosition);
        intent.putExtras(bundle);
        intent.putExtra("EXTRA_FRAGMENT_NAME", ApprovalInfoFragment.class.getName());
        startActivity(intent);
    }

    @Override
    public void setCount(int total) {
        countText.setText(String.valueOf(total));
    }

    @Override
    public void openAgreeList(ArrayList<Approvals> approvalsList) {
    }

    @Override
    public void setRefreshDirection(boolean isMore) {
        // BOTH allows pulling up to load more when the helper reports more records, and TOP allows
        // pull-to-refresh only. The spinner stops in either case, because this call marks a load
        // as finished.
        refreshLayout.setDirection(isMore ? SwipyRefreshLayoutDirection.BOTH : SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setListVisible(boolean show) {
        // The empty view and the list are never shown at the same time.
        emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startRefresh(boolean isTop) {
        // isTop is ignored, so the same spinner shows whether the load started at the top or the
        // bottom.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void disableFilter() {
    }

    @Override
    public void openCommList(ArrayList<Approvals> approvalsList) {
    }
}
