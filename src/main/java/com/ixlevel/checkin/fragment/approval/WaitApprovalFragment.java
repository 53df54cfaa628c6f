/*
 * Shows the list of approvals waiting for action and hands loading, paging and click handling to
 * an ApprovalListHelper, acting as that helper's callback. onCreateView only inflates the layout.
 * onActivityCreated then finds the views, reads the isCreate argument, builds the helper and
 * registers the views it handles clicks on and the views it drives, and onResume asks it to
 * refresh. The helper calls back to update the count, the empty state, the refresh direction and
 * the spinner, and to open the detail, agree, comment or new-approval screens, each hosted in
 * FragmentContentActivity by fragment class name.
 */
package com.ixlevel.checkin.fragment.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.Approvals;
import com.ixlevel.checkin.fragment.apply.ApplyFragment;
import com.ixlevel.checkin.presenter.ApprovalListHelper;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 审批 -待审批
 */
public class WaitApprovalFragment extends Fragment implements ApprovalListHelper.ApprovalListCallback {

    ListView approvalList;
    //加载View
    View loadingView;
    ImageView headerImage;
    SwipyRefreshLayout refreshLayout;
    /**
     * Copied from the "isCreate" argument in onActivityCreated; it is passed to the helper's
     * constructor and decides whether showPlaceholder runs.
     */
    boolean isCreate;
    /**
     * Null until onActivityCreated, so showPlaceholder, updateApprovalState and onResume check it
     * and do nothing before then.
     */
    ApprovalListHelper presenter;

    /**
     * Found in onActivityCreated; setCount, disableFilter and setListVisible use these without
     * null checks, so the helper must not call back before the views are looked up.
     */
    private TextView countText;
    private ImageView filterIcon;
    private View emptyPlaceholder;

    public WaitApprovalFragment() {
    }

    /**
     * Returns an empty Bundle when the fragment was created without arguments, so reading
     * "isCreate" then yields false instead of failing on null.
     */
    private Bundle getSafeArguments() {
        Bundle bundle = getArguments();
        return bundle == null ? new Bundle() : bundle;
    }

    /**
     * Calling startActivityForResult on the fragment routes the type picker's result back to this
     * fragment under ApplyFragment.requestCode.
     */
    private void openApprovalTypePicker() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", SelectApprovalTypeFragment.class.getName());
        startActivityForResult(intent, ApplyFragment.requestCode);
    }

    /**
     * The flag goes into the arguments so the framework keeps it when it recreates the fragment;
     * the Bundle size of 2 is only an initial capacity.
     */
    public static final WaitApprovalFragment newInstance(boolean isCreate) {
        WaitApprovalFragment fragment = new WaitApprovalFragment();
        Bundle bundle = new Bundle(2);
        bundle.putBoolean("isCreate", isCreate);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAddApproval() {
        openApprovalTypePicker();
    }

    /**
     * Reveals ll_approval_placeholder, then registers it as a click target and starts a load; if
     * the helper does not exist yet, the view is shown with nothing attached.
     */
    public void showPlaceholder() {
        View rootView = getView();
        if (rootView != null) {
            View view = rootView.findViewById(R.id.ll_approval_placeholder);
            view.setVisibility(View.VISIBLE);
            if (presenter != null) {
                presenter.addClickView(view);
                presenter.loadData();
            }
        }
    }

    @Override
    public void openApprovalInfo(int approvalId, int businessId, int itemPosition, int approvalType) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("APPROVAL_ITEM_ID", approvalId);
        bundle.putInt("APPROVAL_BUSINEE_ID", businessId);
        bundle.putInt("APPROVAL_ITEM_TYPE", approvalType);
        bundle.putBoolean("APPROVAL_CREATE", true);
        bundle.putInt("APPROVAL_STATES", itemPosition);
        intent.putExtras(bundle);
        intent.putExtra("EXTRA_FRAGMENT_NAME", ApprovalInfoFragment.class.getName());
        startActivity(intent);
    }

    @Override
    public void setCount(int total) {
            countText.setText(String.valueOf(total));
    }

    /**
     * Sets the new type and business id before refreshing so the reload uses them; it is ignored
     * until the helper exists.
     */
    public void updateApprovalState(int businessId, int approvalType) {
        if (presenter != null) {
            presenter.setApprovalType(approvalType);
            presenter.setBusinessId(businessId);
            presenter.refresh();
        }
    }

    @Override
    public void openAgreeList(ArrayList<Approvals> approvalsList) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("APPROVAL_LIST_DATA", approvalsList);
        intent.putExtra("EXTRA_FRAGMENT_NAME", AgreeFragment.class.getName());
        startActivityForResult(intent, PendingApprovalFragment.approvalRequestCode);
    }

    @Override
    public void setRefreshDirection(boolean isMore) {
        if (isMore) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setListVisible(boolean show) {
        if (show) {
            emptyPlaceholder.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyPlaceholder.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void startRefresh(boolean isTop) {
        if (isTop) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void disableFilter() {
        filterIcon.setImageResource(R.drawable.filter_un);
        filterIcon.setEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            approvalList = (ListView) view.findViewById(R.id.EmpList);
            loadingView = view.findViewById(R.id.loading_view);
            headerImage = (ImageView) view.findViewById(R.id.iv_new_message);
            // alarm_retry and alarm_reload_inner are separate views, and both are handed to the
            // helper as click targets.
            View reLoadView = view.findViewById(R.id.alarm_retry);
            View reloadView = view.findViewById(R.id.alarm_reload_inner);
            View moreView = view.findViewById(R.id.iv_plus_icon);
            refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.approval_refresh_layout);
            countText = (TextView) view.findViewById(R.id.tv_search_count);
            filterIcon = (ImageView) view.findViewById(R.id.iv_filter_icon);
            emptyPlaceholder = view.findViewById(R.id.empty_placeholder);
            Bundle bundle = getSafeArguments();
            isCreate = bundle.getBoolean("isCreate");
            presenter = new ApprovalListHelper(approvalList, getActivity(), isCreate);
            presenter.setCallback(this);
            presenter.addClickView(moreView);
            presenter.addClickView(reloadView);
            presenter.addClickView(reLoadView);
            presenter.addClickView(filterIcon);
            presenter.bindView(headerImage);
            presenter.bindView(loadingView);
            presenter.bindView(refreshLayout);
        }
        // This runs after the helper is set up, so showPlaceholder can register the placeholder
        // and start the first load.
        if (isCreate) {
            showPlaceholder();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.pending_approval_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before the first resume, so this refreshes on first display as
        // well as on every return from a detail, agree or comment screen.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void openCommList(ArrayList<Approvals> approvalsList) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("APPROVAL_LIST_DATA", approvalsList);
        intent.putExtra("EXTRA_FRAGMENT_NAME", ApprovalCommFragment.class.getName());
        startActivityForResult(intent, PendingApprovalFragment.approvalRequestCode);
    }
}
