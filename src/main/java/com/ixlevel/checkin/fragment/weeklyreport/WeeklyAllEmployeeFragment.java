/*
 * Shows every employee's weekly report for one week in a pull-to-refresh department list, and
 * opens a per-employee yearly view when a row is tapped. Each refresh posts the selected year and
 * week to GetWeeklyReportStatistics. On an "ok" result, the reply's AllEmployees groups go to the
 * DepartmentSelectView, which renders rows through employeeViewListener. Fetches start on creation
 * for the current week, on a top pull and from onWeekChanged. The year and weekOfYear fields are
 * read by every fetch and by the tap handler.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.WeeklyReportYearActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.datepicker.DatePicker;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.DrMonthInfo;
import com.ixlevel.checkin.vo.in.GetWeeklyReportStatisticsIn;
import com.ixlevel.checkin.vo.in.GetWeeklyReportStatisticsRv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Calendar;

public class WeeklyAllEmployeeFragment extends WeeklyStatisticBaseFragment {
    private SwipyRefreshLayout refreshLayout;
    private DepartmentSelectView departmentView;
    private Button dateButton;

    private ApiClient client;

    /**
     * Week and year of the current request. The year is also passed to WeeklyReportYearActivity
     * when a row is tapped.
     */
    private int year;
    private int weekOfYear;

    /**
     * Only the ApiClient singleton is set here; views are bound later in initViews.
     */
    public WeeklyAllEmployeeFragment() {
        client = ApiClient.getInstance();
        new EmployeeDao(getActivity());
    }

    /**
     * Expects obj to be an Employee, otherwise the cast throws. It passes the current year as text
     * in dateMonth and the employee's ID under the extra key extra_dr_monteh_query_info. The year
     * sent therefore follows the last picked week.
     */
    private DepartmentSelectView.OnClickStartInfoListener startInfoListener = new DepartmentSelectView.OnClickStartInfoListener() {

        @Override
        public void onStartInfo(Object obj) {
            Intent intent = new Intent(getActivity(), WeeklyReportYearActivity.class);
            DrMonthInfo drMonthInfo = new DrMonthInfo();
            drMonthInfo.dateMonth = year + "";
            drMonthInfo.employeeID = ((Employee) obj).ID;
            intent.putExtra("extra_dr_monteh_query_info", drMonthInfo);
            startActivity(intent);
        }
    };
    /**
     * A top pull reloads and other directions are ignored. initData and onWeekChanged call it
     * directly after switching the spinner on.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                fetchAllEmployees();
            }
        }
    };

    private void fetchAllEmployees() {
        String str = dateButton.getText().toString().trim();

        // The request carries the year, the week and MenuID 142, the same as the absent-employee
        // fragment.
        GetWeeklyReportStatisticsIn in = new GetWeeklyReportStatisticsIn();
        in.setYear(year);
        in.setWeekOfYear(weekOfYear);
        in.MenuID = 142;
        client.postAttendance("GetWeeklyReportStatistics", in,
                new ResponseCallback<GetWeeklyReportStatisticsRv>(
                        GetWeeklyReportStatisticsRv.class) {

                    @Override
                    public void onSuccess(GetWeeklyReportStatisticsRv rv) {
                        if (rv != null) {
                            // On "ok", the reply's AllEmployees groups replace the list under the
                            // Mail_GROUPS_AllDaily key. Any other result is shown as a toast and
                            // the list is left as it was. A null reply shows the server-error
                            // toast.
                            if ("ok".equals(rv.getResult())) {
                                departmentView.filterData(null, rv.AllEmployees, true, employeeViewListener, "Mail_GROUPS_AllDaily");
                            } else {
                                ToastUtils.show(rv.getResult());
                            }
                        } else {
                            ToastUtils.show(R.string.serverException);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the spinner that was switched on before the fetch.
                        super.onFinish();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Row renderer that caches a holder in the view's tag, so findViewById runs only once per
     * inflated view. Rows are recycled, so each displayed report field is rewritten on every call.
     */
    private DepartmentSelectAdapter.OnGetViewListenr employeeViewListener = new DepartmentSelectAdapter.OnGetViewListenr() {

        @Override
        public View getviewEmp(View view, Employee obj) {
            EmployeeViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.weekly_department_select_item_self, null);

                holder = new EmployeeViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.photoView = (UrlTagImageView) view.findViewById(R.id.image);
                holder.dateView = (TextView) view.findViewById(R.id.publishTime);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.contentView = (TextView) view.findViewById(R.id.content);

                view.setTag(holder);
            } else {
                holder = (EmployeeViewHolder) view.getTag();
            }

            if (obj != null) {
                holder.nameView.setText(obj.getName());
                ImageLoader.getInstance().displayImage(obj.getPhoto(), holder.photoView,
                        CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
                // With no report, the row shows placeholder strings and hides the content line.
                // With a report, the content is made visible again, because a recycled row may
                // have had it hidden.
                WeeklyReport weeklyReport = obj.WeeklyReport;
                if (weeklyReport != null) {
                    holder.dateView.setText(weeklyReport.UpdateDate);
                    holder.titleView.setText(weeklyReport.Title);
                    holder.contentView.setText(weeklyReport.Content);
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateView.setText(R.string.temp_null);
                    holder.titleView.setText(R.string.nowrite);
                    holder.contentView.setVisibility(View.GONE);
                }
            } else {
                // A null employee resets the photo and report fields to their defaults.
                holder.photoView.setImageResource(R.drawable.image_default);
                holder.dateView.setText(R.string.temp_null);
                holder.titleView.setText(R.string.nowrite);
                holder.contentView.setText(R.string.temp_null);
                holder.contentView.setVisibility(View.GONE);
            }
            return view;
        }
    };

    private void initData() {
        final Employee employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);

        DatePicker datePicker = new DatePicker(getActivity());

        Calendar calendar = Calendar.getInstance();
        datePicker.setDate(calendar);
        String week = datePicker.getWeek();
        // The week is the picker's position plus 2, e.g. position 4 gives week 6, with the current
        // calendar year.
        weekOfYear = datePicker.getPosition() + 2;
        year = calendar.get(Calendar.YEAR);

        // The spinner is shown by hand because the refresh is triggered by calling the listener,
        // not by a pull.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_employee_statistic, null);
        setRootView(view);
        // initViews must run first, because initData uses refreshLayout and the fetch it starts
        // reads dateButton.
        initViews(inflater);

        initData();

        return view;
    }

    private void initViews(LayoutInflater inflater) {
        refreshLayout = (SwipyRefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        departmentView = (DepartmentSelectView) findView(R.id.department);
        // Row taps go to startInfoListener, which opens the yearly report activity.
        departmentView.onClickStartInfoListener = startInfoListener;
        departmentView.setOnScrollListener(refreshLayout);
        // Binds the row renderer and group key before any data exists. Each successful fetch calls
        // filterData again with the employee groups.
        departmentView.filterData(null, null, false, employeeViewListener, "Mail_GROUPS_AllDaily");
        // Found through the activity rather than this fragment's root, so it resolves to the host
        // layout's button_date.
        dateButton = (Button) getActivity().findViewById(R.id.button_date);
    }

    @Override
    public void onWeekChanged(int weekOfYear, int year) {
        // Stores the picked week; the reload and any later row tap use these values.
        this.year = year;
        this.weekOfYear = weekOfYear;
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Views of one row, found once at inflation and reused through the view's tag.
     */
    private static class EmployeeViewHolder {
        TextView nameView;
        UrlTagImageView photoView;
        TextView dateView;
        TextView titleView;
        TextView contentView;
    }

}
