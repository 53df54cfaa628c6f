/*
 * Shows, for the date written on the host activity's date button, the employees who have not sent
 * a daily report, grouped by department. The list comes from a Statistic cached per date through
 * StatisticManager. When the cache for that date holds no absent groups, the fragment posts
 * GetDailyReportStatistics, saves the returned counts and groups as a new Statistic, then rereads
 * the cache to fill the list. Creation and a pull from the top go straight to the server, while
 * refreshData and onHiddenChanged try the cache first.
 */
package com.ixlevel.checkin.fragment.dailyreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.Statistic;
import com.ixlevel.checkin.manager.StatisticManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.in.GetDailyReportStatisticsIn;
import com.ixlevel.checkin.vo.out.GetDailyReportStatisticsRv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * @Description: 未发送日报
 */
public class AbsentEmployeeFragment extends StatisticBaseFragment {
    /**
     * Lives in the host activity's layout, not in this fragment's. Its text is both the request
     * date and the cache key.
     */
    private Button dateButton;
    private DepartmentSelectView departmentView;
    private ApiClient apiClient = ApiClient.getInstance();
    private Employee employee;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Reads and writes the per-date Statistic cache. It is created in initViews and again in
     * initData.
     */
    private StatisticManager statisticManager;
    private SwipyRefreshLayout.OnRefreshListener refreshListener;
    private DepartmentSelectAdapter.OnGetViewListenr viewListener;

    public AbsentEmployeeFragment() {
        new EmployeeDao(getActivity());
        // Only a pull from the top starts a request, and other directions are ignored. initData
        // also calls this directly with TOP so that data loads on creation.
        refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestDailyReport();
                }
            }
        };

        // Binds one employee row for the department list. It reuses a row that is passed in and
        // inflates a new one only when none is given. A null employee returns the row unchanged.
        viewListener = new DepartmentSelectAdapter.OnGetViewListenr() {
            @Override
            public View getviewEmp(View view, Employee emp) {
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_department_emp, null);
                }
                if (emp != null) {
                    TextView nameView = (TextView) view.findViewById(R.id.tvEmpName);
                    TextView descView = (TextView)view.findViewById(R.id.desc_viewText);
                    UrlTagImageView photoView = (UrlTagImageView) view.findViewById(R.id.imgPerson);
                    nameView.setText(emp.getName());
                    // The phone number is appended only when present. For group Sales and number
                    // 123 the line reads Sales-123; with a null or empty number it reads just
                    // Sales.
                    if (emp.getTelNumber() == null || emp.getTelNumber().equals("")) {
                        descView.setText(emp.getGroupName());
                    } else {
                        descView.setText(emp.getGroupName() + "-" + emp.getTelNumber());
                    }
                    ImageLoader.getInstance().displayImage(emp.getPhoto(), photoView,
                            CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
                }
                return view;
            }
        };
    }

    /**
     * 读取本地保存的统计，显示未发送的员工
     */
    private boolean filterAbsentEmployees() {
        // The date is read from the button text at call time, so the lookup follows whatever date
        // the activity currently shows.
        String date = dateButton.getText().toString();
        Statistic statistic = statisticManager.getStatistic(date);
        ArrayList<EmployeeGroup> employeeGroups = null;
        if (statistic != null)
            employeeGroups = statistic.getAbsentEmployees();

        // Passes null groups when nothing is cached for the date. The key string is the same one
        // initViews uses, so both calls address the same list.
        departmentView.filterData(null, statistic != null ? statistic.AbsentEmployees : null, true,
                viewListener, "Mail_GROUPS_Absent");
        // True only when at least one absent group exists. A missing Statistic or an empty list
        // makes the callers fetch from the server.
        return employeeGroups != null && !employeeGroups.isEmpty();

    }

    @Override
    public void refreshData(String date) {
        // The date argument is not used here; both calls below read the date from the button.
        if (!filterAbsentEmployees())
            requestDailyReport();
    }

    /**
     * 请求日报 *
     */
    private void requestDailyReport() {
        GetDailyReportStatisticsIn in = new GetDailyReportStatisticsIn();
        in.Date = dateButton.getText().toString();
        // employee is set in initData, so this must not run before initData has loaded it.
        in.EmployeeID = employee.getID();
        in.MenuID = 99;
        apiClient.postAttendance("GetDailyReportStatistics", in, new ResponseCallback<GetDailyReportStatisticsRv>(GetDailyReportStatisticsRv.class) {
            @Override
            public void onSuccess(GetDailyReportStatisticsRv rv) {
                if (rv != null) {
                    // A result other than ok is dropped without a toast or a cache write, and the
                    // list keeps its old content. Only a null response shows the connection error.
                    if ("ok".equals(rv.getResult())) {
                        if (getActivity() != null) {//防止中途返回
                            Statistic statistic = new Statistic();
                            statistic.setWholeCount(rv.WholeCount);
                            statistic.setSentCount(rv.SentCount);
                            statistic.setAbsentCount(rv.AbsentCount);
                            // The casts assume the parsed lists are ArrayList instances; any other
                            // List type would throw ClassCastException here.
                            statistic.setAbsentEmployees((ArrayList<EmployeeGroup>) rv.AbsentEmployees);
                            statistic.setAllEmployees((ArrayList<EmployeeGroup>) rv.AllEmployees);
                            // 保存统计信息到本地
                            saveStatistic(statistic);
                            // Rereads the entry just saved, so the list on screen always passes
                            // through StatisticManager rather than coming from the response
                            // object.
                            filterAbsentEmployees();
                        }
                    }
                } else {
                    ToastUtils.show(R.string.connect_failed_connect);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(com.ixlevel.checkin.R.string.connect_failed_connect);
            }

            @Override
            public void onFinish() {
                // Stops the spinner that initData or the pull gesture turned on.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void initData() {
        // Must be set before the refresh call below, because the request reads employee.getID().
        employee = PreferenceUtils.getObject("EmployeeInfo",
                Employee.class);
        statisticManager = new StatisticManager(getActivity());
        // 开启刷新
        refreshLayout.setRefreshing(true);
        // 请求数据
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_employee_not_sent_daily_report, null);
        setRootView(convertView);
        // initViews must run first, because initData uses refreshLayout and the request it starts
        // reads dateButton.
        initViews(inflater);
        initData();
        return convertView;
    }

    private void initViews(LayoutInflater inflater) {
        // 设置刷新相关
        refreshLayout = (SwipyRefreshLayout) findView(R.id.sf);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        departmentView = (DepartmentSelectView) findView(R.id.department_select_view);
        // No click handler is set, so tapping a row in this list opens nothing.
        departmentView.onClickStartInfoListener = null;
        departmentView.setOnScrollListener(refreshLayout);
        // Shows an empty list under the same key until data arrives.
        departmentView.filterData(null, null, false, viewListener, "Mail_GROUPS_Absent");

        // Looked up in the activity, so the fragment must be attached to an activity whose layout
        // contains this button.
        dateButton = (Button) getActivity().findViewById(R.id.daily_report_date_button);
        statisticManager = new StatisticManager(getActivity());
    }

    private void saveStatistic(Statistic statistic) {
        // Stored under the button's text at the time the response arrives, which is the same key
        // that filterAbsentEmployees reads.
        statisticManager.saveStatistic(statistic, dateButton.getText().toString());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the cached list is shown, and the server is
        // asked only when that list has no absent groups.
        if (!hidden)
            if (!filterAbsentEmployees())
                requestDailyReport();
    }
}
