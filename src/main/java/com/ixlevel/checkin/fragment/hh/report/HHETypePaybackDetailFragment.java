/*
 * Shows one handler's returned-money detail, one row per trading unit, for the handler and date
 * range passed in the arguments. initData reads Name, ETypeID, BeginDate and EndDate, copies them
 * into a HandlerReturnedMoneyDetailPresenter and starts the first load. The presenter reports back
 * through LoadView, and showData fills the adapter, the total and the empty state. Paging state
 * lives in presenter.page: onRefresh sets or advances it before each load, and showData reads it
 * to decide whether to replace the rows or append to them. Tapping a row opens
 * HHETypeAccountBookFragment with the same handler and dates plus that row's BTypeID.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.BTypeMoneySummaryAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.BTypeMoneySummary;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.HandlerReturnedMoneyDetailPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetHandlerReturnedMoneyDetailRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 业务员回款详情（按往来单位列出）
 */
public class HHETypePaybackDetailFragment extends BasestFragment implements LoadView<GetHandlerReturnedMoneyDetailRv> {

    private LinearLayout backLayout;

    private SwipyRefreshLayout refreshLayout;

    private TextView titleText;

    private RecyclerView recyclerView;

    private TextView totalText;

    private BTypeMoneySummaryAdapter adapter;

    private RelativeLayout emptyLayout;

    private HandlerReturnedMoneyDetailPresenter presenter;
    /**
     * Title name kept after initData so the row click can forward it to the account book screen.
     */
    private String name;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.warehouse_type_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initData must run before initEvent, because it creates the adapter and presenter that
        // initEvent attaches to the list and the click listener.
        initData();
        initEvent();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.index_recycler_view);
        refreshLayout = view.findViewById(R.id.kz_swipe_layout);
        backLayout = view.findViewById(R.id.kz_back_layout);
        titleText = view.findViewById(R.id.title);
        totalText = view.findViewById(R.id.kz_return_total_tv);
        emptyLayout = view.findViewById(R.id.default_layout);
    }

    private void initData() {
        // Without arguments nothing is loaded and the adapter and presenter stay unset.
        if (getArguments() == null) return;
        name = getArguments().getString("Name");
        titleText.setText(String.format("%s回款详情", name));

        String eTypeId = getArguments().getString("ETypeID");
        String beginDate = getArguments().getString("BeginDate");
        String endDate = getArguments().getString("EndDate");

        adapter = new BTypeMoneySummaryAdapter();
        presenter = new HandlerReturnedMoneyDetailPresenter(this);
        // The ID and dates are stored on the presenter, so later reloads from onRefresh reuse them
        // without reading the arguments again.
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.eTypeId = eTypeId;
        presenter.loadDetails();
    }

    private void initEvent() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 1 dp gap above it, which draws thin
                // separators: position 0 keeps a top offset of 0, and positions 1, 2 and so on get
                // dp2px(1).
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.top = SizeUtils.dp2px(1.0F);
                }
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BTypeMoneySummary moneySummary = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("Name", name);
                // Handler ID and dates come from the presenter, which holds the values read from
                // the arguments.
                bundle.putString("ETypeID", presenter.eTypeId);
                // The tapped row's BTypeID narrows the next screen to that one trading unit.
                bundle.putString("BTypeID", moneySummary.BTypeID);
                bundle.putString("BeginDate", presenter.beginDate);
                bundle.putString("EndDate", presenter.endDate);
                startFragment(bundle, HHETypeAccountBookFragment.class);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(this::onRefresh);

        backLayout.setOnClickListener(this::onBackClick);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * A pull from the top restarts at page 0; a pull from the bottom requests the next page.
     * showData relies on page to choose between replacing and appending.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull resets to page 0, so showData replaces the list; a bottom pull moves to the
        // next page, so showData appends.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadDetails();
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::startRefreshing);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showData(GetHandlerReturnedMoneyDetailRv result) {
        // The total is formatted to the number of decimal places stored under "DitTotal" in MMKV.
        totalText.setText(NumberFormatUtils.formatScale(result.ReturnMoneyTotal, MmkvUtils.getInt("DitTotal")));

        // A bottom pull is allowed only while the response reports another page, so onRefresh's
        // page++ branch can run only when more data exists.
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Page 0 means a first load or a top pull, so the rows are replaced; any later page is
        // appended to the rows already shown.
        if (presenter.page == 0) {
            adapter.refresh(result.ListData);

            // The empty state is judged only on page 0; an empty later page leaves the rows
            // already shown in place.
            if (ListUtils.isEmpty(result.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addItems(result.ListData);
        }

    }
}
