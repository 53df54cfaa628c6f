/*
 * Shows one day's page of orders fetched with GetFmcgOrdersByPermission, with pull-to-refresh
 * paging, an empty and retry view, and a tap that opens the order detail screen inside
 * FragmentContentActivity. The page's day comes from the "mPosition" argument, where position
 * minus 5000 is the offset in days from today. onActivityCreated sets the calendar and then runs
 * initView, initData and initEvent in that order, because initData needs the views found by
 * initView. Every request reads the employee and state filters from Fragment_Order_Manager's
 * static fields. List scroll direction is passed on to the calendar panel listener.
 */
package com.ixlevel.checkin.fragment.fastquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.FmcgOrderAdapter;
import com.ixlevel.checkin.data.EmployeeCache;
import com.ixlevel.checkin.clander.IndexCalendarFragment;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.FmcgOrderDetailFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.view.MoveListView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetFmcgOrdersByPermissionIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Fragment_Order extends Fragment {
    /**
     * 显示数据的列表
     */
    private MoveListView listView;
    /**
     * 下拉刷新控件
     */
    private SwipyRefreshLayout refreshLayout;
    /**
     * 重新刷新按钮
     */
    private ImageView refreshButton;
    /**
     * 数据适配器
     */
    private FmcgOrderAdapter orderAdapter;
    /**
     * 数据源
     */
    private List<FmcgOrder> orders;
    private View rootView;
    /**
     * 当前页数
     */
    private int page;
    /**
     * Day this page represents, replaced in onActivityCreated. initData moves it forward one day
     * and then back one day while it builds the default range.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * 日历面板滑动监听
     */
    private IndexCalendarFragment.OnPanelScrollListener calendarScrollListener;
    private View emptyView;
    private TextView emptyText;
    /**
     * Dates built here take the form year-month-day with no zero padding, so the fifth of March
     * gives month 3 and day 5. An empty value makes initData rebuild the date from calendar.
     */
    private String beginDate;
    private String endDate;

    /**
     * 数据权限
     */
    private boolean hasDataAuthority;

    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is used directly as an index into orders, which is the list the
                // adapter received when the first page loaded.
                FmcgOrder order = orders.get(i);
                // 把订单数据传递到详情页
                Bundle bundle = new Bundle();
                bundle.putInt("FmcgOrderID", order.ID);
                // Only the store's ID and Name are filled, taken from fields carried on the order.
                Store store = new Store();
                store.ID = order.StoreID;
                store.Name = order.StoreName;
                bundle.putSerializable("Store", store);
                bundle.putInt("PATROL_ITEM_ID", -2);
                String fragmentName = FmcgOrderDetailFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                // The detail fragment is passed by class name so that FragmentContentActivity can
                // create and host it.
                intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        rootView = getView();
        // Returns early when the content view does not exist yet, which leaves every view field
        // unset.
        if (rootView == null) {
            return;
        }

        // 初始化下拉刷新控件
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // 获取主显示列表控件
        listView = (MoveListView) rootView.findViewById(R.id.list_view);
        listView.setOnScrollDirectionListener(scrollDirectionListener);
        // Refreshing starts out allowed only by pulling from the top.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        // A stored value of 0 grants full data authority. Any other value sends permission filter
        // type 1 instead of 0.
        if (PreferenceUtils.getInt("86DataAuthority") != 0) {
            hasDataAuthority = false;
        } else {
            hasDataAuthority = true;
        }

        emptyText = (TextView) rootView.findViewById(R.id.tvEmptyText);
        refreshButton = (ImageView) rootView.findViewById(R.id.rollback);
        emptyView = rootView.findViewById(R.id.search_empty_view);
        // The empty view stays visible until the first response decides whether rows exist.
        emptyView.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 刷新
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                // This text is set after the request has been sent, and the response callbacks
                // overwrite it.
                emptyText.setText(R.string.no_net_try_again);
            }
        });

    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull restarts at page 0 and tells the calendar panel to react as if the list
            // scrolled up. Any other direction requests the next page.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
                scrollDirectionListener.onScrollUp();
                listView.setSelection(1);
                initData();
            } else {
                page++;
                initData();
            }
        }
    };

    public void initData() {
        // Worked case for a page day of the 31st of January: beginDate becomes year-1-31. The
        // lenient Calendar then rolls day 32 to the 1st of February, so endDate becomes year-2-1.
        // Stepping back one day restores the 31st of January.
        if (StringUtils.isEmpty(beginDate)) {
            // 初始化开始时间
            beginDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }

        if (StringUtils.isEmpty(endDate)) {
            // 初始化结束时间
            endDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
        // The spinner is cleared again in onFinish and in the failure callback.
        refreshLayout.setRefreshing(true);
        GetFmcgOrdersByPermissionIN in = new GetFmcgOrdersByPermissionIN();
        in.Page = page;
        in.MenuID = 86;
        if (!hasDataAuthority) {
            in.setFmcgOrderPermissionFilterType(1);
        } else {
            in.setFmcgOrderPermissionFilterType(0);
        }
        // 如果选择了用户
        if (Fragment_Order_Manager.filterEmployeeIds != null && !Fragment_Order_Manager.filterEmployeeIds.isEmpty()) {
            // The employee filter is sent only when the list is non-empty. A null or empty list
            // leaves the request without an employee filter.
            in.setFilterEmployeeIDs(Fragment_Order_Manager.filterEmployeeIds);
        }
        // 如果选择了单据状态
        if (Fragment_Order_Manager.filterStateType != -1) {
            // A value of -1 means no state filter is sent.
            in.setFmcgOrderStateFilterType(Fragment_Order_Manager.filterStateType);
        }

        // 时间选择
        in.setBeginDate(beginDate);
        in.setEndDate(endDate);

        // The TypeToken captures the generic type so that the callback can parse the response into
        // BaseListRV<FmcgOrder>.
        Type type = new TypeToken<BaseListRV<FmcgOrder>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetFmcgOrdersByPermission", in, new ResponseCallback<BaseListRV<FmcgOrder>>(type) {

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // Rows that are already loaded stay visible after a failure. The empty view with the
            // try-later message appears only when nothing has been loaded yet.
            @Override
            public void onFailulreResult(BaseListRV<FmcgOrder> obj) {
                super.onFailulreResult(obj);
                refreshLayout.setRefreshing(false);
                // Only a first-page load resets the scroll position and the calendar panel.
                if (page == 0) {
                    scrollDirectionListener.onScrollDown();
                    listView.setSelection(0);
                }
                refreshButton.setEnabled(true);
                if (orderAdapter != null && orderAdapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.no_net_order_empty_please_try_later);
                    refreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BaseListRV<FmcgOrder> rv) {
                // The server's HasNext flag decides whether further paging is offered.
                RefreshUtils.setHasNext(refreshLayout, rv.HasNext);
                if (page == 0) {
                    scrollDirectionListener.onScrollDown();
                    listView.setSelection(0);
                }
                // Any Result other than "ok" leaves the list unchanged.
                if (rv.Result.equals("ok")) {
                    for (int i = 0; i < rv.ListData.size(); i++) {
                        // Fills EmployeeName from the local cache by CreatorID. Orders whose
                        // creator is not in the cache keep the name they arrived with.
                        Employee employee = EmployeeCache.getEmployee(rv.ListData.get(i).CreatorID);
                        if (employee != null) {
                            rv.ListData.get(i).EmployeeName = employee.Name;
                        }
                    }
                    // Page 0 replaces both the list and the adapter, and later pages append to the
                    // existing adapter.
                    if (page == 0) {
                        orders = rv.ListData;
                        orderAdapter = new FmcgOrderAdapter(getActivity(), orders, false);
                        listView.setAdapter(orderAdapter);
                    } else {
                        if (rv.ListData.size() == 0) {
                            // An empty later page steps the counter back, so the next pull from
                            // the bottom asks for the same page again.
                            page--;
                            Toast.makeText(rootView.getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            orderAdapter.add(rv.ListData);
                        }
                    }
                    // With no rows, the retry button turns into a no-orders image and is disabled.
                    if (orderAdapter.getCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshButton.setImageResource(R.drawable.no_delivering);
                        refreshButton.setEnabled(false);
                        emptyText.setText(R.string.no_net_order_empty);
                    }
                }
            }
        });

    }

    MoveListView.OnScrollDirectionListener scrollDirectionListener = new MoveListView.OnScrollDirectionListener() {
        @Override
        public void onScrollDown() {
            if (calendarScrollListener != null) {
                calendarScrollListener.onScroll(true);
            }
        }

        @Override
        public void onScrollUp() {
            if (calendarScrollListener != null) {
                calendarScrollListener.onScroll(false);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The arguments come from newInstance.
        int position = args.getInt("mPosition");
        calendar = Calendar.getInstance();
        // Example: position 5003 gives today plus 3 days, and the lenient Calendar rolls the date
        // across month ends.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (position - 5000));
        initView();
        initData();
        initEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fmcgorder_disp, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final Fragment_Order newInstance(int position) {
        Fragment_Order frag = new Fragment_Order();
        // Capacity hint only, since one key is stored.
        Bundle bundle = new Bundle(2);
        bundle.putInt("mPosition", position);
        frag.setArguments(bundle);
        return frag;
    }

    public void setCalendarScrollListener(IndexCalendarFragment.OnPanelScrollListener onPanelScrollListener) {
        this.calendarScrollListener = onPanelScrollListener;
    }

    /**
     * Restarts at page 0, chooses the date range from dateType, then reloads. The employee and
     * state filters reach the request through Fragment_Order_Manager's static fields, which
     * initData reads.
     */
    public void applyFilter(ArrayList<Integer> employeeIds, int stateType, int dateType) {
        page = 0;
        switch (dateType) {
            // Both -1 and 0 clear the dates, so initData rebuilds a one-day range from this page's
            // calendar.
            case -1:
                beginDate = "";
                endDate = "";
                break;

            // 不选时间则默认以天为单位
            case 0:
                beginDate = "";
                endDate = "";
                break;

            // Cases 1 to 4 take both bounds from DateUtils. Case 2 ends at this week's start and
            // case 4 ends at this month's start.
            case 1:
                beginDate = DateUtils.getThisWeekStart();
                endDate = DateUtils.getThisWeekEnd();
                break;

            case 2:
                beginDate = DateUtils.getLastWeekStart();
                endDate = DateUtils.getThisWeekStart();
                break;

            case 3:
                beginDate = DateUtils.getThisMonthStart();
                endDate = DateUtils.getThisWeekEnd();
                break;

            case 4:
                beginDate = DateUtils.getLastMonthStart();
                endDate = DateUtils.getThisMonthStart();
                break;

            // Case 5 keeps the current range unchanged.
            case 5:
                break;
        }
        // Always reloads from page 0.
        initData();
    }
}
