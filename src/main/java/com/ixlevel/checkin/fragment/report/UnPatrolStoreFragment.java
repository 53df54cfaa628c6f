/*
 * Shows a paged list of stores returned by the "GetUnPatrolStoreList" request for a chosen date
 * period, ranked in ascending order, with filters taken from the fragment arguments. bindViews
 * reads the period index and filter lists from the arguments and wires the views. initData builds
 * a request from those fields plus the current page and either replaces or appends to the list
 * adapter. Pulls at either end of the refresh layout move the page and call initData again.
 * Tapping a row opens that store in FragmentContentActivity.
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
import com.ixlevel.checkin.adapter.report.UnPatrolStoreListAdapter;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.UnPatrolStore;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetPatrolStoreCoverageScaleRankIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UnPatrolStoreFragment extends BasestFragment {
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView backButton;
    private TextView titleText;

    private RelativeLayout emptyLayout;

    private UnPatrolStoreListAdapter adapter;

    /**
     * Zero-based page index, handled as in UnDistributionStoreFragment. A top pull resets it to 0,
     * a bottom pull raises it by one once a first page is shown, and it is stepped back when a
     * later page comes back empty or fails.
     */
    private int page;

    /**
     * Filter lists read from separate argument keys in bindViews and resent unchanged with every
     * page. Any that CollectionUtils reports empty are left off the request.
     */
    private List<Integer> employeeIds;
    private List<Integer> storeScaleIds;
    private List<Integer> storeGroupIds;
    private List<Integer> storeZoneIds;
    private List<FilterCustomFieldItem> customFieldItems;

    //显示时间选项
    private String[] dateOptions = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    //选择的时间选项
    private int selectTimePosition = 0;

    //监听
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull restarts from page 0, whose success builds a new adapter. A bottom pull
            // asks for the next page only after an adapter exists; otherwise it asks for page 0
            // again.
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

    /**
     * Each call builds a new request from page, selectTimePosition and the filter fields. The
     * callback reads page again when the reply arrives, so page must not be changed between the
     * call and the reply.
     */
    private void initData() {
        // Posted so the spinner is switched on from the UI thread's queue after the current pass.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetPatrolStoreCoverageScaleRankIn in = new GetPatrolStoreCoverageScaleRankIn();
        in.setMenuId(86);
        // The sort type is sent as the enum's ordinal, so reordering RankSortType's constants
        // changes the number the request carries.
        in.setSortType(RankSortType.RankAsc.ordinal());

        // The label at selectTimePosition is passed to DateUtils, and the returned array's first
        // and second elements become the begin and end dates.
        String[] date = DateUtils.getPeriodRangeToToday(dateOptions[selectTimePosition]);
        in.setBeginDate(date[0]);
        in.setEndDate(date[1]);

        if (!CollectionUtils.isEmpty(employeeIds)) {
            in.setFilterEmployeeIDs(employeeIds);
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
        if (!CollectionUtils.isEmpty(customFieldItems)) {
            in.setFilterCustomFieldItems(customFieldItems);
        }
        in.Page = page;

        // The TypeToken subclass keeps the full generic type, so the callback reads the reply as a
        // list of UnPatrolStore.
        Type type = new TypeToken<BaseListRV<UnPatrolStore>>() {}.getType();
        ApiClient.getInstance().postFmcg("GetUnPatrolStoreList", in, new ResponseCallback<BaseListRV<UnPatrolStore>>(type) {

            @Override
            public void onFailure(Throwable error, String content) {
                // After the base handling, the spinner is stopped and a raised page is stepped
                // back. For example, a failed page 3 leaves page at 2, so the next bottom pull
                // asks for page 3 again.
                super.onFailure(error, content);
                refreshLayout.setRefreshing(false);
                if (page > 0) {
                    page--;
                }
            }

            @Override
            public void onSuccess(BaseListRV<UnPatrolStore> result) {
                refreshLayout.setRefreshing(false);

                // A page-0 reply with no rows shows the empty layout, hides the list, and returns
                // with the adapter left as it was. Otherwise a new adapter replaces any earlier
                // one.
                if (page == 0) {
                    if (CollectionUtils.isEmpty(result.ListData)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    adapter = new UnPatrolStoreListAdapter(result.ListData, getActivity());
                    listView.setAdapter(adapter);
                } else {
                    // An empty later page ends the list. The page is stepped back, and the toast
                    // is shown only while an activity is attached.
                    if (result.ListData.size() == 0) {
                        page--;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Appends to the adapter built by the last page-0 success.
                        adapter.addItems(result.ListData);
                    }
                }
            }
        });

    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes the host activity.
                getActivity().finish();
            }
        });

        //跳转到门店详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static flag on StoreHomeFragment is reset before each launch, and the row's
                // StoreID field, not an ID field, is passed as the "StoreID" extra.
                StoreHomeFragment.hideFlag = 0;
                int mStoreId = ((UnPatrolStore) parent.getItemAtPosition(position)).StoreID;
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
        return inflater.inflate(R.layout.fragment_unpatrol_store_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews runs first, because initData reads refreshLayout and the filters it sets.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void bindViews(View view) {
        //时间及筛选条件
        selectTimePosition = (Integer) getArguments().getSerializable("selectTimePosition");
        employeeIds = getArguments().getIntegerArrayList("FilterEmployeeIDs");
        storeScaleIds = getArguments().getIntegerArrayList("FilterStoreScaleIDs");
        storeGroupIds = getArguments().getIntegerArrayList("FilterStoreGroupIDs");
        storeZoneIds = getArguments().getIntegerArrayList("FilterStoreZoneIDs");
        // The custom field items are stored under a serializable key rather than an integer list,
        // and the cast expects an ArrayList.
        customFieldItems = (ArrayList<FilterCustomFieldItem>) getArguments().getSerializable("FilterCustomFieldItems");

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.report_swipefresh);
        listView = (ListView) view.findViewById(R.id.report_listview);
        backButton = (ImageView) view.findViewById(R.id.fragment_unpatrolstore_back);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_view_parent);
        titleText = (TextView) view.findViewById(R.id.fragment_unpatrolstore_title);

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);

        titleText.setText(dateOptions[selectTimePosition] + "未拜访门店");
    }
}
