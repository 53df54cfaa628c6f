/*
 * Shows the patrol store plans of a single day as one page of a date pager, where the day is today
 * shifted by the page position minus 5000. onActivityCreated fixes that day on calendar, builds
 * the views, sends the first request and wires item taps. loadPlans posts a one-day
 * GetPatrolStorePlanListByWeek query, and its callback either fills the adapter or shows the empty
 * or error layout. Pull-to-refresh, taps on the empty image, onResume and applyFilter all re-enter
 * loadPlans, and pageNo decides whether results replace or extend the list. The principal filter
 * is read from Fragment_Plan_Manager's static field, and list scrolls go to the callback the
 * manager installs.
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

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.PatrolPlanAdapter;
import com.ixlevel.checkin.clander.IndexCalendarFragment;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.enmu.PlanFilterType;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.fragment.fmcc.plan.PlanDetailFragment;
import com.ixlevel.checkin.fragment.fmcc.plan.PlanListFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.MoveListView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetPatrolStorePlanListByWeek;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_Plan extends Fragment {
    private View rootView;
    private MoveListView listView;
    private PatrolPlanAdapter adapter;

    private TextView tipText;
    private ImageView emptyImage;
    private View emptyLayout;

    /**
     * 当前页
     */
    private int pageNo;
    private SwipyRefreshLayout refreshLayout;
    /**
     * 计划状态筛选，默认为0
     */
    private int stateType = 0;
    /**
     * 查询日期
     */
    private String dateText = null;
    /**
     * Replaced in onActivityCreated by the page's own day. loadPlans reads it only while dateText
     * is empty, then moves it one day ahead.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Stores the pager position under "mPosition". onActivityCreated turns it into a day offset,
     * so position 5000 is today and 4999 is yesterday.
     */
    public static final Fragment_Plan newInstance(int position) {

        Fragment_Plan fragment = new Fragment_Plan();
        Bundle args = new Bundle(2);
        args.putInt("mPosition", position);
        fragment.setArguments(args);

        return fragment;
    }

    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the tip header added in initView, so it opens nothing. Every data row
                // sits one above its adapter index, so tapping row 3 opens element 2.
                if (position == 0) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("PatrolStorePlan", (Serializable) adapter.getData().get(position - 1));
                // The plan goes as a Serializable extra, and FragmentContentActivity is told by
                // class name which fragment to host.
                String mFragmentName = PlanDetailFragment.class.getName();
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), FragmentContentActivity.class);
                mIntent.putExtra("EXTRA_FRAGMENT_NAME", mFragmentName);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
    }

    private void initView() {

        // 初始化过滤条件
        PlanListFragment.filterType = PlanFilterType.ALL;
        rootView = getView();
        new EmployeeDao(getActivity()).getAll();
        listView = (MoveListView)rootView.findViewById(R.id.listview);
        listView.setOnScrollDirectionListener(scrollDirectionListener);

        adapter = new PatrolPlanAdapter(getActivity());

        View tipHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_header_tip, null);
        // The header shifts all list positions by one, which the click handler and the
        // setSelection(1) in the top refresh rely on.
        listView.addHeaderView(tipHeaderView);

        listView.setAdapter(adapter);

        refreshLayout = (SwipyRefreshLayout)rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        tipText = (TextView)rootView.findViewById(R.id.tipText);
        emptyImage = (ImageView)rootView.findViewById(R.id.emptyImage);
        // Tapping the empty image retries from the first page. It is enabled after a network
        // failure and disabled when the day simply has no plans.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                tipText.setText(R.string.label_empty);
            }
        });

        emptyLayout = rootView.findViewById(R.id.emptyLayout);
    }

    /**
     * 加载计划列表
     *
     */
    public void loadPlans(boolean isFilter) {
        // The date string is built only once per fragment and reused by later calls, so every
        // request from this page asks for the same day. Calendar months are 0-based, hence +1, and
        // nothing is zero-padded, so day 5 of March gives "<year>-3-5".
        if (StringUtils.isEmpty(dateText)) {
            dateText = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            // 记录日期后将日历的日+1
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }

        GetPatrolStorePlanListByWeek req = new GetPatrolStorePlanListByWeek();
        req.EmployeeID = PreferenceUtils.getEmployeeId();
        req.CompanyID = PreferenceUtils.getCompanyId();
        // A nonzero stored data-authority value for menu 87 requests all plans; zero limits the
        // query to plans the employee is in charge of.
        if (PreferenceUtils.getInt("87DataAuthority") != 0) {
            req.PlanFilterType = PlanFilterType.ALL.getValue();
        } else {
            req.PlanFilterType = PlanFilterType.INCHARGE.getValue();
        }
        // A negative state, such as the manager's -1 for "no filter", is sent as 0.
        req.StateType = this.stateType < 0 ? 0 : this.stateType;
        req.PrincipalIds = Fragment_Plan_Manager.principalIds;
        // Begin and end are the same string, so the weekly endpoint is asked for one day only.
        req.BeginDate = req.EndDate = dateText;
        req.MenuID = 87;

        // The TypeToken keeps the generic BaseListRV<PatrolStorePlan> type so the callback can
        // parse the response into it.
        final Type mType = new TypeToken<BaseListRV<PatrolStorePlan>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetPatrolStorePlanListByWeek", req, new ResponseCallback<BaseListRV<PatrolStorePlan>>(mType) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailulreResult(BaseListRV<PatrolStorePlan> result) {
                super.onFailulreResult(result);
                refreshLayout.setRefreshing(false);
                emptyImage.setEnabled(true);
                // On the first page the list goes back to the top, and the panel is told the list
                // scrolled down.
                if (pageNo == 0) {
                    scrollDirectionListener.onScrollDown();
                    listView.setSelection(0);
                }

                // The list is hidden behind the empty layout, whose re-enabled image lets the user
                // retry.
                setContentVisible(false);
                tipText.setText(R.string.label_network_error);
            }

            @Override
            public void onSuccess(BaseListRV<PatrolStorePlan> result) {
                // Page 0 replaces the adapter contents; any later page is appended after them.
                if (pageNo == 0) {
                    adapter.refresh(result.ListData);
                } else {
                    adapter.add(result.ListData);
                }

                refreshLayout.setRefreshing(false);

                if (pageNo == 0) {
                    scrollDirectionListener.onScrollDown();
                    listView.setSelection(0);
                }

                // With no rows, the empty image is swapped and disabled so a tap does nothing, and
                // the tip says there is nothing today.
                if (adapter.getCount() > 0) {
                    setContentVisible(true);
                } else {
                    emptyImage.setImageResource(R.drawable.icon_empty_report);
                    emptyImage.setEnabled(false);
                    tipText.setText(R.string.label_empty_today);
                }

                // HasNext from the server decides whether the bottom-pull load-more gesture stays
                // available.
                RefreshUtils.setCanLoadMore(refreshLayout, result.HasNext);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The offset is added to the day of month, and the lenient Calendar rolls it into
        // neighbouring months. For example, position 5003 on the 30th of a 31-day month lands on
        // the 2nd of the next month.
        int position = getArguments().getInt("mPosition");
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (position - 5000));
        // 初始化变量
        initView();
        // initView must run first because loadPlans and its callback use the adapter, list and
        // refresh layout it creates.
        loadPlans(false);
        initEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fm_plan_page, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when rows are already shown, so returning from a plan's detail page
        // refreshes the list, while an empty page is not reloaded here.
        if (adapter.getCount() > 0) {
            pageNo = 0;
            loadPlans(false);
        }
    }

    /**
     * Set by the manager for each page it creates or selects. It may be null, which the scroll
     * listener checks.
     */
    private IndexCalendarFragment.OnPanelScrollListener scrollCallback;

    public void setScrollCallback(IndexCalendarFragment.OnPanelScrollListener listener) {
        this.scrollCallback = listener;
    }

    /**
     * Only stateType is kept from the arguments. The principal ids are read from
     * Fragment_Plan_Manager.principalIds when loadPlans builds the request.
     */
    public void applyFilter(ArrayList<Integer> principalIds, int stateType, int userType) {
        pageNo = 0;
        this.stateType = stateType;
        loadPlans(true);
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull restarts from page 0 and selects row 1, the first row below the header.
            // Any other direction raises pageNo so the result is appended.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageNo = 0;
                scrollDirectionListener.onScrollUp();
                listView.setSelection(1);
                loadPlans(false);

            } else {
                pageNo++;
                loadPlans(false);
            }
        }
    };

    /**
     * After each call, exactly one of the empty layout and the refreshable list is visible.
     */
    private void setContentVisible(boolean isVisible) {
        if (isVisible) {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolling up reports false and scrolling down reports true to the manager's panel callback.
     */
    MoveListView.OnScrollDirectionListener scrollDirectionListener = new MoveListView.OnScrollDirectionListener() {
        @Override
        public void onScrollUp() {
            if (scrollCallback != null) {
                scrollCallback.onScroll(false);
            }
        }

        @Override
        public void onScrollDown() {
            if (scrollCallback != null) {
                scrollCallback.onScroll(true);
            }
        }
    };
}
