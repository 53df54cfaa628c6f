/*
 * Shows one tab of a paged stock alarm list. The alarm type comes from the "Type" argument and is
 * given to both StockAlarmAdapter and StockAlarmPresenter, and this fragment serves as the
 * presenter's LoadView. Pulling from the top reloads page 0, and pulling from the bottom fetches
 * the next page while the server reports more. The fragment also posts ReportEvents on EventBus:
 * after every load, one carrying the alarm type and the total count, and on every vertical scroll,
 * one carrying the total scroll offset, with one code for positive and another for negative scroll
 * deltas.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.StockAlarmAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.ReportEvent;
import com.ixlevel.checkin.presenter.handheld.StockAlarmPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetStockAlarmRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

public class HHStockAlarmChildFragment extends Fragment implements LoadView<GetStockAlarmRv> {

    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    private StockAlarmAdapter adapter;
    private StockAlarmPresenter presenter;
    private RelativeLayout emptyLayout;
    private int type;
    //滑动距离
    private int scrollDistance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_stock_alarm_child, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // The type is stored in a field because showData also uses it as the event code for the
        // count it posts.
        type = getArguments().getInt("Type");
        adapter = new StockAlarmAdapter(type);
        recyclerView.setAdapter(adapter);
        presenter = new StockAlarmPresenter(this);
        presenter.alarmType = type;
        presenter.loadStockAlarm();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 0 and replaces the list. A bottom pull asks for the
                // next page, which showData appends.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;
                } else {
                    presenter.page++;
                }
                presenter.loadStockAlarm();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                //上滑监听
                if (dy > 0) {
                    // The offset is sent as a string. The event code depends only on the sign of
                    // dy, and a zero delta posts nothing.
                    EventBus.getDefault().post(new ReportEvent(8, scrollDistance + ""));
                } else if (dy < 0) {
                    EventBus.getDefault().post(new ReportEvent(9, scrollDistance + ""));
                }
            }
        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_stock_alarm);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_stock_alarm);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void showData(GetStockAlarmRv rv) {
        if (rv.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 replaces the list and shows the empty layout when there are no rows. Later pages
        // are appended as they arrive.
        if (presenter.page == 0) {
            if (ListUtils.isEmpty(rv.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                adapter.refresh(rv.ListData);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(rv.ListData);
            }
        } else {
            adapter.addItems(rv.ListData);
        }
        // Posted after every load, including appended pages, with the count as a string. For
        // example, type 2 with Count 15 posts ReportEvent(2, "15").
        EventBus.getDefault().post(new ReportEvent(type, rv.Count + ""));
    }
}
