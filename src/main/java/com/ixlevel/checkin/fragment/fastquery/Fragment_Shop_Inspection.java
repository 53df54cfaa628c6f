/*
 * Shows one day's store-inspection list inside a date pager, using a swipe layout for a top pull
 * that reloads and a bottom pull that loads the next page. The day comes from the page position
 * given to newInstance, and onViewCreated turns it into the calendar that initData uses when no
 * date range is set. initData posts a paged request that combines that range with the employee and
 * store filters held in Fragment_Shop_Manager's static fields. The response callback attaches the
 * creator's name and photo from the local employee table, then replaces or extends the adapter and
 * switches between the list and the empty view. Scroll and refresh events are passed to an
 * optional calendar panel listener.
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
import com.ixlevel.checkin.adapter.PatrolStoreAdapter;
import com.ixlevel.checkin.clander.IndexCalendarFragment;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreModel;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.MoveListView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetPatrolStoreListByGroupIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * fragment  -----带上拉下拉刷新控件
 */

public class Fragment_Shop_Inspection extends Fragment {
    private SwipyRefreshLayout refreshLayout;
    private List<PatrolStoreModel> storeList;
    private MoveListView listView;
    private PatrolStoreAdapter adapter;
    private ImageView resetButton;
    /**
     * 开始时间
     */
    private String beginDate;
    /**
     * 结束时间
     */
    private String endDate;
    private View emptyView;
    private TextView emptyText;

    private View rootView;

    /**
     * Employees loaded from the local database in initView, used in onSuccess to match each row's
     * CreatorID to a name, group and photo.
     */
    private ArrayList<Employee> employees;

    /**
     * Replaced in onViewCreated by this page's day; initData reads it to build the default one-day
     * range.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Zero-based page index sent with each request: 0 on a top refresh or filter change, plus one
     * on each bottom pull.
     */
    private int page;

    /**
     * Optional, set by the owning pager; may be null, so every use is guarded.
     */
    private IndexCalendarFragment.OnPanelScrollListener calendarListener;

    /**
     * Must run after initView, because it uses listView.
     */
    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The clicked row is passed on both whole, as a Serializable, and by ID, so the
                // opened screen can read either.
                PatrolStore ps = (PatrolStore) parent.getItemAtPosition(position);
                bundle.putSerializable("PatrolStore", ps);
                bundle.putInt("PatrolStoreID", ps.ID);
                SubMenuBtn smb = new SubMenuBtn();
                smb.cls = PatrolStoreFragment.class;
                // The opened activity receives the fragment class by name in EXTRA_FRAGMENT_NAME,
                // and the row data in the extras.
                String fragmentName = smb.cls.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME",
                        fragmentName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses getView(), so it only works once onCreateView has returned the layout; onViewCreated
     * calls it before initData, which needs refreshLayout.
     */
    private void initView() {
        rootView = getView();
        employees = (new EmployeeDao(getActivity())).getAll();
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipy_refresh_layout);
        listView = (MoveListView) rootView.findViewById(R.id.listView_content);
        listView.setOnScrollDirectionListener(scrollListener);
        // Only the top pull is enabled at first; onSuccess changes the direction once it knows
        // whether more pages exist.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        emptyText = (TextView) rootView.findViewById(R.id.text_empty);
        resetButton = (ImageView) rootView.findViewById(R.id.img_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The reset button triggers the same path as a top pull: page 0 and a fresh
                // request.
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                emptyText.setText(R.string.msg_empty);
            }
        });

        emptyView = rootView.findViewById(R.id.view_empty);
        // The empty view stays visible until the first response with rows hides it.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_layout_fastquery_detail, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initData() {
        // An empty range means the one day in calendar: beginDate is that day and endDate is the
        // next day. For example, a page two days ahead of the 10th gives a beginDate on the 12th
        // and an endDate on the 13th.
        if (StringUtils.isEmpty(beginDate)) {
            beginDate = calendar.get(Calendar.YEAR) + "-"
                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar is lenient, so adding one to the last day of a month rolls into day 1 of
            // the next month.
            calendar.set(Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
        if (StringUtils.isEmpty(endDate)) {
            endDate = calendar.get(Calendar.YEAR) + "-"
                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH);
            // Steps the calendar back one day so that the next call builds the same range again.
            calendar.set(Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
        refreshLayout.setRefreshing(true);
        GetPatrolStoreListByGroupIn in = new GetPatrolStoreListByGroupIn();
        in.EmployeeID = PreferenceUtils.getEmployeeId();
        in.Page = page;
        in.MenuID = 86;
        // The filters come from Fragment_Shop_Manager's static fields, so every page in the pager
        // shares them.
        ArrayList<Integer> eids = Fragment_Shop_Manager.filterEmployeeIds;
        if (eids != null && !eids.isEmpty()) {
            in.setFilterEmployeeIDs(Fragment_Shop_Manager.filterEmployeeIds);
        }
        // -1 means no store filter; any other value is sent as a one-element list.
        if (Fragment_Shop_Manager.filterPatrolStoreId != -1) {
            ArrayList<Integer> psIDs = new ArrayList<>();
            psIDs.add(Fragment_Shop_Manager.filterPatrolStoreId);
            in.setFilterPatrolStoreItemIDs(psIDs);
        }
        in.setBeginDate(beginDate);
        in.setEndDate(endDate);
        // The TypeToken keeps the generic type so the callback can parse the response into a
        // BaseListRV of PatrolStoreModel.
        Type type = new TypeToken<BaseListRV<PatrolStoreModel>>() {
        }.getType();
        ApiClient.getInstance().post("GetPatrolStoreListByGroup", in, new ResponseCallback<BaseListRV<PatrolStoreModel>>(type) {
            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
                // After a first-page load, tells the calendar listener onScroll(true) and returns
                // the list to the top.
                if (page == 0) {
                    scrollListener.onScrollDown();
                    listView.setSelection(0);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailulreResult(BaseListRV<PatrolStoreModel> rv) {
                super.onFailulreResult(rv);
                refreshLayout.setRefreshing(false);
                if (page == 0) {
                    scrollListener.onScrollDown();
                    listView.setSelection(0);
                }
                resetButton.setEnabled(true);
                // On failure, rows already shown stay visible; the network error message appears
                // only when there is nothing to show.
                if (adapter != null && adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.msg_networkerror);
                    refreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BaseListRV<PatrolStoreModel> rv) {
                // Any result other than "ok" leaves the list and the empty view unchanged.
                if (rv.Result.equals("ok")) {
                    RefreshUtils.setRefreshDirection(refreshLayout, rv.HasNext);
                    if (employees != null) {
                        // For each row, all employees are scanned; if several share the CreatorID,
                        // the last match sets the name and photo.
                        for (int i = 0; i < rv.ListData.size(); i++) {
                            PatrolStoreModel model = rv.ListData.get(i);
                            System.out.println("----shop--id----" + model.ID);
                            for (int j = 0; j < employees.size(); j++) {
                                Employee e = employees.get(j);
                                if (e.getID() == model.CreatorID) {
                                    model.setEmployeeId(e.ID);
                                    model.EmployeeName = e.Name + "-" + e.getGroupName();
                                    model.EmployeePhoto = e.Photo;
                                }
                            }
                        }
                    }
                    // Page 0 builds a new adapter over the returned list, and later pages append
                    // to it. Because of this order, adapter is non-null in the else branch only
                    // after a page-0 success.
                    if (page == 0) {
                        storeList = rv.ListData;
                        adapter = new PatrolStoreAdapter(
                                getActivity(), storeList, 0, true);
                        listView.setAdapter(adapter);
                    } else {
                        // An empty later page steps page back, so the next bottom pull asks for
                        // the same page number again.
                        if (rv.ListData.size() == 0) {
                            page--;
                            ToastUtils.show("没有更多数据了");
                        }
                        adapter.addData(rv.ListData);
                    }
                    // Any rows show the list; with none, the reset button is disabled and the
                    // empty view shows the no-inspections message.
                    if (adapter.getCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        resetButton.setImageResource(R.drawable.icon_drawable_circle);
                        resetButton.setEnabled(false);
                        emptyText.setText(R.string.msg_nopatrolstore);
                    }
                }
            }
        });
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection arg0) {
            // A top pull resets to page 0, notifies the calendar listener onScroll(false) and
            // selects row 1. Any other direction asks for the next page.
            if (arg0 == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
                scrollListener.onScrollUp();
                listView.setSelection(1);
            } else {
                page = page + 1;
            }
            initData();
        }
    };
    /**
     * Passes the list's scroll direction to calendarListener: up sends onScroll(false) and down
     * sends onScroll(true).
     */
    MoveListView.OnScrollDirectionListener scrollListener = new MoveListView.OnScrollDirectionListener() {

        @Override
        public void onScrollUp() {
            if (calendarListener != null) {
                calendarListener.onScroll(false);
            }
        }

        @Override
        public void onScrollDown() {
            if (calendarListener != null) {
                calendarListener.onScroll(true);
            }
        }
    };

    /**
     * The position is stored in the arguments so the fragment can rebuild its day after being
     * recreated. Bundle(2) only sizes the bundle.
     */
    public static final Fragment_Shop_Inspection newInstance(int mPosition) {
        Fragment_Shop_Inspection fragment = new Fragment_Shop_Inspection();
        Bundle bundle = new Bundle(2);
        bundle.putInt("mPosition", mPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The offset is the position minus 5000. For example, position 4998 gives two days before
        // today, and 5000 gives today.
        int mPosition = getArguments().getInt("mPosition");
        // 页码 5000 对应今天，按偏移量换算日期
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (mPosition - 5000));
        // Order matters: the views must exist before initData starts the first request, and
        // initEvent uses listView.
        initView();
        initData();
        initEvent();
    }

    public void setCalendarListener(IndexCalendarFragment.OnPanelScrollListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * Resets to page 0 and picks the date range from type. Types -1 and 0 clear both dates, so
     * initData falls back to this page's own day. Any unlisted type keeps the current range. The
     * id arguments are not read here: initData takes the filters from Fragment_Shop_Manager's
     * static fields.
     */
    public void applyFilter(ArrayList<Integer> employeeIds, int patrolStoreId, int type) {
        page = 0;
        switch (type) {
            case -1:
            case 0:
                beginDate = "";
                endDate = "";
                break;
            case 1: //本周
                beginDate = DateUtils.getThisWeekStart();
                endDate = DateUtils.getToday();
                break;
            case 2: //上周
                beginDate = DateUtils.getLastWeekStart();
                // The last-week range ends at the start of this week; the last-month range
                // likewise ends at the start of this month.
                endDate = DateUtils.getThisWeekStart();
                break;
            case 3: //本月
                beginDate = DateUtils.getThisMonthStart();
                endDate = DateUtils.getToday();
                break;
            case 4: //上月
                beginDate = DateUtils.getLastMonthStart();
                endDate = DateUtils.getThisMonthStart();
                break;
            default:
                break;
        }
        initData();
    }
}
