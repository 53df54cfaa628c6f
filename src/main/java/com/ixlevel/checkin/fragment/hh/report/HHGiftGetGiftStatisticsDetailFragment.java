/*
 * Lists the documents behind one gift statistics entry, filtered by product, handler, customer,
 * warehouse and date range from the arguments, with paging and a document-number search. initEvent
 * builds the adapter, the list, the listeners and a debounced search stream, and initData then
 * configures the GiftDetailPresenter and starts the first load. Typed text flows through
 * emitSearchText into an RxJava emitter, is debounced, and reaches onSearch, which resets paging
 * and reloads. Results come back through LoadView.showData, which replaces the rows on page 0 and
 * appends them otherwise. Tapping a row opens that document.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.GiftDetailAdapter2;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.GiftDetailEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.GiftDetailPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.GetGiftDetailRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 赠品统计明细
 */
public class HHGiftGetGiftStatisticsDetailFragment extends BasestFragment implements LoadView<GetGiftDetailRv> {
    private LinearLayout backLayout;
    private TextView titleText;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GiftDetailAdapter2 adapter;
    private GiftDetailPresenter presenter;
    private SearchEditText searchEdit;
    private LinearLayout emptyLayout;
    /**
     * Emitter of the search Observable; it is set when the subscription starts, and emitSearchText
     * pushes text into it.
     */
    private ObservableEmitter<String> emitter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_gift_statistics_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        // initEvent runs first because it creates the adapter that showData fills after the load
        // started in initData.
        initData();
    }

    private void initView(View view) {
        backLayout = view.findViewById(R.id.kz_back_layout);
        titleText = view.findViewById(R.id.title);
        emptyLayout = view.findViewById(R.id.kz_empty_layout);
        searchEdit = view.findViewById(R.id.kz_search_edit);
        refreshLayout = view.findViewById(R.id.kz_swipe_layout);
        recyclerView = view.findViewById(R.id.index_recycler_view);
    }

    private void initData() {
        if (getArguments() == null) {
            requireActivity().finish();
        }
        String pTypeId = getArguments().getString("PTypeID");
        String eTypeId = getArguments().getString("ETypeID");
        String bTypeId = getArguments().getString("BTypeID");
        String kTypeId = getArguments().getString("KTypeID");
        String beginDate = getArguments().getString("BeginDate");
        String endDate = getArguments().getString("EndDate");
        String name = getArguments().getString("Name", "");

        titleText.setText(String.format("%s赠品明细", name));

        presenter = new GiftDetailPresenter(this);
        // All filters and dates are kept on the presenter, so paging and search reloads reuse them
        // without reading the arguments again.
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.pTypeId = pTypeId;
        presenter.eTypeId = eTypeId;
        presenter.bTypeId = bTypeId;
        presenter.kTypeId = kTypeId;
        presenter.loadDetails();
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        adapter = new GiftDetailAdapter2();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1-pixel gap (raw px, not dp) below each row as a separator.
                outRect.bottom = 1;
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GiftDetailEntity item = adapter.getItem(position);
                // Opens the document of the tapped row by its VchType and VchCode.
                startFragment(item.VchType, item.VchCode, true, false);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        backLayout.setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // 输入停顿 1 秒后再搜索
        io.reactivex.Observable.create(this::setEmitter)
                .debounce(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSearch);
        searchEdit.setHint("单据编号");
        searchEdit.addTextWatcher(this::emitSearchText);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull restarts at page 0 and showData replaces the rows; a bottom pull requests the
        // next page and showData appends it.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadDetails();
    }

    private void setEmitter(ObservableEmitter<String> emitter) {
        // Kept so text changes from the search box can be pushed into the stream.
        this.emitter = emitter;
    }

    Unit emitSearchText() {
        // Text changes that arrive before the emitter is set are dropped by the null check below.
        String searchKey = searchEdit.getText();
        // Blank text is emitted as an empty key, so clearing the box resets the search.
        if (emitter != null) {
            emitter.onNext(StringUtils2.isBlank(searchKey) ? "" : searchKey);
        }
        return null;
    }

    private void onSearch(String content) {
        // A new key restarts paging and clears the rows, so results for the new key do not mix
        // with the old ones.
        presenter.page = 0;
        presenter.searchKey = content;
        if (adapter!=null){
            adapter.clear();
        }
        presenter.loadDetails();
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
    public void showData(GetGiftDetailRv result) {
        // PriceCheckAuth from each response sets the adapter's display mode before the rows are
        // added.
        adapter.setDisplayMode(result.PriceCheckAuth);
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Page 0 replaces the list (first load, top pull or new search); later pages are appended.
        if (presenter.page == 0) {
            adapter.refresh(result.ListData);
        } else {
            adapter.addItems(result.ListData);
        }

        // The item count already includes this page, so the empty layout shows only when the list
        // is empty as a whole.
        if (adapter.getItemCount() == 0 && ListUtils.isEmpty(result.ListData)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

    }
}
