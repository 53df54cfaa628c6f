/*
 * Shows a paged list of price-tracking records for the B-type and product IDs passed in the
 * fragment arguments, and lets the user reload it or load more. PriceTrackPresenter holds the
 * query fields and the page number. This fragment sets them before each loadPriceTrackList call,
 * and the presenter answers through the LoadView methods. showData reads the same page field to
 * decide whether to replace the rows or append to them. A result with code 1000 swaps in a new
 * query and starts again at page 0.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PriceTrackAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.presenter.handheld.PriceTrackPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetPriceTrackListRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class HHPriceTrackingFragment extends BasestFragment implements LoadView<GetPriceTrackListRv> {
    private ListView listView;
    private PriceTrackAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Created in initData and used by every later load, refresh and result handler; its page field
     * is shared state with showData.
     */
    private PriceTrackPresenter presenter;
    private RelativeLayout emptyView;
    private TextView closeButton;

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        listView = view.findViewById(R.id.listView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.layout_empty);
        closeButton = view.findViewById(R.id.tvClose);
    }

    /**
     * 关闭加载动画
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 初始化
     */
    private void initData() {
        // getArguments must not be null here, so the fragment has to be created with a Bundle that
        // holds these four keys.
        String bTypeID = getArguments().getString("BTypeID");
        String bTypeName = getArguments().getString("BTypeName");
        String productID = getArguments().getString("PTypeID");
        String productName = getArguments().getString("PTypeName");
        // The adapter is built before the first load starts, so any showData callback has an
        // adapter to fill.
        adapter = new PriceTrackAdapter();
        presenter = new PriceTrackPresenter(this);

        presenter.bTypeId = bTypeID;
        presenter.pTypeId = productID;      //商品ID
        presenter.bTypeName = bTypeName;
        presenter.pTypeName = productName;
        // The first load uses whatever page the new presenter starts with; showData treats page 0
        // as a fresh list.
        presenter.loadPriceTrackList();
        listView.setAdapter(adapter);
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        //刷新
        refreshLayout.setOnRefreshListener(this::onRefreshDirection);
        //关闭按钮
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    /**
     * 刷新
     * @param direction 刷新方向
     */
    private void onRefreshDirection(SwipyRefreshLayoutDirection direction) {
        //根据刷新方向来加载不同的页号
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A pull-down restarts at page 0, which makes showData replace the rows instead of
            // appending.
            presenter.page = 0;
        } else {
            // A pull-up asks for the next page, and this direction is only enabled while the last
            // response had HasNext set. For example, after pages 0 and 1 have loaded, a pull-up
            // requests page 2 and its rows are appended.
            presenter.page += 1;
        }
        //加载数据
        presenter.loadPriceTrackList();
    }

    /**
     * 关闭点击
     */
    private void onCloseClicked(View view) {
        requireActivity().finish();
    }

    /**
     * 开启加载动画
     */
    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 with an Intent changes the query; any other result leaves the
        // current list as it is.
        if (!(resultCode == 1000 && data != null)) {
            return;
        }
        //赋值查询条件
        presenter.bTypeId = data.getStringExtra("BTypeID");
        presenter.pTypeId = data.getStringExtra("PTypeID");//商品ID
        presenter.bTypeName = data.getStringExtra("BTypeName");
        presenter.pTypeName = data.getStringExtra("PTypeName");
        //加载数据
        presenter.page = 0;
        // Because page was just reset to 0, showData replaces the old rows with the first page of
        // the new query.
        presenter.loadPriceTrackList();
    }

    /**
     * 创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        return inflater.inflate(R.layout.hh_fragment_product_track, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: initData and initEvent both use views that initViews looks up.
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void showData(GetPriceTrackListRv data) {
        // The response's two authorization flags go to the adapter before rows are set, so both
        // new and appended rows follow them.
        adapter.setPriceVisibility(data.CostingAuth, data.SaleOrderAuth);
        //是否显示加载更多
        if (data.HasNext) {
            // BOTH enables pull-up paging while the server reports more pages; switching to TOP
            // alone removes it once the last page has arrived.
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        //page是0，代表是加载第一页，否则是加载更多
        if (presenter.page == 0) {
            //如果查询结果为空，代表什么都没搜刮到
            if (ListUtils.isEmpty(data.ListData)) {
                // An empty first page hides the whole list area and shows the empty layout
                // instead.
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                //如果查询到结果了，则滚到第一项
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.setTracks(data.ListData);
                // Scrolls back to the top so a reloaded or re-queried list starts from its first
                // row.
                listView.smoothScrollToPosition(0);
            }
        } else {
            // Later pages are appended without changing the visibility of the empty view or the
            // list.
            adapter.addTracks(data.ListData);
        }
    }

}
