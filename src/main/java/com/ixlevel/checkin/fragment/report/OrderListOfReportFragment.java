/*
 * Shows a paged list of approved orders behind a sales-report chart, narrowed to one employee or
 * one store plus the filters of the report query that opened it. onActivityCreated runs initView,
 * then initData, then initEvent. initView fills the filter fields and the permission flag from the
 * fragment arguments, and initData turns them into a GetFmcgOrdersByPermission request. The page
 * field is shared between the refresh listener and the response callback: a top pull reloads from
 * page 0 into a new adapter, and a bottom pull appends the next page. Tapping an order opens its
 * detail fragment inside FragmentContentActivity.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.FmcgOrderAdapter;
import com.ixlevel.checkin.enmu.FmcgOrderStateFilterType;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.FmcgOrderDetailFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetEmployeeSalesIn;
import com.ixlevel.checkin.vo.in.GetStoreVolumeIn;
import com.ixlevel.checkin.vo.out.GetFmcgOrdersByPermissionIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 销售管控-点击销售额图表-跳转统一订单列表
 */
public class OrderListOfReportFragment extends BasestFragment {

    private View rootView;
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView backButton;
    private TextView titleText;

    //listView的Adapter
    private FmcgOrderAdapter adapter;

    /**
     * Zero-based page index sent as in.Page. A top pull resets it to 0 and a bottom pull adds one.
     * A later page that comes back empty takes it back down, so the next bottom pull asks for the
     * same page again.
     */
    private int page;

    /**
     * Seven period names. The selected one becomes the title prefix and is also passed to
     * DateUtils.getPeriodRangeToToday to get the request dates, so the order must match the
     * position the caller sends as selectTimePosition.
     */
    private String[] dateRangeNames = new String[]{"\u4eca\u65e5", "\u6628\u65e5", "\u672c\u5468", "\u4e0a\u5468"
            , "\u672c\u6708", "\u4e0a\u6708", "\u8fd1\u4e09\u4e2a\u6708"};
    /**
     * Index into dateRangeNames, read from the selectTimePosition argument. Any value outside 0–6
     * throws ArrayIndexOutOfBoundsException both when the title is set and in initData.
     */
    private int dateRangeIndex;

    private RelativeLayout emptyView;

    //用于判断是否有超级管理权限
    private boolean hasDataAuthority;

    ///////////////销售额统计///////////
    private ArrayList<Integer> groupIds;//部门或连锁企业
    /**
     * These filter lists stay null unless initView copies them from the arguments. initData sends
     * only the non-empty ones, so null and empty both mean the filter is not applied.
     */
    private ArrayList<Integer> storeGroupIds;//门店组
    private ArrayList<Integer> storeScaleIds;//门店等级
    private ArrayList<Integer> storeZoneIds;//门店地区
    private ArrayList<Integer> productCategoryIds;//商品类别
    //销售统计查询参数
    private ArrayList<Integer> employeeIds;//员工
    private ArrayList<Integer> storeIds;//门店ID
    private ArrayList<Integer> productIds;//商品ID
    //商品和门店的自定义字段查询参数
    private ArrayList<FilterCustomFieldItem> storeCustomFields;
    private ArrayList<FilterCustomFieldItem> productCustomFields;

    /**
     * 调用接口
     */
    private void initData() {
        //设置refreshLayout开始刷新，不然刚进入页面时不会显示加载，默认为没有刷新
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetFmcgOrdersByPermissionIN in = new GetFmcgOrdersByPermissionIN();
        // 88 is the same menu number used in the "88DataAuthority" preference key that sets
        // hasDataAuthority.
        in.MenuID = 88;
        //选择状态-已审核
        in.FmcgOrderStateFilterType = FmcgOrderStateFilterType.Agreed.ordinal();
        // Users without full data authority get permission filter type 1, and users with it get 0.
        if (!hasDataAuthority) {
            in.setFmcgOrderPermissionFilterType(1);
        } else {
            in.setFmcgOrderPermissionFilterType(0);
        }

        if (!CollectionUtils.isEmpty(employeeIds)) {
            in.setFilterEmployeeIDs(employeeIds);
        }
        if (!CollectionUtils.isEmpty(groupIds)) {
            in.setFilterGroupIDs(groupIds);
        }
        if (!CollectionUtils.isEmpty(storeGroupIds)) {
            in.setFilterStoreGroupIDs(storeGroupIds);
        }
        if (!CollectionUtils.isEmpty(storeScaleIds)) {
            in.setFilterStoreScaleIDs(storeScaleIds);
        }
        if (!CollectionUtils.isEmpty(storeZoneIds)) {
            in.setFilterStoreZoneIDs(storeZoneIds);
        }
        if (!CollectionUtils.isEmpty(storeIds)) {
            in.setFilterStoreIDs(storeIds);
        }
        if (!CollectionUtils.isEmpty(productIds)) {
            in.setFilterProductIDs(productIds);
        }
        if (!CollectionUtils.isEmpty(productCategoryIds)) {
            in.setFilterProductCategoryIDs(productCategoryIds);
        }
        //商品和门店的自定义字段查询参数
        if (!CollectionUtils.isEmpty(storeCustomFields)) {
            in.setStoreFilterCustomFieldItems(storeCustomFields);
        }
        if (!CollectionUtils.isEmpty(productCustomFields)) {
            in.setProductFilterCustomFieldItems(productCustomFields);
        }
        // DateUtils returns a begin/end pair for the chosen period name: index 0 is the begin date
        // and index 1 is the end date.
        String[] dateRange = DateUtils.getPeriodRangeToToday(dateRangeNames[dateRangeIndex]);
        in.setBeginDate(dateRange[0]);
        in.setEndDate(dateRange[1]);

        in.Page = page;

        // The anonymous TypeToken subclass keeps the generic type BaseListRV<FmcgOrder> at
        // runtime, so the callback can deserialize the list element type.
        Type type = new TypeToken<BaseListRV<FmcgOrder>>() {
        }.getType();

        // Both onFailure and onFinish stop the spinner that initData started through post.
        ApiClient.getInstance().postFmcg("GetFmcgOrdersByPermission", in, new ResponseCallback<BaseListRV<FmcgOrder>>(type) {
            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseListRV<FmcgOrder> o) {
                // Any Result other than "ok" leaves the list and the page counter unchanged.
                if (o.Result.equals("ok")) {
                    //第一页
                    if (page == 0) {
                        // When the first page is empty, the whole refresh layout is hidden and
                        // emptyView is shown, so no pull gesture is available afterwards on this
                        // screen.
                        if (CollectionUtils.isEmpty(o.ListData)) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            return;
                        }
                        // A new adapter is built for each page-0 load, so a top pull discards
                        // every page appended before it.
                        adapter = new FmcgOrderAdapter(getActivity(), o.ListData, false);
                        listView.setAdapter(adapter);
                    }
                    //后面几页
                    else {
                        //没有数据了，要把页码再减下去
                        if (o.ListData.size() == 0) {
                            // Example: page 3 comes back empty, so page drops to 2, and the next
                            // bottom pull raises it to 3 and requests it again.
                            page--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Appending relies on the adapter that the page-0 load created.
                        adapter.add(o.ListData);
                    }
                }
            }
        });
    }

    private void initView() {
        // getView is non-null here because this runs from onActivityCreated, after onCreateView
        // has returned the inflated layout.
        rootView = getView();
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.srl_patrol_rank);
        listView = (ListView) rootView.findViewById(R.id.lv_patrol_store_ranking);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back_order_list);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);

        //加载等指示框样式为在头部和尾部显示
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        //刷新监听器
        refreshLayout.setOnRefreshListener(refreshListener);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);

        // 判断是否有超管权限
        if (PreferenceUtils.getInt("88DataAuthority") != 0) {
            // Full data authority is granted only when the stored "88DataAuthority" value is
            // exactly 0. Any other value clears it.
            hasDataAuthority = false;
        } else {
            hasDataAuthority = true;
        }

        // If the argument is absent, Bundle.getInt returns 0 and the first period is used.
        dateRangeIndex = getArguments().getInt("selectTimePosition");
        int empID = getArguments().getInt("empId", -1);
        // An empId of -1 (also the default when the argument is absent) means this is not an
        // employee drill-down. Otherwise the single employee becomes the employee filter.
        if (empID != -1) {
            employeeIds = new ArrayList<>();
            employeeIds.add(empID);
            String empName = getArguments().getString("empName");
            titleText.setText(dateRangeNames[dateRangeIndex] + "\u8ba2\u5355\u5217\u8868-" + empName);

            // Copies the store-side and product-side filters from the employee sales query that
            // opened this screen. The group filter is not copied in this branch.
            GetEmployeeSalesIn getEmployeeSalesIn = (GetEmployeeSalesIn) getArguments().getSerializable("getEmployeeSalesIn");
            storeScaleIds = (ArrayList<Integer>) getEmployeeSalesIn.getFilterStoreScaleIDs();
            storeGroupIds = (ArrayList<Integer>) getEmployeeSalesIn.getFilterStoreGroupIDs();
            storeZoneIds = (ArrayList<Integer>) getEmployeeSalesIn.getFilterStoreZoneIDs();

            storeIds = (ArrayList<Integer>) getEmployeeSalesIn.getFilterStoreIDs();
            productIds = (ArrayList<Integer>) getEmployeeSalesIn.getFilterProductIDs();
            productCategoryIds = (ArrayList<Integer>) getEmployeeSalesIn.getFilterProductGroupIDs();

            storeCustomFields = (ArrayList<FilterCustomFieldItem>) getEmployeeSalesIn.getFilterStoreCustomFieldItems();
            productCustomFields = (ArrayList<FilterCustomFieldItem>) getEmployeeSalesIn.getFilterProductCustomFieldItems();
        }

        // The store branch runs after the employee branch, so if both arguments are present it
        // overwrites employeeIds, storeIds and the title.
        String storeName = getArguments().getString("storeName");
        if (!StringUtils.isEmpty(storeName)) {
            // storeId is read as a serialized list of IDs, not as a single int.
            storeIds = (ArrayList<Integer>) getArguments().getSerializable("storeId");
            titleText.setText(dateRangeNames[dateRangeIndex] + "\u8ba2\u5355\u5217\u8868-" + storeName);

            GetStoreVolumeIn getStoreVolumeIn = (GetStoreVolumeIn) getArguments().getSerializable("getStoreVolumeIn");
            employeeIds = (ArrayList<Integer>) getStoreVolumeIn.getFilterEmployeeIDs();
            groupIds = (ArrayList<Integer>) getStoreVolumeIn.getFilterGroupIDs();
            storeScaleIds = (ArrayList<Integer>) getStoreVolumeIn.getFilterStoreScaleIDs();
            storeGroupIds = (ArrayList<Integer>) getStoreVolumeIn.getFilterStoreGroupIDs();
            storeZoneIds = (ArrayList<Integer>) getStoreVolumeIn.getFilterStoreZoneIDs();

            productIds = (ArrayList<Integer>) getStoreVolumeIn.getFilterProductIDs();
            productCategoryIds = (ArrayList<Integer>) getStoreVolumeIn.getFilterProductGroupIDs();

            storeCustomFields = (ArrayList<FilterCustomFieldItem>) getStoreVolumeIn.getFilterStoreCustomFieldItems();
            productCustomFields = (ArrayList<FilterCustomFieldItem>) getStoreVolumeIn.getFilterProductCustomFieldItems();
        }
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // ListView的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to an adapter item because no header views are added
                // to the list.
                FmcgOrder o = adapter.getItem(position);
                Bundle b = new Bundle();
                b.putInt("FmcgOrderID", o.ID);
                Store store = new Store();
                store.ID = o.StoreID;
                store.Name = o.StoreName;
                b.putSerializable("Store", store);
                b.putInt("PATROL_ITEM_ID", -2);
                // FragmentContentActivity receives the detail fragment's class name plus a Store
                // built only from the order's store ID and name.
                String e = FmcgOrderDetailFragment.class.getName();
                Intent it = new Intent();
                it.setClass(getActivity(), FragmentContentActivity.class);
                it.putExtra("EXTRA_FRAGMENT_NAME", e);
                it.putExtras(b);
                startActivity(it);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied against a container.
        return inflater.inflate(R.layout.lv_patrol_store_ranking, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData uses refreshLayout and the filter fields it
        // sets. The item click handler reads the adapter only when a row is tapped, after data has
        // arrived.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //刷新监听器
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A TOP pull reloads from page 0. Any other direction loads the next page.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                //刷新时，进行相关操作
                page = 0;
                initData();
            } else {
                page++;
                initData();
            }
        }
    };
}
