/*
 * Lists field statuses for one range type and one filter type, with pull-down to reload and
 * pull-up to load more. setFilterType and setRangeTypeValue must be called before any load,
 * because both requests read rangeType and filterType. getData fetches the first page and replaces
 * the adapter contents, while setupToolbar fetches the page after the adapter's last item and
 * appends it. RefreshUtils.updateDirection then sets which pull directions the list layout allows,
 * based on the returned items and page size.
 */
package com.ixlevel.checkin.fragment;

import android.content.Context;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.enmu.StatusRangeType;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.vo.in.GetStatusesNewRV;
import com.ixlevel.checkin.vo.out.GetStatusesIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 外勤状态列表
 */
public class StatusFragment extends BaseFragment3 implements ItemClickListener {
    private ApiClient statusApi = ApiClient.getInstance();
    private StatusRangeType rangeType;
    private StatusFilterType filterType;
    private StatusListAdapter adapter;
    private ListView listView;
    private SwipyRefreshLayout listRefreshLayout;
    private SwipyRefreshLayout headerRefreshLayout;
    /**
     * Set by setFilterType and returned by getTitle.
     */
    private String title;

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // TOP reloads from the start; any other direction loads the next page.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            } else {
                setupToolbar();
            }
        }
    };

    private void setupToolbar() {
        GetStatusesIN in = new GetStatusesIN();
        in.RangeType = rangeType.getValue();
        in.StatusFilterType = filterType.getValue();
        // Both requests store the current filter value under "EMP_STATUSTYPE" in preferences.
        PreferenceUtils.putInt("EMP_STATUSTYPE", in.StatusFilterType);
        // Paging works by the ID of the last item shown; an empty adapter has no last item, so the
        // first page is loaded instead.
        if (adapter.isEmpty()) {
            getData();
            return;
        }
        in.LastItemID = adapter.getLastItem().ID;

        statusApi.request(in, new ResponseCallback<GetStatusesNewRV>(GetStatusesNewRV.class) {
            @Override
            public void onSuccess(GetStatusesNewRV data) {
                // The new page is appended after the existing rows.
                adapter.add(data.ListData);

                RefreshUtils.updateDirection(listRefreshLayout, data.ListData, data.PageSize);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Only the list's spinner is stopped here; the header layout plays no part in
                // paging.
                listRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupBackButton() {
        setTitleText2(R.string_alias.status_list_title);
        // The base class's refresh layout is kept so that getData can stop its spinner too.
        headerRefreshLayout = getRefreshLayout();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        listRefreshLayout = (SwipyRefreshLayout) findView(R.id.refreshLayout);
        // Starts with pull-down only; pull-up is allowed once RefreshUtils sees a page that
        // suggests more items.
        listRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        listView = (ListView) findView(R.id.listView);
        adapter = new StatusListAdapter(getActivity(), getActivity(), false);
        listView.setAdapter(adapter);
        // The adapter handles item clicks itself.
        listView.setOnItemClickListener(adapter);

        listRefreshLayout.setOnRefreshListener(refreshListener);
    }

    private void getData() {
        GetStatusesIN in = new GetStatusesIN();
        in.RangeType = rangeType.getValue();
        in.StatusFilterType = filterType.getValue();
        PreferenceUtils.putInt("EMP_STATUSTYPE", in.StatusFilterType);

        statusApi.request(in, new ResponseCallback<GetStatusesNewRV>(GetStatusesNewRV.class) {
            @Override
            public void onSuccess(GetStatusesNewRV data) {
                // refresh replaces all rows, so a reload after paging starts again from the first
                // page. A null or empty list shows the empty view.
                adapter.refresh(data.ListData);
                if (data.ListData == null || data.ListData.isEmpty()) {
                    showEmpty();
                } else {
                    showContent();
                }

                RefreshUtils.updateDirection(listRefreshLayout, data.ListData, data.PageSize);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                listRefreshLayout.setRefreshing(false);
                // Stops both spinners, because getData is started either from the list layout or
                // from the base header's onRefresh.
                headerRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void bindViews() {
        setupBackButton();
        initListView();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getData();
    }

    public void refreshFromTop() {
        // Scrolls to the top and shows the spinner, then calls the listener directly to run the
        // same TOP branch a pull would.
        listView.setSelection(0);
        listRefreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout_alias.fragment_status_list;
    }

    @Override
    protected int getToolbarType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected void initData() {
        // The first load runs through refreshFromTop, so it shows the spinner just as a pull
        // would.
        refreshFromTop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setFilterType(StatusFilterType filterType) {
        CheckInApplication app = CheckInApplication.getInstance();

        this.filterType = filterType;
        // The title follows the filter and is read from the application context, so this works
        // before the fragment is attached.
        switch (filterType) {
            case ALL:
                title = getStringRes(app, R.string_alias.StatusComprehensive);
                break;
            case NORMAL:
                title = getStringRes(app, R.string_alias.StatusNormal);
                break;
            case STORE:
                title = getStringRes(app, R.string_alias.StatusStore);
                break;
            case CUSTOMER:
                title = getStringRes(app, R.string_alias.StatusCustomer);
                break;
            case TASK:
                title = getStringRes(app, R.string_alias.StatusTask);
                break;
            case LEADS:
                title = getStringRes(app, R.string_alias.StatusLeads);
                break;
            case SALES_CHANCE:
                title = getStringRes(app, R.string_alias.StatusSalesChance);
                break;
        }
    }

    public void setRangeTypeValue(StatusRangeType rangeType) {
        this.rangeType = rangeType;
    }

    public String getStringRes(Context context, int id) {
        return context.getString(id);
    }

    public void changeRangeType(StatusRangeType rangeType) {
        // Choosing the same range does nothing. A new range clears the rows first, so no items
        // from the old range remain while the first page reloads.
        if (this.rangeType != rangeType) {
            this.rangeType = rangeType;
            adapter.clear();
            refreshFromTop();
        }
    }
}
