/*
 * Shows the orders that contain one product, paged from GetProductOrdersByOrderIDs. onViewCreated
 * runs initView first, which reads the product, category, order IDs and custom-field filters from
 * the arguments and wires the views. initData then fetches page 0, and initEvent attaches the
 * click handlers. A top pull reloads page 0 and a bottom pull asks for the next page. Both request
 * callbacks step pageIndex back when a later page fails or comes back empty. Tapping an order
 * opens its detail screen.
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
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.FmcgOrderDetailFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetProductOrdersByOrderIDsIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommodityOrderListFragment extends BasestFragment {
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleView;
    private List<FmcgOrder> orders;
    private FmcgOrderAdapter adapter;
    private int pageIndex;// 页码
    private ArrayList<String> orderIds;
    /**
     * These public fields are overwritten from the fragment arguments in initView, before any
     * request is sent.
     */
    public int productId, productCategoryId;
    public ArrayList<FilterCustomFieldItem> productFilterCustomFieldItems;
    public String productName;

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // pageIndex is raised before the request, and the callbacks lower it again on failure
            // or an empty page. For example, with pages 0 and 1 loaded, a bottom pull asks for
            // page 2, and an empty reply sets it back to 1.
            if (direction == SwipyRefreshLayoutDirection.TOP) {// 刷新
                pageIndex = 0;
                initData();
            } else {// 加载更多
                pageIndex++;
                initData();
            }
        }
    };

    private void initData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetProductOrdersByOrderIDsIn input = new GetProductOrdersByOrderIDsIn();
        input.setMenuId(86);
        input.setProductID(productId);
        input.setProductCategoryID(productCategoryId);
        input.setOrderIDs(orderIds);
        input.setProductFilterCustomFieldItems(productFilterCustomFieldItems);
        // The current page counter is sent with the request, so page 0 is the first page.
        input.Page = pageIndex;
        // A TypeToken keeps the generic BaseListRV<FmcgOrder> type, which a plain class literal
        // cannot express, so the response can be parsed into FmcgOrder items.
        Type type = new TypeToken<BaseListRV<FmcgOrder>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetProductOrdersByOrderIDs", input, new ResponseCallback<BaseListRV<FmcgOrder>>(type) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                super.onFailure(e, errorMsg);
                refreshLayout.setRefreshing(false);
                // The counter never goes below 0, so a failed first load retries page 0 on the
                // next pull.
                if (pageIndex > 0) {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onSuccess(BaseListRV<FmcgOrder> data) {
                // 成功
                refreshLayout.setRefreshing(false);
                // The reply is ignored once the fragment no longer has an activity to build an
                // adapter with.
                if (getActivity() == null) {
                    return;
                }
                // Only a result of "ok" changes the list; any other result leaves the rows as they
                // were.
                if (data.Result.equals("ok")) {
                    // Page 0 replaces the whole list with a new adapter, which is how a top pull
                    // clears older pages.
                    if (pageIndex == 0) {
                        orders = data.ListData;
                        adapter = new FmcgOrderAdapter(getActivity(), orders, false);
                        listView.setAdapter(adapter);
                    } else {
                        // An empty later page undoes the increment made by the bottom pull and
                        // shows a no-more-data toast.
                        if (data.ListData.size() == 0) {
                            pageIndex -= 1;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            // Appending needs an adapter that only a page 0 success creates; if
                            // the first load failed, the adapter is built from this page instead.
                            if (adapter == null) {
                                orders = data.ListData;
                                adapter = new FmcgOrderAdapter(getActivity(), orders, false);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.add(data.ListData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailulreResult(BaseListRV<FmcgOrder> returnValue) {
                // A non-ok result rolls back the page counter the same way onFailure does.
                if (pageIndex > 0) {
                    pageIndex -= 1;
                }
            }
        });
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the adapter index.
                FmcgOrder order = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("FmcgOrderID", order.ID);
                // The detail screen gets a Store object that carries only the order's store ID and
                // name.
                Store store = new Store();
                store.ID = order.StoreID;
                store.Name = order.StoreName;
                bundle.putSerializable("Store", store);
                bundle.putInt("PATROL_ITEM_ID", -2);
                String fragmentName = FmcgOrderDetailFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.commodity_order_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData reads refreshLayout and the fields it fills
        // from the arguments.
        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        // getInt returns 0 for a missing ProductID or ProductCategoryID, and a missing order ID
        // list stays null.
        productId = getArguments().getInt("ProductID");
        productName = getArguments().getString("ProductName");
        productCategoryId = getArguments().getInt("ProductCategoryID");
        orderIds = getArguments().getStringArrayList("OrderIDs");
        //noinspection unchecked
        productFilterCustomFieldItems = (ArrayList<FilterCustomFieldItem>) getArguments().getSerializable("ProductFilterCustomFieldItems");
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.layout_refresh);
        listView = (ListView) view.findViewById(R.id.layout_order_list);
        backButton = (ImageView) view.findViewById(R.id.ib_back);
        headerLayout = (RelativeLayout) view.findViewById(R.id.include_header);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // BOTH enables pulling from the top and from the bottom, which the listener maps to
        // refresh and next page.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);
        // The title is a prefix meaning order list, followed by the product name passed in.
        titleView.setText("订单列表-" + productName);
    }
}
