/*
 * Shows one month's report status for every employee in a department-grouped list, refreshed by a
 * top pull or by a month change from the hosting screen. onCreateView binds the refresh layout and
 * the department list, fills the list once with no employee data, and then starts a refresh. The
 * refresh reads the month from the activity's selectTime_btn, posts GetMonthlyReportStatistics,
 * and on an "ok" result refills the list with rv.AllEmployees, drawing each row through
 * viewListener. Tapping an employee opens MonthlyReportsYearActivity with the shown month text and
 * that employee's ID.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.MonthlyReportsYearActivity;
import com.ixlevel.checkin.adapter.PhotoLoadingListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.fragment.dailyreport.StatisticBaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.DrMonthInfo;
import com.ixlevel.checkin.vo.GetMonthlyReportStatisticsIn;
import com.ixlevel.checkin.vo.in.GetMonthlyReportStatisticsRv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class MonthlyAllEmployeeFragment extends StatisticBaseFragment {

    private SwipyRefreshLayout refreshLayout;//下拉刷新view
    private DepartmentSelectView departmentView;

    private ApiClient apiClient = ApiClient.getInstance();
    private Button dateButton;

    public MonthlyAllEmployeeFragment() {
        EmployeeDao employeeDao = new EmployeeDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.daily_details, null);

        // The root view is set before setupList and initData, which look up their views through
        // findView.
        setRootView(layout);

        setupList(inflater);

        // Runs after setupList because it uses refreshLayout, and the fetch it starts reads
        // dateButton.
        initData();
        return layout;
    }

    private void setupList(LayoutInflater inflater) {

        refreshLayout = (SwipyRefreshLayout) findView(R.id.swiperefreshLayout);
        //设置下拉刷新监听
        refreshLayout.setOnRefreshListener(refreshListener);
        //设置下拉
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        departmentView = (DepartmentSelectView) findView(R.id.department_select_view);
        // The click listener is assigned straight to the view's public field rather than through a
        // setter.
        departmentView.onClickStartInfoListener = startInfoListener;
        // Passes the refresh layout to the department list's scroll handling.
        departmentView.setOnScrollListener(refreshLayout);

        //初始化数据
        departmentView.filterData(null, null, false, viewListener, "Mail_GROUPS_AllDaily");

        // Searched across the whole activity's view hierarchy, not this fragment's root, because
        // the month button is looked up by the same id MonthlyFragment uses for its picker; it is
        // null if no such view exists yet.
        dateButton = (Button) getActivity().findViewById(R.id.selectTime_btn);
    }

    private void initData() {
        Employee user = PreferenceUtils.getObject("EmployeeInfo", Employee.class);

        // Shows the spinner and then calls the listener directly, so the first load takes the same
        // path as a user's pull.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a top pull fetches; setupList limits the layout to the top direction.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                fetchStatistics();
            }
        }
    };

    /**
     * 加载统计数据
     */
    private void fetchStatistics() {
        // The trimmed button text is the only source of the requested month, so the month picker
        // must have written it before a refresh.
        String day = dateButton.getText().toString().trim();

        //从 yyyy-M 或 yyyy-MM 格式的日期中依次截取出月、年
        int month = 0, year = 0;
        // A seven-character "yyyy-MM" text takes characters 5 and 6, so "03" parses to 3; any
        // other length takes everything from index 5. If parsing throws, the exception is
        // swallowed and month and year keep whatever was parsed so far, 0 otherwise, and the
        // request is still sent.
        try {
            if (day.length() == 7) {
                month = Integer.parseInt(day.substring(5, 7));
            } else
                month = Integer.parseInt(day.substring(5));
            year = Integer.parseInt(day.substring(0, 4));
        } catch (Exception ex) {

        }

        GetMonthlyReportStatisticsIn in = new GetMonthlyReportStatisticsIn();
        in.setYear(year);
        in.setMonth(month);
        // Menu ID 144 is the same ID that MonthlyFragment passes to checkMenuAuthority for its
        // second tab.
        in.MenuID = 144;
        apiClient.postAttendance("GetMonthlyReportStatistics", in, new ResponseCallback<GetMonthlyReportStatisticsRv>(GetMonthlyReportStatisticsRv.class) {
            @Override
            public void onSuccess(GetMonthlyReportStatisticsRv rv) {
                // A null response shows the generic connection error; a non-"ok" result shows the
                // server's result text as the toast.
                if (rv != null) {
                    if ("ok".equals(rv.getResult())) {
                        // Refills the list with the server's employees, now with true as the third
                        // argument, unlike the empty fill in setupList.
                        departmentView.filterData(null, rv.AllEmployees, true, viewListener, "Mail_GROUPS_AllDaily");
                    } else {
                        ToastUtils.show(rv.getResult());
                    }
                } else {
                    ToastUtils.show(R.string.error_service_connect);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the spinner that initData, refreshData or a pull started.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void refreshData(String date) {
        // The date argument is not used; the fetch rereads the month from dateButton, which
        // MonthlyFragment updates before calling refreshData.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }


    /**
     * 获取View的方法因获取的数据不同 定义的接口类
     */
    private DepartmentSelectAdapter.OnGetViewListenr viewListener = new DepartmentSelectAdapter.OnGetViewListenr() {

        @Override
        public View getviewEmp(View view, Employee item) {
            // Usual holder pattern: a new row is inflated once and its child views cached in the
            // tag, and a recycled row reuses them.
            EmployeeViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.monthly_employee_list_item, null);
                holder = new EmployeeViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.employee_name);
                holder.photoView = (UrlTagImageView) view.findViewById(R.id.employee_photo);
                holder.dateView = (TextView) view.findViewById(R.id.report_date);
                holder.titleView = (TextView) view.findViewById(R.id.report_summary);
                holder.contentView = (TextView) view.findViewById(R.id.report_message);
                view.setTag(holder);
            } else {
                holder = (EmployeeViewHolder) view.getTag();
            }

            // A null item shows placeholders and the default photo instead of employee data.
            if (item != null) {
                holder.nameView.setText(item.getName());
                // Loads the avatar asynchronously with the application's shared avatar options.
                ImageLoader.getInstance().displayImage(item.getPhoto(), holder.photoView, CheckInApplication.getInstance().avatarOptions, new PhotoLoadingListener());

                MonthlyReport report = item.MonthlyReport;
                if (report != null) {
                    holder.dateView.setText(report.UpdateDate);
                    holder.titleView.setText(report.Title);
                    holder.contentView.setText(report.Content);
                    // Visibility is set in both branches because a recycled row may still carry
                    // the other state.
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateView.setText(R.string.default_empty_data);
                    holder.titleView.setText(R.string.default_report_no_params);
                    holder.contentView.setVisibility(View.GONE);
                }
            } else {
                holder.photoView.setImageResource(R.drawable.employee_default);
                holder.dateView.setText(R.string.default_empty_data);
                holder.titleView.setText(R.string.default_report_no_params);
                holder.contentView.setText(R.string.default_empty_data);
                holder.contentView.setVisibility(View.GONE);
            }
            return view;
        }

    };

    private static class EmployeeViewHolder {
        UrlTagImageView photoView;
        TextView nameView;
        TextView dateView;
        TextView titleView;
        TextView contentView;
    }

    /**
     * item的点击事件
     */
    private DepartmentSelectView.OnClickStartInfoListener startInfoListener = new DepartmentSelectView.OnClickStartInfoListener() {
        @Override
        public void onStartInfo(Object id) {
            // The clicked object must be an Employee, or the cast below throws; the month text is
            // passed exactly as shown on the button.
            Intent monehtIntent = new Intent(getActivity(), MonthlyReportsYearActivity.class);
            DrMonthInfo drMonthInfo = new DrMonthInfo();
            drMonthInfo.dateMonth = dateButton.getText().toString();
            drMonthInfo.employeeID = ((Employee) id).ID;
            // DrMonthInfo goes in as an extra under this key, which MonthlyReportsYearActivity
            // must read back with the same string.
            monehtIntent.putExtra("extra_dr_monteh_query_info", drMonthInfo);
            startActivity(monehtIntent);
        }
    };
}
