/*
 * Shows a paged, searchable list of detail entries for the ids and dates passed in the fragment
 * arguments, loaded through GiftDetailPresenter with billType 2. initData copies the arguments
 * into the presenter's public fields and starts the first load. initEvent then wires the search
 * box, pull-to-refresh paging and row taps. Search text flows through an RxJava Observable whose
 * emitter is kept in the emitter field; after a one-second pause, applySearch resets to page 0,
 * sets searchKey and reloads. showData merges each page into the adapter and clears it first when
 * page is 0.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.R;
import com.blankj.utilcode.util.SizeUtils;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.adapter.handheld.GiftDetailAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.GiftDetailEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.GiftDetailPresenter;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.GetGiftDetailRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

public class HHPurchaseStatisticsDetailFragment extends BasestFragment implements LoadView<GetGiftDetailRv> {

    private GiftDetailAdapter adapter;

    /**
     * Set by the Observable's create callback once subscribe runs. Until then it is null, and the
     * text watcher drops any typing.
     */
    private ObservableEmitter<String> emitter;

    private LinearLayout llBack;

    private SearchEditText etSearch;

    private RecyclerView rvList;

    private SwipyRefreshLayout refreshLayout;

    private TextView tvTitle;

    private LinearLayout llEmptyView;

    private GiftDetailPresenter presenter;

    private void initView(View view) {
        this.rvList = view.findViewById(R.id.rv);
        this.refreshLayout = view.findViewById(R.id.swipeRefresh);
        this.etSearch = view.findViewById(R.id.searchInput);
        this.tvTitle = view.findViewById(R.id.tv_title);
        this.llBack = view.findViewById(R.id.ll_back);
        this.llEmptyView = view.findViewById(R.id.ll_no_data);
    }

    private void stopRefresh() {
        this.refreshLayout.setRefreshing(false);
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        this.etSearch.setHint("单据编号");
        this.etSearch.addTextWatcher(() -> {
            String text = this.etSearch.getText();
            // Blank text is emitted as an empty key, so clearing the search box resets searchKey.
            if (this.emitter != null) {
                this.emitter.onNext(StringUtils2.isBlank(text) ? "" : text);
            }
            return null;
        });
        this.llBack.setOnClickListener(view -> requireActivity().finish());
        // A top pull restarts at page 0, so showData replaces the rows. A bottom pull asks for the
        // next page, which is appended.
        this.refreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                this.presenter.page = 0;
            } else {
                this.presenter.page++;
            }
            this.presenter.loadDetails();
        });
        this.adapter = new GiftDetailAdapter();
        this.rvList.setAdapter(this.adapter);
        this.rvList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Adds a 10 dp gap above every item except the one at adapter position 0.
                if (recyclerView.getChildAdapterPosition(view) != 0) {
                    rect.top = SizeUtils.dp2px(10.0f);
                }
            }
        });
        this.adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GiftDetailEntity giftDetailEntity = adapter.getItem(position);
                // Opens the voucher that the tapped entry points to, using its VchType and
                // VchCode.
                startFragment(giftDetailEntity.VchType, giftDetailEntity.VchCode, true, false);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // Search text is debounced by one second before reloading on the main thread.
        io.reactivex.Observable.<String>create(searchEmitter -> setEmitter(searchEmitter))
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(text -> applySearch(text));
    }

    /**
     * Called after the debounce with the latest text. It restarts at page 0 and clears the rows,
     * so the results of the previous key are not mixed with the new ones.
     */
    private void applySearch(String text) {
        this.presenter.page = 0;
        this.presenter.searchKey = text;
        if (this.adapter != null) {
            this.adapter.clear();
        }
        this.presenter.loadDetails();
    }

    private void setEmitter(ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    private void startRefresh() {
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void showError(String str) {
        ToastUtils2.showShortToast(str);
    }

    @Override
    public void hideLoading() {
        this.refreshLayout.post(() -> startRefresh());
    }

    @Override
    public void showLoading() {
        this.refreshLayout.post(() -> stopRefresh());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_hh_purchase_statistics_detail, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initView(view);
        // initData runs before initEvent, so the first load starts before the adapter exists.
        // showData relies on that load finishing only after initEvent has run.
        initData();
        initEvent();
    }

    private void initData() {
        // Without arguments, no presenter is created and no load starts.
        if (getArguments() != null) {
            String pTypeId = getArguments().getString("PTypeID");
            String eTypeId = getArguments().getString("ETypeID");
            String bTypeId = getArguments().getString("BTypeID");
            String kTypeId = getArguments().getString("KTypeID");
            String beginDate = getArguments().getString("BeginDate");
            String endDate = getArguments().getString("EndDate");
            // The title is the "Name" argument followed by a fixed suffix.
            this.tvTitle.setText(String.format("%s进货明细", getArguments().getString("Name")));
            this.presenter = new GiftDetailPresenter(this);
            this.presenter.beginDate = beginDate;
            this.presenter.endDate = endDate;
            this.presenter.pTypeId = pTypeId;
            this.presenter.eTypeId = eTypeId;
            this.presenter.bTypeId = bTypeId;
            this.presenter.kTypeId = kTypeId;
            // The bill type is fixed at 2 for this screen; the other filters come only from the
            // arguments.
            this.presenter.billType = 2;
            this.presenter.loadDetails();
        }
    }

    @Override
    public void showData(GetGiftDetailRv getGiftDetailRv) {
        // Price visibility is applied again on every page, taken from PriceCheckAuth in that
        // response.
        this.adapter.setShowPrice(getGiftDetailRv.PriceCheckAuth);
        if (getGiftDetailRv.HasNext) {
            this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        if (this.presenter.page == 0) {
            this.adapter.clear();
        }
        // Decided after any clear but before the add. For example, if a later page returns no rows
        // while earlier rows remain, the empty view stays hidden.
        if (this.adapter.getItemCount() != 0 || !getGiftDetailRv.ListData.isEmpty()) {
            this.llEmptyView.setVisibility(View.GONE);
        } else {
            this.llEmptyView.setVisibility(View.VISIBLE);
        }
        this.adapter.addGifts(getGiftDetailRv.ListData);
    }
}
