/*
 * Lists sales order details filtered by date range, BType and bill number, paged through
 * SaleOrderDetailPresenter. The presenter's public fields page, beginDate, endDate, billNumber and
 * bTypeId hold the query. initData sets both dates to today and loads. Every filter change resets
 * page to 0 and reloads, and showData clears the adapter on page 0 before appending. Search text
 * flows through an RxJava Observable that debounces for one second, so a burst of typing sends a
 * single query. BType selection comes back from HHBTypeSelectFragment under request code 1000.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.OrderInfoAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.presenter.handheld.SaleOrderDetailPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.GetHHSaleOrderDetailListRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 名称：销售订单报货
 */
public class HHXSDDBHFragment extends BasestFragment implements LoadView<GetHHSaleOrderDetailListRv> {
    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    private SaleOrderDetailPresenter presenter;

    private LinearLayout layoutEmpty, layoutBType;
    private PickDateView datePicker;
    private TextView tvBTypeName;
    private SearchEditText searchEdit;

    /**
     * Set when the Observable in initEvent is subscribed; emitSearchText pushes text into it and
     * drops the text while it is still null.
     */
    private ObservableEmitter<String> searchEmitter;
    private OrderInfoAdapter adapter;

    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        layoutEmpty = v.findViewById(R.id.layoutEmpty);
        tvBTypeName = v.findViewById(R.id.tvBTypeName);
        layoutBType = v.findViewById(R.id.layoutBType);
        searchEdit = v.findViewById(R.id.searchEdit);
        datePicker = v.findViewById(R.id.datePicker);
    }

    public static HHXSDDBHFragment newInstance() {
        return new HHXSDDBHFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h_h_x_s_d_d_b_h, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    /**
     * The adapter is created before the presenter's first load, so showData always has a list to
     * fill.
     */
    private void initData() {
        adapter = new OrderInfoAdapter();
        presenter = new SaleOrderDetailPresenter(this);
        //  将日期默认设置为今日
        String today = DateUtils.getToday();
        presenter.beginDate = today;
        presenter.endDate = today;
        presenter.loadSaleOrderDetail();
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        layoutEmpty.setVisibility(View.GONE);
        searchEdit.setHint("单据编号");

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 10dp gap below every order card.
                outRect.bottom = SizeUtils.dp2px(10f);
            }
        });

        datePicker.setOnPickDate(new XsddbhPairCallback(this));

        // create runs its lambda at subscribe time, which stores the emitter. debounce passes on
        // only the last text after one quiet second, e.g. typing SO1 and then SO12 within a second
        // queries only SO12. Delivery happens on the main thread because the handler touches the
        // adapter.
        io.reactivex.Observable.<String>create(emitter -> setSearchEmitter(emitter))
                .debounce(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(text -> onSearchTextChanged(text));

        searchEdit.addTextWatcher(new XsddbhRefreshAction(this));

        refreshLayout.setOnRefreshListener(direction -> onRefresh(direction));
        layoutBType.setOnClickListener(v -> onBTypeLayoutClick(v));
    }

    private void setSearchEmitter(ObservableEmitter<String> emitter) {
        searchEmitter = emitter;
    }

    private void onSearchTextChanged(String text) {
        //将页码置为第0页
        presenter.page = 0;
        //更新参数中的订单号
        presenter.billNumber = text;
        //先清空旧数据
        if (adapter != null) {
            adapter.clear();
        }
        //触发刷新
        presenter.loadSaleOrderDetail();
    }


    /**
     * The bill number is read again from the search box, so paging uses the current text even
     * before a debounced search has fired.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        //更新页码
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }

        //更新单据编号
        presenter.billNumber = searchEdit.getText();
        presenter.loadSaleOrderDetail();
    }

    private void onBTypeLayoutClick(View v) {
        openBTypeSelect();
    }

    private void openBTypeSelect() {
        Intent intent = new Intent();
        intent.setClass(requireContext(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a returned Intent the filters stay unchanged; resultCode is not checked.
        if (null == data) return;

        if (requestCode == 1000) {
            String bTypeName = data.getStringExtra("BTypeName");
            tvBTypeName.setText(bTypeName);
            presenter.page = 0;
            presenter.bTypeId = data.getStringExtra("BTypeID");

            // Old rows are cleared at once, so rows for the previous BType never stay visible
            // under the new name.
            adapter.clear();
            presenter.loadSaleOrderDetail();
        }
    }

    @Override
    public void showData(GetHHSaleOrderDetailListRv result) {
        // Clearing on page 0 makes every reset (search, date, BType, top pull) replace the list,
        // while later pages append.
        if (presenter.page == 0) {
            adapter.clear();
        }

        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Checked before the new rows are added: the empty view shows only when the list was
        // already empty and the new page is empty too.
        layoutEmpty.setVisibility(adapter.getItemCount() == 0 && result.ListData.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.addOrders(result.ListData);
    }

    /**
     * Returns kotlin.Unit as null to satisfy the date picker callback signature.
     */
    public Unit onDateRangeChanged(String startDate, String endDate) {
        queryByDate(startDate, endDate);
        return null;
    }

    /**
     * Pushes the current search text into the debounced stream; it does nothing before the
     * Observable is subscribed.
     */
    public Unit onSearchRequested() {
        emitSearchText();
        return null;
    }

    /**
     * Only the dates and the page change; billNumber and bTypeId keep their current values.
     */
    private Unit queryByDate(String startDate, String endDate) {
        presenter.page = 0;
        presenter.beginDate = startDate;
        presenter.endDate = endDate;
        presenter.loadSaleOrderDetail();

        return null;
    }

    private Unit emitSearchText() {
        if (null != searchEmitter)
            searchEmitter.onNext(searchEdit.getText());
        return null;
    }
}
