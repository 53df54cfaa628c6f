/*
 * Shows the sign-in (GPS) records for one day, or for a filtered date range, as a pull-to-refresh
 * list whose rows open SignInDetailActivity. The day comes from the pager position in the
 * arguments: onActivityCreated offsets today by position minus 5000, then initView binds views and
 * loads employees, initData posts the query and initEvent wires row clicks. initData reads the
 * filters from Fragment_Sign_Manager's static fields, while page, beginDate and endDate choose
 * which slice the server returns. The callbacks replace or append rows and toggle the empty view,
 * and list scroll direction is forwarded to an optional panel listener.
 */
package com.ixlevel.checkin.fragment.fastquery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SignInDetailActivity;
import com.ixlevel.checkin.adapter.GpsDataAdapter2;
import com.ixlevel.checkin.clander.IndexCalendarFragment;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.MoveListView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetGPSDataQuickQueryIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 签到
 */
public class Fragment_Sign extends Fragment {
    /**
     * Set to the page's day in onActivityCreated. When both dates are empty, initData moves it one
     * day forward and back again, so it ends on the page's day.
     */
    private Calendar calendar = Calendar.getInstance();
    private MoveListView listView;
    private GpsDataAdapter2 adapter;
    /**
     * Query range as year-month-day strings without zero padding. An empty value makes initData
     * fall back to the page's own day.
     */
    private String endDate;
    private String beginDate;

    /**
     * Zero-based result page sent with each query. Pull-down resets it to 0 and pull-up increments
     * it. An empty later page steps it back, so the next pull-up asks for the same page again.
     */
    private int page;


    /**
     * Rows of the first page. Row clicks index into this list by position.
     */
    private List<GPSData> gpsDataList;
    private View rootView;
    private SwipyRefreshLayout refreshLayout;

    private ImageView refreshButton;
    private LoadingDialog loadingDialog;

    private TextView tipText;

    private View emptyView;

    /**
     * May stay null. scrollDirectionListener checks it before each call.
     */
    private IndexCalendarFragment.OnPanelScrollListener scrollListener;
    private void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click position is used directly as an index into gpsDataList. The row is
                // passed whole as the "ExtraGPSData" extra, which putExtra accepts only because
                // GPSData is Parcelable or Serializable.
                GPSData data = gpsDataList.get(arg2);
                Intent intent = new Intent(getActivity(), SignInDetailActivity.class);
                intent.putExtra("ExtraGPSData", data);
                startActivity(intent);

            }
        });

    }

    private void initView() {
        rootView = getView();
        // Employees are loaded once from the local database and used in onSuccess to fill each
        // row's name and photo.
        employees = new EmployeeDao(getActivity()).getAll();
        listView = (MoveListView) rootView.findViewById(R.id.lv_gpsdata);
        listView.setOnScrollDirectionListener(scrollDirectionListener);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Starts with pull-down only, which refreshListener treats as reloading page 0.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        tipText = (TextView) rootView.findViewById(R.id.text_tip);


        refreshButton = (ImageView) rootView.findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as a pull-down: page is reset to 0 and the query is
                // reissued.
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                tipText.setText(R.string.please_wait_for_refresh);
            }
        });

        emptyView = rootView.findViewById(R.id.emptyview);
    }

    /**
     * Builds the quick-query request from page, the date range and the manager's static filters,
     * then posts it. Must run after initView, since it and its callbacks use refreshLayout,
     * listView, tipText and the empty view.
     */
    public void initData() {
        if (StringUtils.isNullOrEmpty(beginDate)) {
            // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so day 5 of
            // month index 2 gives year-3-5.
            beginDate = calendar.get(Calendar.YEAR) + "-"
                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH);
            // Moves to the next day for endDate. A lenient Calendar rolls day 31 of a 31-day month
            // over to day 1 of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);


        }

        if (StringUtils.isNullOrEmpty(endDate)) {
            endDate = calendar.get(Calendar.YEAR) + "-"
                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH);
            // Steps back, so the calendar again holds the page's day for later calls.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
        refreshLayout.setRefreshing(true);
        GetGPSDataQuickQueryIn in = new GetGPSDataQuickQueryIn();


        in.EmployeeID = PreferenceUtils.getEmployeeId();
        in.Page = page;
        in.MenuID = 83;
        // The employee filter is sent only when the manager holds a non-empty list. Null or empty
        // means all employees.
        if (Fragment_Sign_Manager.filterEmployeeIds != null && !Fragment_Sign_Manager.filterEmployeeIds.isEmpty()) {
            in.setFilterEmployeeIDs(Fragment_Sign_Manager.filterEmployeeIds);
        }
        // -1 means no type filter. Any other value is sent as a one-element list.
        if (Fragment_Sign_Manager.filterGpsDataType != -1) {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(Fragment_Sign_Manager.filterGpsDataType);
            in.setFilterGPSDataTypes(list);
        }
        in.setBeginDate(beginDate);
        in.setEndDate(endDate);

        Type type = new TypeToken<BaseListRV<GPSData>>() {
        }.getType();


        ApiClient.getInstance().postGps("GetGPSDataQuickQuery", in, new ResponseCallback<BaseListRV<GPSData>>(type) {
            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
                // A first-page load ends with the panel told the list scrolled down, and with the
                // list back at its first row.
                if (page == 0) {
                    scrollDirectionListener.onScrollDown();
                    listView.setSelection(0);
                }

            }

            @Override
            public void onFailulreResult(BaseListRV<GPSData> baseListRV) {
                super.onFailulreResult(baseListRV);
                refreshLayout.setRefreshing(false);
                // A failure re-enables the refresh button that an empty success disables.
                refreshButton.setEnabled(true);

                if (page == 0) {
                    scrollDirectionListener.onScrollDown();
                    listView.setSelection(0);
                }
                // Rows shown by earlier loads stay visible. Only when there are no rows does the
                // empty view with a retry hint replace the list.
                if (adapter != null && adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    tipText.setText(R.string.no_record_click_to_refresh);
                    refreshLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onSuccess(BaseListRV<GPSData> baseListRV) {
                loadingDialog.dismiss();
                Log.i("TAG",baseListRV.getResult());
                // Rows are processed only when Result is "ok". Any other result leaves the list as
                // it was.
                if (baseListRV.Result.equals("ok")) {
                    // Each row is matched to an employee by ID in a nested loop, costing rows
                    // times employees. On a duplicate ID the last match wins, and rows with no
                    // match keep their own name and photo.
                    if (employees != null) {
                        for (int i = 0; i < baseListRV.ListData.size(); i++) {
                            GPSData data = baseListRV.ListData.get(i);
                            for (int j = 0; j < employees.size(); j++) {
                                Employee employee = employees.get(j);
                                if (employee.getID() == data.EmployeeID) {
                                    data.EmployeeName = employee.Name + "-" + employee.GroupName;

                                    data.EmployeePhoto = employee.Photo;
                                }

                            }
                        }
                    }
                    // Page 0 replaces the list with a new adapter. Later pages append through the
                    // existing adapter.
                    if (page == 0) {
                        gpsDataList = baseListRV.ListData;
                        adapter = new GpsDataAdapter2(gpsDataList, getActivity(), 0, true);
                        listView.setAdapter(adapter);
                    } else {
                        if (baseListRV.ListData.size() == 0) {
                            // An empty later page undoes the pull-up's increment, so page keeps
                            // pointing at the last page that had rows.
                            page--;
                            Toast.makeText(rootView.getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            adapter.addData(baseListRV.ListData);
                        }
                    }
                    RefreshUtils.setHasNext(refreshLayout, baseListRV.HasNext);
                    if (adapter.getCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With no rows, the empty view shows over the list and its refresh button is
                        // turned off. Only a failure callback enables it again.
                        refreshButton.setImageResource(R.mipmap.icon_not_update_data);
                        refreshButton.setEnabled(false);
                        tipText.setText(R.string.no_record_and_not_need_update);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        int mPosition = bundle.getInt("mPosition");
        this.calendar = Calendar.getInstance();
        // Position 5000 is today, 5001 is tomorrow and 4999 is yesterday.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (mPosition - 5000));
        // initView must come first, because initData uses the views it binds.
        initView();
        initData();
        initEvent();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_query, null);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Stores the pager position under "mPosition", which onActivityCreated reads back to derive
     * the page's day.
     */
    public static final Fragment_Sign newInstance(int position) {
        Fragment_Sign f = new Fragment_Sign();
        Bundle bundle = new Bundle(2);
        bundle.putInt("mPosition", position);
        f.setArguments(bundle);

        return f;
    }


    /**
     * Null until initView. onSuccess skips the name lookup while it is null.
     */
    private ArrayList<Employee> employees;

    public void setScrollListener(IndexCalendarFragment.OnPanelScrollListener l) {
        this.scrollListener = l;
    }

    /**
     * Pull-down (TOP) reloads from page 0 and tells the panel the list scrolled up. Any other
     * direction loads the next page with the current dates and filters.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            //判断是刷新还是加载
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                //刷新初始化page为0
                page = 0;
                scrollDirectionListener.onScrollUp();
                // Selection moves to row 1 before reloading. A page-0 result resets it to row 0 in
                // onFinish.
                listView.setSelection(1);
                initData();
            } else {
                page++;

                initData();
            }
        }
    };

    /**
     * Translates list scroll direction into the panel listener's boolean: true for down, false for
     * up.
     */
    MoveListView.OnScrollDirectionListener scrollDirectionListener = new MoveListView.OnScrollDirectionListener() {
        @Override
        public void onScrollDown() {
            if (scrollListener != null) {
                scrollListener.onScroll(true);
            }
        }

        @Override
        public void onScrollUp() {
            if (scrollListener != null) {
                scrollListener.onScroll(false);
            }
        }
    };


    /**
     * Resets to page 0, picks a date range from timeType, then reloads. The employee and type
     * filters actually sent are the manager's static fields, read in initData. timeType 1 covers
     * this week's start to tomorrow, 2 last week, 3 this month's start to tomorrow, and 4 last
     * month. 0 and -1 clear both dates so initData falls back to this page's day, and any other
     * value keeps the previous range.
     */
    public void applyFilter(ArrayList<Integer> filterEmployeeIds, int fitlerType, int timeType) {
        this.page = 0;
        switch (timeType) {
            case 4:
                this.beginDate = DateUtils.getLastMonthStart();
                this.endDate = DateUtils.getThisMonthStart();
                break;
            case 1:
                this.beginDate = DateUtils.getThisWeekStart();
                this.endDate = DateUtils.getTomorrow();
                break;
            case 2:
                this.beginDate = DateUtils.getLastWeekStart();
                this.endDate = DateUtils.getThisWeekStart();
                break;
            case 3:
                this.beginDate = DateUtils.getThisMonthStart();
                this.endDate = DateUtils.getTomorrow();
                break;
            case 0:
            case -1:
                this.endDate = "";
                this.beginDate = "";
                break;
        }
        initData();

    }
}
