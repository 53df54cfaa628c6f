/*
 * Lists handheld sales delivery documents for a date range, with paging and a search by document
 * number. initData starts the presenter at page 0 with today as both begin and end date. The
 * presenter reports through LoadView: showData replaces the adapter contents on page 0 and appends
 * on later pages. Picking dates, typing (debounced one second through an RxJava Observable), the
 * keyboard action, a returned detail result and each onResume reset the page and reload; a bottom
 * pull advances it. Tapping a row opens HHDeliveryDetailFragment with that row's VchCode under
 * request code 1007.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.CarSaleAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.CarSaleDBEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.CarSaleOrderListPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * 掌上销货单据列表
 */
@SuppressLint("NonConstantResourceId")

public class HHDeliveryListFragment extends BasestFragment implements LoadView<BaseListRV<CarSaleDBEntity>>, View.OnClickListener {

    //presenter
    private CarSaleOrderListPresenter presenter;

    //处理请求
    private ObservableEmitter<String> emitter;

    //recycleview 适配器  adapter
    private CarSaleAdapter adapter;

    /**
     * Uses a vertical LinearLayoutManager with a divider taken from the divider_layer drawable,
     * both set in bindViews.
     */
    private RecyclerView listView;

    /**
     * Shown in place of the refresh layout when page 0 comes back empty.
     */
    private RelativeLayout emptyLayout;

    private SwipyRefreshLayout refreshLayout;

    private TextView backText;

    private PickDateView dateView;

    private SearchEditText searchEdit;

    @SuppressLint("CheckResult")
    private void bindViews(View rootView) {
        // The layout manager is attached at once so the adapter set in initData can lay out rows.
        listView = rootView.findViewById(R.id.lv_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        emptyLayout = rootView.findViewById(R.id.lt_empty);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_layer);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        listView.addItemDecoration(itemDecoration);
        backText = rootView.findViewById(R.id.tv_back);
        dateView = rootView.findViewById(R.id.pdv_date);
        searchEdit = rootView.findViewById(R.id.et_search);
        searchEdit.setHint("单据编号");
    }

    /**
     * Must run before initEvent, which registers a click listener on this adapter and a subscriber
     * that writes to this presenter.
     */
    private void initData() {
        adapter = new CarSaleAdapter();
        listView.setAdapter(adapter);
        presenter = new CarSaleOrderListPresenter(this);
        presenter.beginDate = DateUtils.getToday();
        presenter.endDate = DateUtils.getToday();
        presenter.page = 0;
        presenter.loadCarSaleOrderList();
    }

    private void initEvent() {
        backText.setOnClickListener(this);
        dateView.setOnPickDate(this::applyDateRange);

        //设置请求
        io.reactivex.Observable.<String>create(HHDeliveryListFragment.this::setSearchEmitter)
                //1秒的延迟
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String value) {
                        // Each value that survives the debounce restarts from page 0 with the text
                        // as filter. The adapter is cleared first so old rows do not stay on
                        // screen while the request runs. Example: typing "A", "AB", "ABC" within a
                        // second gives a single load with "ABC".
                        presenter.page = 0;
                        presenter.filter = value;
                        if(adapter != null)
                            adapter.clear();
                        presenter.loadCarSaleOrderList();
                    }
                });
        // Each text change pushes the current text into the stored emitter, which feeds the
        // debounced stream above.
        searchEdit.addTextWatcher(this::emitSearchText);
        // The editor action reloads at once, without the one-second delay, from page 0.
        searchEdit.addOnEditorActionListener(this::resetSearch);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's VchCode is passed under "VChCode", the key HHDeliveryDetailFragment
                // reads in its initData.
                CarSaleDBEntity entity = (CarSaleDBEntity) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("VChCode", entity.VchCode);
                // Request code 1007 is the only code onActivityResult acts on.
                startFragmentForResult(bundle, HHDeliveryDetailFragment.class, 1007);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Callback from PickDateView returning Kotlin Unit. It resets to page 0 for the new range
     * without clearing the adapter first; showData replaces the contents on page 0 anyway. The
     * search filter already held by the presenter is kept.
     */
    Unit applyDateRange(String beginDate, String endDate) {
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.page = 0;
        presenter.loadCarSaleOrderList();
        return null;
    }

    /**
     * Observable.create calls this when the stream is subscribed in initEvent. Keeping the emitter
     * lets the text watcher push values into the stream from outside it.
     */
    private void setSearchEmitter(ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    /**
     * Does nothing while the emitter is null, that is, before the stream is subscribed.
     */
    Unit emitSearchText() {
        if(emitter != null) {
            emitter.onNext(searchEdit.getText());
        }
        return null;
    }

    /**
     * Same reset as the debounced subscriber, but runs at once and reads the search box directly
     * rather than an emitted value.
     */
    Unit resetSearch() {
        if(adapter != null) {
            adapter.clear();
        }
        presenter.page = 0;
        presenter.filter = searchEdit.getText();
        presenter.loadCarSaleOrderList();
        return null;
    }

    /**
     * A TOP pull restarts at page 0. A BOTTOM pull, possible only after showData saw HasNext,
     * moves to the next page: after pages 0 and 1, it asks for page 2. The current search text is
     * applied again each time.
     */
    private void onPullRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.filter = searchEdit.getText();
        presenter.loadCarSaleOrderList();
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    @Override
    public void showError(@NotNull String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showData(BaseListRV<CarSaleDBEntity> data) {
        // Pulling up for more is offered only while the server reports another page; otherwise
        // only the top pull stays.
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // page is read after the reply arrives, so it must still hold the value the request was
        // made with.
        if (presenter.page == 0) {
            adapter.refresh(data.ListData);
            if (ListUtils.isEmpty(data.ListData)) {
                // While the empty view shows, the refresh layout is hidden, so a pull is not
                // possible until a search, date pick or resume reloads.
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

    @Override
    public void showLoading() {
        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::showRefreshing);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored. Only request code 1007, from the detail screen, reloads
        // page 0.
        if (data != null) {
            switch (requestCode) {
                case 1007:
                    if (presenter != null) {
                        presenter.page = 0;
                        presenter.loadCarSaleOrderList();
                    }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_delivery_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        // Each return to the foreground reloads page 0. The date range and filter stay as the
        // presenter already holds them, so the list keeps its current search.
        super.onResume();
        if (presenter != null) {
            presenter.page = 0;
            presenter.loadCarSaleOrderList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        // Views must be bound before initData uses listView, and initData must create the adapter
        // and presenter before initEvent wires them.
        super.onViewCreated(view, bundle);
        bindViews(view);
        initData();
        initEvent();
    }

}
