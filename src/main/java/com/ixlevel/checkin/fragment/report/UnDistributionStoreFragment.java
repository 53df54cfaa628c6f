/*
 * Shows a paged list of the stores returned by the "GetStoreUnDistribution" request, for the date
 * period and filters that arrive in the fragment arguments. bindViews copies the period index and
 * filter lists out of the arguments and wires the views. initData then builds one request from
 * those fields plus the current page. Its callback either replaces the list adapter or appends to
 * it. Pulling at the top or the bottom of the refresh layout changes the page and calls initData
 * again, and tapping a row opens that store in FragmentContentActivity.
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
import com.ixlevel.checkin.adapter.store.StoreListAdapter;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetProductCountAnalysisIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UnDistributionStoreFragment extends BasestFragment {
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView backButton;
    private TextView titleText;

    private RelativeLayout emptyLayout;

    private StoreListAdapter adapter;

    /**
     * Zero-based page index sent as the request's Page. A top pull resets it to 0, and a bottom
     * pull raises it only once an adapter exists. The callbacks step it back when a later page
     * fails or comes back empty, so the next bottom pull asks for the same page again.
     */
    private int page;

    /**
     * These filter lists are copied from the argument request in bindViews and resent unchanged on
     * every page. Any that CollectionUtils reports empty are left off the request.
     */
    private ArrayList<Integer> storePrincipalIds;
    private ArrayList<Integer> storeScaleIds;
    private ArrayList<Integer> storeGroupIds;
    private ArrayList<Integer> storeZoneIds;
    private ArrayList<Integer> storeIds;
    private ArrayList<Integer> productIds;
    private ArrayList<Integer> productCategoryIds;
    private ArrayList<FilterCustomFieldItem> storeCustomFieldItems;
    private ArrayList<FilterCustomFieldItem> productCustomFieldItems;

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Example: pages 0 and 1 are shown and page is 1. A bottom pull sends page 2 and
            // appends the result. A top pull sends page 0, and its success builds a new adapter,
            // dropping the appended rows.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
                initData();
            } else {
                if (adapter != null) {
                    page++;
                }
                initData();
            }
        }
    };

    //显示时间选项
    private String[] dateOptions = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    //选择的时间选项
    private int selectTimePosition = 0;

    /**
     * Each call sends a fresh request built from page, selectTimePosition and the filter fields,
     * so those must be set first. Callers change page before calling, and the callback reads page
     * again when the reply arrives.
     */
    private void initData() {
        // Posted to the view's message queue, so the spinner is turned on from the UI thread after
        // the current pass rather than inside the caller.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetProductCountAnalysisIn in = new GetProductCountAnalysisIn();
        in.setMenuId(88);

        // The label at selectTimePosition is passed to DateUtils, which returns a two-element
        // array read as begin then end. selectTimePosition must stay within the seven options, 0
        // to 6.
        String[] date = DateUtils.getPeriodRangeToToday(dateOptions[selectTimePosition]);
        in.setBeginDate(date[0]);
        in.setEndDate(date[1]);

        // Each filter is set only when it has entries, so an absent or empty list adds no
        // condition to the request.
        if (!CollectionUtils.isEmpty(storePrincipalIds)) {
            in.setFilterStorePrincipalIDs(storePrincipalIds);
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
        if (!CollectionUtils.isEmpty(storeCustomFieldItems)) {
            in.setStoreFilterCustomFieldItems(storeCustomFieldItems);
        }
        if (!CollectionUtils.isEmpty(productCustomFieldItems)) {
            in.setProductFilterCustomFieldItems(productCustomFieldItems);
        }
        in.Page = page;

        // The anonymous TypeToken subclass keeps the generic type BaseListRV<Store>, which the
        // callback is given so the reply can be read as a list of Store.
        Type type = new TypeToken<BaseListRV<Store>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetStoreUnDistribution", in, new ResponseCallback<BaseListRV<Store>>(type) {

            @Override
            public void onFailure(Throwable error, String content) {
                // After the base handling, the spinner is stopped and a raised page is stepped
                // back. For example, a failed page 2 leaves page at 1, so the next bottom pull
                // asks for page 2 again. A failed page 0 stays at 0.
                super.onFailure(error, content);
                refreshLayout.setRefreshing(false);
                if (page > 0) {
                    page--;
                }
            }

            @Override
            public void onSuccess(BaseListRV<Store> result) {
                refreshLayout.setRefreshing(false);

                // A page-0 reply with no rows shows the empty layout, hides the list, and returns
                // without building an adapter. Any adapter from an earlier load is left as it was.
                if (page == 0) {
                    if (CollectionUtils.isEmpty(result.ListData)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    // A fresh adapter replaces any earlier one, so a top pull discards every page
                    // that was appended before it.
                    adapter = new StoreListAdapter(result.ListData, getActivity());
                    listView.setAdapter(adapter);
                } else {
                    // An empty later page means the list has ended. The page is stepped back, and
                    // the toast is shown only while the fragment is still attached to an activity.
                    if (result.ListData.size() == 0) {
                        page--;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Relies on an adapter built by an earlier page-0 success; until one
                        // exists a bottom pull asks for page 0 again.
                        adapter.add(result.ListData);
                    }
                }
            }
        });

    }

    private void initEvent() {
        // Back finishes the whole host activity rather than popping this fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //跳转到门店详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static flag on StoreHomeFragment is reset to 0 before every launch, since
                // the next screen shares that field.
                StoreHomeFragment.hideFlag = 0;
                // The row is read through the adapter at the tapped position, and the store's ID
                // is passed as the "StoreID" extra together with the StoreHomeFragment class name.
                int mStoreId = ((Store) parent.getItemAtPosition(position)).ID;
                String name = StoreHomeFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", name);
                intent.putExtra("StoreID", mStoreId);
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unpatrol_store, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run before initData, because initData uses refreshLayout and the filter
        // fields that bindViews sets.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void bindViews(View view) {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.report_swipefresh);
        listView = (ListView) view.findViewById(R.id.report_listview);
        backButton = (ImageView) view.findViewById(R.id.fragment_unpatrolstore_back);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_view_parent);
        titleText = (TextView) view.findViewById(R.id.fragment_unpatrolstore_title);

        // Listens at both ends: the top edge reloads page 0 and the bottom edge loads the next
        // page.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);

        //时间
        selectTimePosition = (Integer) getArguments().getSerializable("selectTimePosition");
        titleText.setText(dateOptions[selectTimePosition] + "未铺货门店");


        // The serialized request in the arguments is the only source of filters. Each getter's
        // result is cast to ArrayList, so it must be an ArrayList or null.
        GetProductCountAnalysisIn in = (GetProductCountAnalysisIn) getArguments().getSerializable("getProductCountAnalysisIn");
        storePrincipalIds = (ArrayList<Integer>) in.getFilterStorePrincipalIDs();
        storeScaleIds = (ArrayList<Integer>) in.getFilterStoreScaleIDs();
        storeGroupIds = (ArrayList<Integer>) in.getFilterStoreGroupIDs();
        storeZoneIds = (ArrayList<Integer>) in.getFilterStoreZoneIDs();
        storeIds = (ArrayList<Integer>) in.getFilterStoreIDs();
        productIds = (ArrayList<Integer>) in.getFilterProductIDs();
        productCategoryIds = (ArrayList<Integer>) in.getFilterProductCategoryIDs();
        storeCustomFieldItems = (ArrayList<FilterCustomFieldItem>) in.getStoreFilterCustomFieldItems();
        productCustomFieldItems = (ArrayList<FilterCustomFieldItem>) in.getProductFilterCustomFieldItems();

    }
}
