/*
 * Shows a paged, pull-to-refresh list of orders from the "GetFmcgOrdersByPermission" endpoint,
 * narrowed by permission scope, order state, date range, creator, department and an order-number
 * keyword. The filter state lives in fields. Each trigger updates those fields and then calls
 * initData, which builds the request from them: a pull gesture, the search button, closing the
 * filter popup, a scope menu item, a return from store selection, or onResume. The scope item sets
 * tabIndex, which picks the column layout built by setFilterOptions; dismissListener reads that
 * layout back by position. Views are bound in onActivityCreated, so the first load happens in
 * onResume.
 */
package com.ixlevel.checkin.fragment.fmcc.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.FmcgOrderAdapter;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.data.EmployeeCache;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.FmcgOrderPermissionFilterType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.FmcgOrderDetailFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreSelectFragment;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetFmcgOrdersByPermissionIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back, filter, create and search controls registered in
 * initEvent.
 */
public class OrderListFragment extends BasestFragment implements View.OnClickListener {
    private View rootView;
    private SwipyRefreshLayout listRefreshLayout;
    private ListView listView;
    private Button goBack;
    private TextView searchBtn;
    private Button filterBtn;
    private Button createBtn;
    private SearchBar etSearchView;
    private FmcgOrderAdapter adapter;
    private List<FmcgOrder> orders;
    /**
     * Zero-based page index sent as request.Page; every fresh query resets it to 0, and only a
     * bottom pull increments it.
     */
    private int page;
    private LoadingDialog loadingDialog;
    private TitleExpandView filterMenu;
    //查询字段
    private FmcgOrderPermissionFilterType filterPermissionType = FmcgOrderPermissionFilterType.MINE;
    /**
     * -1 is also accepted, and in that case initData sends no state filter at all.
     */
    private int filterOrderStatusType = 0;//0：全部 1：已同意 2：已否决 3：待审核 4：不需审核
    /**
     * Both dates are "" or null when no range applies; initData sends them only when both are
     * non-empty.
     */
    private String beginDate;//开始时间
    private String endDate;//结束时间
    /**
     * null or "" means no keyword; a top refresh and applyFilter clear it, but bottom-pull paging
     * keeps it.
     */
    private String queryString;//搜索关键字：订单编号
    //编辑筛选项
    private ArrayList<Integer> filterEmployeeIds;//制单人ID
    private ArrayList<Integer> filterGroupIds;//部门ID
    /**
     * 0 is the "mine" scope, 1 approval, 2 data-authority; it selects the two-column or
     * four-column filter layout.
     */
    private int tabIndex = 0;
    private FilterManager filterManager;
    private HorizontalListView horizontalListView;


    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull restarts at page 0 without the keyword, while a bottom pull fetches the
            // next page with every current filter. For example, after pages 0 and 1 are loaded, a
            // bottom pull requests page 2.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
                queryString = null;
                initData();
            } else {
                page++;
                initData();
            }
        }
    };
    /**
     * 筛选弹窗关闭时按所选条件刷新列表
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            FilterSelection selection = filterManager.getSelection();
            // The positions must match the column order built by setFilterOptions: state and date
            // on tab 0; creator, department, state and date on the other tabs.
            if (tabIndex == 0) {
                //这里如果有多个下拉选项，需要根据自己的需求进行修改
                int orderState = selection.getSelectedId(0);
                int sortType = selection.getSelectedId(1);
                applyFilter(null, null, orderState, sortType);
            } else {
                //tabIndex != 0 时多出制单人、部门两个选项
                ArrayList<Integer> employeeIds = selection.getSelectedIds(0);
                ArrayList<Integer> groupIds = selection.getSelectedIds(1);
                int orderState = selection.getSelectedId(2);
                int sortType = selection.getSelectedId(3);
                applyFilter(employeeIds, groupIds, orderState, sortType);
            }
        }
    };

    /**
     * 筛选按钮配置
     */
    private void setupFilterMenu() {
        // Each scope item sets the scope and tabIndex, clears the filters and rebuilds the columns
        // for that tab. It then calls the dismiss listener directly, so the list reloads with
        // whatever selection the filter manager holds after its reset.
        filterMenu.addItem(R.string.zhid2, new View.OnClickListener() {//权限类型：我制单的
            @Override
            public void onClick(View v) {
                filterPermissionType = FmcgOrderPermissionFilterType.MINE;
                page = 0;
                tabIndex = 0;
                resetFilters();
                setFilterOptions(true);
                dismissListener.onDismiss();
            }
        });
        // The approval item is added only when the APPROVE check for menu 88 passes, so an item's
        // position in the menu can vary while its tabIndex stays fixed.
        if (PermissionChecker.hasPermission(88,
                MenuConstants.APPROVE)) {
            filterMenu.addItem(R.string.wait_to_check, new View.OnClickListener() {//权限类型：为我审批的
                @Override
                public void onClick(View v) {
                    filterPermissionType = FmcgOrderPermissionFilterType.APPROVE;
                    page = 0;
                    tabIndex = 1;
                    resetFilters();
                    setFilterOptions(false);
                    dismissListener.onDismiss();
                }
            });
        }
        // The data-authority item appears only when the stored "88DataAuthority" value is
        // non-zero.
        if (PreferenceUtils.getInt("88DataAuthority") != 0) {
            filterMenu.addItem(R.string.scope_of_my_auth, new View.OnClickListener() {//权限类型：我有权限的
                @Override
                public void onClick(View v) {
                    filterPermissionType = FmcgOrderPermissionFilterType.PERMISSION;
                    page = 0;
                    tabIndex = 2;
                    resetFilters();
                    setFilterOptions(false);
                    dismissListener.onDismiss();
                }
            });
        }
        // The initial title and highlight mark the first item, matching the default MINE scope and
        // tabIndex 0.
        filterMenu.setBelowView(rootView.findViewById(R.id.layoutAll));
        filterMenu.setTitleText(R.string.zhid2);
        filterMenu.changeItemColor(0);
    }

    /**
     * 打开《门店选择》界面
     */
    private void openStoreSelector() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSingle", true);
        bundle.putBoolean("isOrderCreate", true);
        bundle.putInt("MeunID", 88);
        // When the store selector returns OK, the list reloads from page 0 as if pulled from the
        // top, which also drops the keyword.
        startFragmentForResult(bundle, StoreSelectFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                listRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }


    /**
     * 重置查询条件
     */
    private void resetFilters() {
        // initData treats "" and null alike as "not set"; status 0 is still sent, as the "all
        // states" value.
        filterEmployeeIds = null;
        filterGroupIds = null;
        filterOrderStatusType = 0;
        beginDate = "";
        endDate = "";
        queryString = "";
    }

    /**
     * 获取订单列表数据
     */
    private void initData() {
        // The spinner stays on until the request's callbacks turn it off.
        listRefreshLayout.setRefreshing(true);
        GetFmcgOrdersByPermissionIN request = new GetFmcgOrdersByPermissionIN();
        request.Page = page;
        request.MenuID = 88;
        //制单人
        FmcgOrderPermissionFilterType permissionType = filterPermissionType;
        if (filterEmployeeIds != null && !filterEmployeeIds.isEmpty()) {
            request.setFilterEmployeeIDs(filterEmployeeIds);
            permissionType = FmcgOrderPermissionFilterType.PERMISSION;
        }
        //部门
        if (filterGroupIds != null && !filterGroupIds.isEmpty()) {
            request.setFilterGroupIDs(filterGroupIds);
            permissionType = FmcgOrderPermissionFilterType.PERMISSION;
        }
        // The enum's ordinal is what gets sent, so reordering the constants of
        // FmcgOrderPermissionFilterType changes the value the server receives.
        request.setFmcgOrderPermissionFilterType(permissionType.ordinal());
        //订单状态
        if (filterOrderStatusType != -1) {
            request.setFmcgOrderStateFilterType(filterOrderStatusType);
        }
        //时间范围
        if (beginDate != null && !beginDate.isEmpty() && endDate != null && !endDate.isEmpty()) {
            request.setBeginDate(beginDate);
            request.setEndDate(endDate);
        }
        //关键字查询
        if (queryString != null && !queryString.isEmpty()) {
            request.setQueryString(queryString);
        }

        //请求接口
        Type type = new TypeToken<BaseListRV<FmcgOrder>>() {
        }.getType();
        // Both onFailure and onFinish stop the refresh indicator and dismiss the loading dialog
        // opened in initView if it is still showing.
        ApiClient.getInstance().postFmcg("GetFmcgOrdersByPermission", request, new ResponseCallback<BaseListRV<FmcgOrder>>(type) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                listRefreshLayout.setRefreshing(false);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The keyword is kept for paging. Pull to refresh or a filter change after a
                // search clears it and reloads without the keyword.
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listRefreshLayout.setRefreshing(false);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(BaseListRV<FmcgOrder> response) {
                // Any result other than "ok" leaves the current list and page untouched.
                if (response.Result.equals("ok")) {
                    //获得员工名称
                    for (int i = 0; i < response.ListData.size(); i++) {
                        // EmployeeName is filled from the local cache by CreatorID; an order whose
                        // creator is not cached keeps the name it arrived with.
                        Employee employee = EmployeeCache.getEmployee(response.ListData.get(i).CreatorID);
                        if (employee != null) {
                            response.ListData.get(i).EmployeeName = employee.Name;
                        }
                    }

                    // Page 0 replaces the list and the adapter outright, and later pages are
                    // appended. An empty later page steps the counter back, e.g. an empty page 3
                    // sets page to 2, so the next bottom pull asks for page 3 again.
                    if (page == 0) {
                        orders = response.ListData;
                        adapter = new FmcgOrderAdapter(getActivity(), orders, true);
                        listView.setAdapter(adapter);
                    } else {
                        if (response.ListData.size() == 0) {
                            page--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            adapter.add(response.ListData);
                        }
                    }

                }
            }
        });
    }

    private void initEvent() {
        goBack.setOnClickListener(this);
        createBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //打开详情
                FmcgOrder fmcgOrder = orders.get(position);
                //构建参数
                Bundle bundle = new Bundle();
                bundle.putInt("FmcgOrderID", fmcgOrder.ID);
                bundle.putInt("PATROL_ITEM_ID", -2);
                // The store is rebuilt from the order's StoreID and StoreName and passed under
                // "Store", together with the order ID.
                Store store = new Store();
                store.ID = fmcgOrder.StoreID;
                store.Name = fmcgOrder.StoreName;
                bundle.putSerializable("Store", store);
                //构建要打开的界面实例名称
                String gotoFragmentName = FmcgOrderDetailFragment.class.getName();
                //构建intent
                Intent intent = new Intent();
                // The detail fragment runs inside FragmentContentActivity, which receives the
                // fragment's class name in EXTRA_FRAGMENT_NAME plus the bundle as extras.
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", gotoFragmentName);
                intent.putExtras(bundle);
                //打开界面
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // getView returns the inflated layout only after onCreateView, which is why binding
        // happens from onActivityCreated.
        rootView = getView();
        listRefreshLayout = rootView.findViewById(R.id.swiperefreshlayout);
        listView = rootView.findViewById(R.id.lv);
        goBack = rootView.findViewById(R.id.bt_goBack);
        filterBtn = rootView.findViewById(R.id.bt_filter);
        createBtn = rootView.findViewById(R.id.bt_create_order);
        searchBtn = rootView.findViewById(R.id.tv_query);
        etSearchView = rootView.findViewById(R.id.et_search);
        filterMenu = rootView.findViewById(R.id.filter_menu);
        horizontalListView=rootView.findViewById(R.id.filter_options);
        etSearchView.setHint("订单号");
        etSearchView.setBackColor(true);
        // BOTH enables the top pull that refreshes and the bottom pull that pages, as handled by
        // refreshListener.
        listRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        listRefreshLayout.setOnRefreshListener(refreshListener);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // The dialog shown here is closed by the callbacks of the first request, which onResume
        // starts.
        loadingDialog.show();
        
        //新筛选控件初始化
        filterManager = new FilterManager(getActivity(), rootView.findViewById(R.id.layoutAll), dismissListener);
        filterManager.setMenuId(88);
        filterManager.load(88);
        //制单人、部门选项加载完成后，在“我制单的”页签下刷新筛选项
        filterManager.setOnLoadedListener(new FilterManager.OnLoadedListener() {
            @Override
            public void onLoaded() {
                if (filterManager.principalValues != null && !filterManager.principalValues.isEmpty()
                        && filterManager.groupValues != null && !filterManager.groupValues.isEmpty()
                        && tabIndex == 0) {
                    setFilterOptions(true);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates the views and filterManager, which initEvent and
        // setupFilterMenu then use.
        initView();
        initEvent();
        setupFilterMenu();
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown by a handler is printed and swallowed, so a failing click has no
        // visible effect.
        try {
            int id = v.getId();
            switch (id) {
                case R.id.bt_goBack:
                    getActivity().finish();
                    break;
                case R.id.bt_filter:
                    if (filterManager.isShowing()) {
                        return;
                    }
                    if (filterManager != null) {
                        filterManager.show();
                    }
                    break;
                case R.id.bt_create_order:
                    openStoreSelector();
                    break;
                case R.id.tv_query:
                    //响应点击查询事件时将去除Spannable
                    queryString = etSearchView.getText().toString().trim();
                    page = 0;
                    initData();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ma_orderlistfragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the detail screen, reloads page 0 and clears the
        // keyword.
        listRefreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    //设置各过滤器选项的内容和初始值
    private void setFilterOptions(boolean isMine) {
        if (isMine) {
            // singleFlags needs one entry per column, two here and four in the other branch.
            filterManager.singleFlags = new boolean[]{true, true};
            ArrayList<String> titles = new ArrayList<>();
            titles.add(0, "订单状态");
            titles.add(1, "上报时间");
            filterManager.setTitles(titles);
            // reset is called after setTitles and before setOptions, in both branches.
            filterManager.reset();

            ArrayList<ArrayList<CustomValue>> options = new ArrayList<>();
            //第一个选项内容和对应ID
            ArrayList<CustomValue> orderStateOptions = new ArrayList<>();
            // These IDs are the filterOrderStatusType values, and the date IDs 0 to 4 below match
            // the cases in applyFilter.
            int orderStatuses[] = {0, 1, 2, 3, 4};
            String sorts[] = {"所有状态", "已同意", "已否决", "待审核", "不需审核"};
            for (int i = 0; i < orderStatuses.length; i++) {
                CustomValue menu = new CustomValue();
                menu.setID(orderStatuses[i]);
                menu.setName(sorts[i]);
                orderStateOptions.add(menu);
            }
            options.add(0, orderStateOptions);
            ArrayList<CustomValue> dateOptions = new ArrayList<>();
            int dates[] = {0, 1, 2, 3, 4};
            String dateNames[] = {"最新更新", "今日", "昨日", "本月", "上月"};
            for (int i = 0; i < dates.length; i++) {
                CustomValue menu = new CustomValue();
                menu.setID(dates[i]);
                menu.setName(dateNames[i]);
                dateOptions.add(menu);
            }
            options.add(1, dateOptions);
            filterManager.setOptions(options);
        } else {
            filterManager.singleFlags = new boolean[]{true, true, true, true};
            ArrayList<String> titles = new ArrayList<>();
            titles.add(0, "制单人");
            titles.add(1, "部门");
            titles.add(2, "订单状态");
            titles.add(3, "上报时间");
            filterManager.setTitles(titles);
            filterManager.reset();
            ArrayList<ArrayList<CustomValue>> options = new ArrayList<>();
            //第一个选项内容和对应ID
            //制单人选择
            options.add(0, filterManager.principalValues);
            //部门选择
            options.add(1, filterManager.groupValues);
            ArrayList<CustomValue> orderStateOptions = new ArrayList<>();
            int orderStatuses[] = {0, 1, 2, 3, 4};
            String sorts[] = {"所有状态", "已同意", "已否决", "待审核", "不需审核"};
            for (int i = 0; i < orderStatuses.length; i++) {
                CustomValue menu = new CustomValue();
                menu.setID(orderStatuses[i]);
                menu.setName(sorts[i]);
                orderStateOptions.add(menu);
            }
            options.add(2, orderStateOptions);
            ArrayList<CustomValue> dateOptions = new ArrayList<>();
            int dates[] = {0, 1, 2, 3, 4};
            String dateNames[] = {"最新更新", "今日", "昨日", "本月", "上月"};
            for (int i = 0; i < dates.length; i++) {
                CustomValue menu = new CustomValue();
                menu.setID(dates[i]);
                menu.setName(dateNames[i]);
                dateOptions.add(menu);
            }
            options.add(3, dateOptions);

            filterManager.setOptions(options);
            // Columns 0 and 1, creator and department, become multi-choice, which is why
            // dismissListener reads them with getSelectedIds.
            int[] DefaultSortList = {0, 1};
            filterManager.setMultiChoicePositions(DefaultSortList);
        }

        //显示
        filterManager.show(horizontalListView);
    }

    //根据过滤条件获取订单列表
    public void applyFilter(ArrayList<Integer> filterEmployeeIds, ArrayList<Integer> filterGroupIds, int orderState, int dateType) {
        //重置查询条件
        page = 0;
        // Any filter change drops the keyword and restarts from page 0.
        queryString = null;
        this.filterEmployeeIds = filterEmployeeIds;
        this.filterGroupIds = filterGroupIds;
        this.filterOrderStatusType = orderState;
        // dateType 1 gives today to tomorrow, 2 yesterday to today, 3 start of this month to
        // tomorrow, and 4 start of last month to start of this month. -1 and 0 clear the range,
        // and any other value leaves the dates unchanged.
        switch (dateType) {
            case -1:
            case 0:
                beginDate = "";
                endDate = "";
                break;
            case 1:
                beginDate = DateUtils.getToday();
                endDate = DateUtils.getTomorrow();
                break;
            case 2:
                beginDate = DateUtils.getYesterday();
                endDate = DateUtils.getToday();
                break;
            case 3:
                beginDate = DateUtils.getThisMonthStart();
                endDate = DateUtils.getTomorrow();
                break;
            case 4:
                beginDate = DateUtils.getLastMonthStart();
                endDate = DateUtils.getThisMonthStart();
                break;
        }
        initData();
    }
}
