/*
 * Shows one day's sales orders in a pull-to-refresh list, with one instance per pager position and
 * the position choosing the day relative to today. Each load builds a request from that day, the
 * page counter and the current filter (draft type and input numbers) and hands it to the
 * presenter. The presenter answers through showCommonOrders, showLoading, hideLoading or
 * showError. A top pull reloads page 0 and a bottom pull asks for the next page, and
 * showCommonOrders replaces or extends the adapter accordingly. Tapping an order opens its detail
 * screen, and list scroll directions go to an optional panel listener.
 */
package com.ixlevel.checkin.fragment.fastquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.adapter.handheld.OrderSyncAdapter;
import com.ixlevel.checkin.clander.IndexCalendarFragment;
import com.ixlevel.checkin.callback.CommonOrdersView;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderDetailFragment;
import com.ixlevel.checkin.poi.CommonOrdersPresenter;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.MoveListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.GetCommonOrdersIn;
import com.ixlevel.checkin.vo.in.CommonOrdersRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Calendar;

public class HHSaleOrderFQFragment extends BasestFragment implements CommonOrdersView {

    private CommonOrdersPresenter presenter;

    private SwipyRefreshLayout refreshLayout;
    private MoveListView listView;
    private View emptyView;
    private ImageView searchButton;
    private TextView loadingText;

    private OrderSyncAdapter adapter;

    /**
     * The day this page lists; onViewCreated replaces it, and buildRequest formats it into the
     * request date.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Zero-based page of results: 0 rebuilds the list, any higher value appends to it.
     */
    private int page;
    /**
     * 0 means no draft-type filter, and buildRequest then leaves DraftType off the request.
     */
    private int draftType;
    /**
     * An empty list means no input-number filter, and buildRequest then leaves InputNoList off the
     * request.
     */
    private ArrayList<String> inputNoList = new ArrayList<>();
    private String orderNo;

    private LoadingDialog loadingDialog;
    private IndexCalendarFragment.OnPanelScrollListener scrollListener;
    private FilterManager filterHost;
    /**
     * Reads the filter popup's selection, with slot 0 as the draft type and slot 1 as input
     * numbers, which are appended to inputNoList as strings. It then clears the shown orders and
     * reloads with the current page value.
     */
    private PopupWindow.OnDismissListener popupDismListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            FilterSelection selection = filterHost.getSelection();
            draftType = selection.getIntValue(0);
            ArrayList<Integer> list = selection.getListValue(1);
            if (!CollectionUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    int comm_Input = list.get(i);
                    inputNoList.add(comm_Input + "");
                }
            }

            if (adapter != null) {
                adapter.clearOrders();
            }
            presenter.loadOrders(buildRequest());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.checkin_fragment_hhdocument_common_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        int mPosition = bundle.getInt("mPosition");
        // page 5000 is today; every page further is one day later
        calendar = Calendar.getInstance();
        // Calendar is lenient by default, so an out-of-range day rolls into the next or previous
        // month: on the 30th of a 31-day month, position 5003 gives day 33, which becomes the 2nd
        // of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (mPosition - 5000));
        // Views are bound before initData because the first load calls back into showLoading and
        // showCommonOrders, which use refreshLayout, listView and emptyView.
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter from calling back into this fragment after its views are gone.
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The position is kept in the arguments bundle so onViewCreated can turn it into this page's
     * day.
     */
    public static final HHSaleOrderFQFragment newInstance(int position) {
        HHSaleOrderFQFragment f = new HHSaleOrderFQFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mPosition", position);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Replaces the filter reference with the caller's list (not a copy) and reloads from the
     * first page.
     */
    public void applyFilter(int draftType, ArrayList<String> inputNoList) {
        // A new filter always restarts at the first page, so the next response replaces the list
        // instead of appending to it.
        this.page = 0;
        this.draftType = draftType;
        this.inputNoList = inputNoList;
        if (this.adapter != null) {
            this.adapter.clearOrders();
        }
        presenter.loadOrders(buildRequest());
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.small_report_daterange:
                    presenter.loadOrders(buildRequest());
                    loadingText.setText("加载中...");
                    break;
            }
        }
    };

    private void initData() {
        presenter = new CommonOrdersPresenter(this);
        presenter.loadOrders(buildRequest());
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP means a pull down from the list start (refresh). Any other direction is a
                // pull up at the end, which asks for the following page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 0;
                } else {
                    page++;
                }
                presenter.loadOrders(buildRequest());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets only the order number and date and loads the rest itself
                // through the fragment named in EXTRA_FRAGMENT_NAME.
                CommonOrdersEntity orders = (CommonOrdersEntity) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
                intent.putExtra("OrderNo", orders.OrderNo);
                intent.putExtra("OrderDate", orders.OrderDate);
                intent.putExtra("EXTRA_FRAGMENT_NAME", HHSalesOrderDetailFragment.class.getName());
                startActivity(intent);
            }
        });
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.sf_sale_order_fq_refresh);
        listView = view.findViewById(R.id.lv_sale_order_fq);
        emptyView =  view.findViewById(R.id.empty_item);
        searchButton = view.findViewById(R.id.small_report_daterange);
        searchButton.setOnClickListener(clickListener);
        searchButton.setEnabled(false);
        loadingText = view.findViewById(R.id.loading_text);
        loadingText.setText(getText(R.string.Loading));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // Scroll directions from the list go through scrollDirectionListener to the panel
        // listener.
        listView.setOnScrollDirectionListener(scrollDirectionListener);
    }

    /**
     * Scrolling down reports true and scrolling up reports false to the panel listener, and
     * nothing happens while none is set.
     */
    MoveListView.OnScrollDirectionListener scrollDirectionListener = new MoveListView.OnScrollDirectionListener() {
        @Override
        public void onScrollDown() {
            if (scrollListener != null) {
                scrollListener.onScroll(true);
            }
        }

        @Override
        public void onScrollUp() {
            if (scrollListener != null) {
                scrollListener.onScroll(false);
            }
        }
    };

    private GetCommonOrdersIn buildRequest() {
        GetCommonOrdersIn getCommonOrdersIn = new GetCommonOrdersIn();
        getCommonOrdersIn.Page = page;
        int year = IndexCalendarFragment.sharedCalendar.get(Calendar.YEAR);
        int month = IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH);
        int day = IndexCalendarFragment.sharedCalendar.get(Calendar.DAY_OF_MONTH);
        // Month is zero-based in Calendar, hence the +1. No zero padding is added, so month index
        // 2 and day 5 appear as "3" and "5".
        getCommonOrdersIn.Date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        getCommonOrdersIn.OrderNo = orderNo;
        if (draftType != 0) {
            getCommonOrdersIn.DraftType = draftType;
        }

        if (!CollectionUtils.isEmpty(inputNoList)) {
            getCommonOrdersIn.InputNoList = inputNoList;
        }

        return getCommonOrdersIn;
    }

    @Override
    public void showCommonOrders(CommonOrdersRv commonOrdersRv) {
        // Branches on whether the reply has rows and whether this was the first page. A first page
        // with rows gets a fresh adapter, and a later page with rows is appended.
        if (!CollectionUtils.isEmpty(commonOrdersRv.ListData) && page == 0) {
            emptyView.setVisibility(View.GONE);
            adapter = new OrderSyncAdapter(commonOrdersRv.ListData);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (page == 0) {
                // After a fresh first page, reports a downward scroll to the panel and jumps back
                // to the top row.
                scrollDirectionListener.onScrollDown();
                listView.setSelection(0);
            }
        } else if (!CollectionUtils.isEmpty(commonOrdersRv.ListData) && page != 0) {
            adapter.addOrders(commonOrdersRv.ListData);
        } else if (CollectionUtils.isEmpty(commonOrdersRv.ListData) && page != 0) {
            ToastUtils.show("没有更多数据了");
            // An empty later page means the end was passed, so the counter steps back and the next
            // bottom pull asks for the same page again.
            page--;
        } else if (CollectionUtils.isEmpty(commonOrdersRv.ListData) && page == 0) {
            // An empty first page shows the empty view.
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // Posted to the layout's message queue so the spinner is switched on after any pending
        // layout pass.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void showError(Throwable throwable) {
        // Shows only the exception message, so the toast text depends on what the presenter's
        // error carries.
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Called by the manager when it creates or selects this page.
     */
    public void setScrollListener(IndexCalendarFragment.OnPanelScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
