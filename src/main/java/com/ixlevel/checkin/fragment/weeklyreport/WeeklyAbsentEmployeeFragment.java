/*
 * Shows the employees reported absent for one week in a pull-to-refresh department list. Each
 * refresh posts the selected year and week to GetWeeklyReportStatistics. An "ok" reply is wrapped
 * in a Statistic, and its absent-employee groups go to the DepartmentSelectView, which draws each
 * employee through viewListener. A fetch starts on creation for the current week, on a top pull,
 * whenever the fragment is shown again, and from onWeekChanged. Every fetch reads the shared year
 * and weekOfYear fields.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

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
import com.ixlevel.checkin.view.datepicker.DatePicker;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.in.GetWeeklyReportStatisticsIn;
import com.ixlevel.checkin.vo.in.GetWeeklyReportStatisticsRv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Calendar;

public class WeeklyAbsentEmployeeFragment extends WeeklyStatisticBaseFragment {
    /**
     * Latest reply for the requested week. It is null until the first successful fetch and is
     * replaced whole on each later one.
     */
    Statistic statistic;

    private SwipyRefreshLayout refreshLayout;
    private DepartmentSelectView departmentView;
    private Button dateButton;

    private ApiClient client;

    /**
     * Week sent with each request. initData sets it from today and onWeekChanged sets it from the
     * picker.
     */
    private int year;
    private int weekOfYear;

    /**
     * Only the shared ApiClient is kept here; the view fields stay null until onCreateView runs
     * initViews.
     */
    public WeeklyAbsentEmployeeFragment() {
        client = ApiClient.getInstance();
        new EmployeeDao(getActivity());
    }

    /**
     * Only a top pull loads data and any other direction is ignored. It is also called directly to
     * force a reload after the spinner is switched on.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                fetchStatistics();
            }
        }
    };

    /**
     * Expects statistic to be set by saveStatistic first, as onSuccess does, since it reads
     * statistic.AbsentEmployees directly. A null group list leaves the department view as it was.
     * Returns true when getAbsentEmployees() holds at least one group, and false for null or
     * empty.
     */
    private boolean filterAbsentEmployees() {
        ArrayList<EmployeeGroup> employees = null;
        if (statistic != null) {
            employees = statistic.getAbsentEmployees();
        }
        ArrayList<EmployeeGroup> offWorks = statistic.AbsentEmployees;
        if (offWorks != null) {
            departmentView.filterData(null, offWorks, true, viewListener, "Mail_GROUPS_Absent");
        }
        return employees != null && !employees.isEmpty();
    }

    private void fetchStatistics() {
        String str = dateButton.getText().toString().trim();

        // The request carries the year and week fields plus MenuID 142.
        GetWeeklyReportStatisticsIn in = new GetWeeklyReportStatisticsIn();
        in.setYear(year);
        in.setWeekOfYear(weekOfYear);
        in.MenuID = 142;
        client.postAttendance("GetWeeklyReportStatistics", in,
                new ResponseCallback<GetWeeklyReportStatisticsRv>(
                        GetWeeklyReportStatisticsRv.class) {

                    @Override
                    public void onSuccess(GetWeeklyReportStatisticsRv rv) {
                        // A null reply shows the server-error toast. A non-"ok" result is shown as
                        // the toast text itself. In both cases the previous list stays in place.
                        if (rv != null) {
                            if ("ok".equals(rv.getResult())) {
                                saveStatistic(rv);
                                filterAbsentEmployees();
                            } else {
                                ToastUtils.show(rv.getResult());
                            }
                        } else {
                            ToastUtils.show(R.string.serverException);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtils.show(R.string.serverException);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the spinner that initData, onWeekChanged and onHiddenChanged
                        // switch on before fetching.
                        super.onFinish();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fills one employee row. A recycled view is reused as is, so each shown field is rewritten
     * when obj is present. The position line is the group name alone when the phone number is null
     * or empty; otherwise the group and phone are joined by a dash, e.g. group Sales with 123
     * gives Sales-123. A null obj returns the view untouched.
     */
    private DepartmentSelectAdapter.OnGetViewListenr viewListener = new DepartmentSelectAdapter.OnGetViewListenr() {

        @Override
        public View getviewEmp(View view, Employee obj) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.department_select_item_employee, null);
            }
            if (obj != null) {
                TextView name = (TextView) view
                        .findViewById(R.id.employeeName);
                TextView position = (TextView) view
                        .findViewById(R.id.employeePosition);
                UrlTagImageView photo = (UrlTagImageView) view.findViewById(R.id.photo);

                name.setText(obj.getName());
                if (obj.getTelNumber() == null
                        || obj.getTelNumber().equals("")) {
                    position.setText(obj.getGroupName());
                } else {
                    position.setText(obj.getGroupName() + "-"
                            + obj.getTelNumber());
                }
                ImageLoader.getInstance().displayImage(obj.getPhoto(), photo,
                        CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
            }
            return view;
        }

    };


    private void initData() {
        final Employee employee =
                PreferenceUtils.getObject("EmployeeInfo", Employee.class);

        DatePicker datePicker = new DatePicker(getActivity());

        Calendar calendar = Calendar.getInstance();
        datePicker.setDate(calendar);
        String week = datePicker.getWeek();
        // The week number is the picker's position plus 2, e.g. position 10 gives week 12. The
        // year comes from the same calendar.
        weekOfYear = datePicker.getPosition() + 2;
        year = calendar.get(Calendar.YEAR);

        StatisticManager manager = new StatisticManager(getActivity());
        // The spinner is switched on here because the listener is called directly rather than
        // through a pull gesture.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Stores the newly picked week and reloads; the next fetch reads both fields.
     */
    @Override
    public void onWeekChanged(int weekOfYear, int year) {
        this.year = year;
        this.weekOfYear = weekOfYear;
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_employee_statistic, null);
        setRootView(view);
        // initViews must run before initData, which uses refreshLayout and, through
        // fetchStatistics, dateButton.
        initViews(inflater);
        initData();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again, so switching back to it refetches
        // the current week.
        if (!hidden) {
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    private void initViews(LayoutInflater inflater) {
        refreshLayout = (SwipyRefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        departmentView = (DepartmentSelectView) findView(R.id.department);
        // No start-info listener is attached for this list, unlike the all-employee fragment.
        departmentView.onClickStartInfoListener = null;
        departmentView.setOnScrollListener(refreshLayout);
        // Binds the row renderer and group key before any data arrives. Each successful reply
        // calls filterData again with the absent groups and true.
        departmentView.filterData(null, null, false, viewListener, "Mail_GROUPS_Absent");

        // Looked up in the activity's hierarchy rather than this fragment's root, so it resolves
        // to the button_date held by the host layout.
        dateButton = (Button) getActivity().findViewById(R.id.button_date);
        StatisticManager manager = new StatisticManager(getActivity());
    }

    private void saveStatistic(GetWeeklyReportStatisticsRv rv) {
        // Replaces any earlier result; filterAbsentEmployees reads this field next.
        statistic = new Statistic(rv);
    }


}
