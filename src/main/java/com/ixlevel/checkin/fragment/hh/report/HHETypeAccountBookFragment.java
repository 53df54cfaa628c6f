/*
 * Shows a paged list of account-book entries for one employee, filtered by the ETypeID, BTypeID
 * and date range passed in the arguments, and opens the voucher behind an entry when it is tapped.
 * initData copies the arguments onto EmployeeAccountDetailPresenter and requests the first page.
 * The presenter answers through showData, which replaces the list on page 0 and appends on later
 * pages. Pull-down resets the shared page counter to 0 and pull-up advances it; pull-up is enabled
 * only while the response reports more pages.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.EmployeeAccountAdapter;
import com.ixlevel.checkin.entity.hh.EmployeeAccount;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.mvp.BusinessOverviewContainer;
import com.ixlevel.checkin.presenter.handheld.EmployeeAccountDetailPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetEmployeeAccountDetailRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 为人员台帐添加的明细账本
 */
public class HHETypeAccountBookFragment extends BasestFragment
        implements BusinessOverviewContainer<GetEmployeeAccountDetailRv> {

    private LinearLayout backLayout;
    private TextView titleText;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;

    /**
     * Created in initData and detached in onDestroy; its page field is shared by onRefresh, which
     * changes it, and showData, which reads it.
     */
    private EmployeeAccountDetailPresenter presenter;
    private EmployeeAccountAdapter adapter;

    private void initViews(View rootView) {
        backLayout = (LinearLayout) rootView.findViewById(R.id.back);
        titleText = (TextView) rootView.findViewById(R.id.title);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_data_layout);
        // The layout manager and divider are set once here; the adapter is attached later, in
        // initData.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.item_divider);
        DividerItemDecoration divider =
                new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_activity_employee_account, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // initEvent and onDestroy use the adapter and presenter created below, so this fragment
        // needs its arguments.
        if (getArguments() == null) {
            return;
        }
        String eTypeId = getArguments().getString("ETypeID");
        String bTypeId = getArguments().getString("BTypeID");
        String beginDate = getArguments().getString("BeginDate");
        String endDate = getArguments().getString("EndDate");
        String name = getArguments().getString("Name");

        // The Name argument fills the title; a missing name prints as "null", because
        // String.format writes a null argument that way.
        titleText.setText(String.format("%s明细账本", name));
        adapter = new EmployeeAccountAdapter();
        recyclerView.setAdapter(adapter);
        // The date range and both type ids are set on the presenter before loadDetails starts the
        // first page.
        presenter = new EmployeeAccountDetailPresenter(this);
        // 设置参数
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.eTypeId = eTypeId;
        presenter.bTypeId = bTypeId;
        // 加载数据
        presenter.loadDetails();
    }

    private void initEvent(){
        backLayout.setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // 获取单据信息并跳转至单据详情
                EmployeeAccount entity = (EmployeeAccount) adapter.getItem(position);
                // The tapped row's VchType and VchCode open its voucher detail; the two flags go
                // to startFragment unchanged.
                startFragment(entity.VchType, entity.VchCode, true, false);
            }
        });
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction){
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadDetails();
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    @Override
    public void showError(String errorMessage) {
        ToastUtils2.showShortToast(errorMessage);
    }

    @Override
    public void showLoading() {
        // View.post queues the change on the UI thread, so these callbacks can be called from any
        // thread.
        refreshLayout.post(() -> hideRefreshing());
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(() -> showRefreshing());
    }

    @Override
    public void showData(GetEmployeeAccountDetailRv data) {
        // HasNext true allows pull-up loading; on the last page only pull-down remains.
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // On page 0, an empty result replaces the list with the empty layout and hides the refresh
        // layout as well. Later pages only append and never change the empty state.
        if (presenter.page == 0) {
            adapter.refresh(data.ListData);
            // 判断数据是否为空
            if (ListUtils.isEmpty(data.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addItems(data.ListData);
        }
    }
}
