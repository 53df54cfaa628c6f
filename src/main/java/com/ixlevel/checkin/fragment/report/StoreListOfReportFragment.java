/*
 * Lists the stores whose IDs arrive in the fragment arguments, fetching their details with a
 * GetStoreByIDs request. onViewCreated reads the arguments and binds views, starts the load, then
 * wires the back button and row taps. A tapped row opens StoreHomeFragment in
 * FragmentContentActivity with that store's ID. A top swipe repeats the same request.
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

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.store.StoreListAdapter;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetStoreByIDsIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Describe:门店列表
 */
public class StoreListOfReportFragment extends BasestFragment {

    private ListView listView;
    private SwipyRefreshLayout refreshLayout;
    private StoreListAdapter storeAdapter;
    private ImageView backButton;
    private RelativeLayout emptyView;
    private String title;
    private int selectTimePosition;
    private TextView titleView;
    /**
     * Indexed by selectTimePosition to build the title; a position outside 0–6 other than -1 would
     * fail there.
     */
    private String[] timeOptions = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};

    /**
     * Read from the "StoreIDs" argument and sent unchanged on every load.
     */
    private ArrayList<Integer> storeIDs;

    private void initData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // The request always carries storeIDs exactly as read from the arguments, null included.
        GetStoreByIDsIn in = new GetStoreByIDsIn();
        if (!CollectionUtils.isNullOrEmpty(storeIDs)) {
            in.StoreIDs = storeIDs;
        }
        in.StoreIDs = storeIDs;
        // The TypeToken keeps the generic type BaseListRV<Store>, which erasure would otherwise
        // lose, so the callback can parse the list of stores.
        Type t = new TypeToken<BaseListRV<Store>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetStoreByIDs", in, new ResponseCallback<BaseListRV<Store>>(t) {
            @Override
            public void onFailure(Throwable t, String content) {
                super.onFailure(t, content);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseListRV<Store> response) {
                refreshLayout.setRefreshing(false);
                // A null or empty result shows the empty view and hides the refresh layout, which
                // also removes the swipe that could retry the load.
                if (CollectionUtils.isNullOrEmpty(response.ListData)) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    return;
                }
                // A new adapter is built for each successful load rather than refilled.
                storeAdapter = new StoreListAdapter(response.ListData, getActivity());
                listView.setAdapter(storeAdapter);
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
                // hideFlag on StoreHomeFragment is reset to 0 before that screen opens.
                StoreHomeFragment.hideFlag = 0;
                // The row item is cast to Store, and only its ID is passed, as the "StoreID"
                // extra.
                Store store = (Store) parent.getItemAtPosition(position);
                int storeId = store.ID;
                String fgName = StoreHomeFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", fgName);
                intent.putExtra("StoreID", storeId);
                startActivity(intent);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_list_of_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    private void initViews(View contentView) {
        // Requires arguments to be set; selectTimePosition defaults to -1 when absent.
        storeIDs = (ArrayList<Integer>) getArguments().getSerializable("StoreIDs");
        title = getArguments().getString("title");
        selectTimePosition = getArguments().getInt("selectTimePosition", -1);
        refreshLayout = contentView.findViewById(R.id.container_refresh);
        listView = contentView.findViewById(R.id.list);
        backButton = contentView.findViewById(R.id.im_back);
        emptyView = contentView.findViewById(R.id.container_empty);
        titleView = contentView.findViewById(R.id.tv_title);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
        // With -1 the title reads "门店列表-" plus the title; position 2 gives "本周新增门店-" plus the
        // title.
        if (selectTimePosition == -1) {
            titleView.setText("门店列表-" + title);
        } else {
            titleView.setText(timeOptions[selectTimePosition] + "新增门店" + "-" + title);
        }
    }

    private int pageIndex;

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top swipe resets pageIndex to 0 and repeats the full request; other directions do
            // nothing.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageIndex = 0;
                initData();
            }
        }
    };
}
