/*
 * Shows every employee returned in the AllEmployees groups, each with their daily report for the
 * date on the host activity's date button, or a not-sent placeholder. Creation, a pull from the
 * top and refreshData all post GetDailyReportStatistics. An ok response is handed straight to the
 * department list, with no local cache. viewListener binds each row through a ViewHolder, and
 * tapping an employee opens DailyReportMonthActivity for that employee and the shown date.
 * onCreateView must run initViews before initData, since the request reads the views and the
 * employee set up there.
 */
package com.ixlevel.checkin.fragment.dailyreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DailyReportMonthActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.DrMonthInfo;
import com.ixlevel.checkin.vo.in.GetDailyReportStatisticsIn;
import com.ixlevel.checkin.vo.out.GetDailyReportStatisticsRv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * @Description: 全部日报 fragment
 */
public class AllEmployeeDailyReportFragment extends StatisticBaseFragment {
    /**
     * Belongs to the host activity's layout. Its text supplies the request date and the month
     * passed to the monthly view.
     */
    private Button dateButton;
    private DepartmentSelectView departmentView;
    private ApiClient apiClient;
    private Employee employee;
    private SwipyRefreshLayout refreshLayout;
    private DepartmentSelectAdapter.OnGetViewListenr viewListener;
    private DepartmentSelectView.OnClickStartInfoListener startInfoListener;
    private SwipyRefreshLayout.OnRefreshListener refreshListener;

    public AllEmployeeDailyReportFragment() {
        apiClient = ApiClient.getInstance();
        new EmployeeDao(getActivity());
        // Opens the monthly report screen for a tapped employee. The clicked object must be an
        // Employee, or the cast below throws ClassCastException.
        startInfoListener = new DepartmentSelectView.OnClickStartInfoListener() {
            @Override
            public void onStartInfo(Object obj) {
                Intent intent = new Intent(getActivity(), DailyReportMonthActivity.class);
                DrMonthInfo drMonthInfo = new DrMonthInfo();
                // Passes the button's whole text as the month, unchanged.
                drMonthInfo.dateMonth = dateButton.getText().toString();
                Employee em = (Employee) obj;
                drMonthInfo.employeeID = em.ID;
                // This extra key must match the one DailyReportMonthActivity reads, or the query
                // info is lost.
                intent.putExtra("extra_dr_monteh_query_info", drMonthInfo);
                startActivity(intent);
            }
        };

        refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top triggers a request. initData also calls this with TOP
                // so that data loads on creation.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestDailyReports();
                }
            }
        };

        viewListener = new DepartmentSelectAdapter.OnGetViewListenr() {
            @Override
            public View getviewEmp(View view, Employee emp) {
                // Keeps the five child views in the row's tag, so a recycled row skips
                // findViewById. Any row passed back in must have been created here, or the tag
                // cast fails.
                ViewHolder viewHolder;
                //首次创建时加载包含日报的视图
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_all_daily_report, null);
                    viewHolder = new ViewHolder();
                    viewHolder.nameView = (TextView) view.findViewById(R.id.tvName);
                    viewHolder.photoView = (UrlTagImageView) view.findViewById(R.id.imgPerson);
                    viewHolder.timeView = (TextView) view.findViewById(R.id.tvTime);
                    viewHolder.titleView = (TextView) view.findViewById(R.id.tvTitle);
                    viewHolder.contentView = (TextView) view.findViewById(R.id.tvContent);
                    view.setTag(viewHolder);
                }
                else
                {
                    // A recycled row still shows its previous employee, so every branch below sets
                    // time, title and content visibility again.
                    viewHolder = (ViewHolder)view.getTag();
                }
                //绑定数据

                if (emp != null) {
                    viewHolder.nameView.setText(emp.getName());
                    //显示头像
                    ImageLoader.getInstance().displayImage(emp.getPhoto(), viewHolder.photoView,
                            CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
                    //是否发送
                    DailyReport dailyReport = emp.DailyReport;
                    // A null DailyReport means the employee has not sent one for this date.
                    if (dailyReport != null) {
                        //设置发送时间
                        viewHolder.timeView.setText(dailyReport.ModifyTime);
                        viewHolder.titleView.setText(dailyReport.Title);
                        viewHolder.contentView.setText(dailyReport.Content);
                        // Set back to visible because a recycled row may have had its content
                        // hidden by the not-sent branch.
                        viewHolder.contentView.setVisibility(View.VISIBLE);
                    } else {
                        //未发送时
                        viewHolder.timeView.setText(R.string.none);
                        viewHolder.titleView.setText(R.string.not_sent);
                        viewHolder.contentView.setVisibility(View.GONE);

                    }
                } else {
                    viewHolder.photoView.setImageResource(R.drawable.default_person);
                    viewHolder.timeView.setText(R.string.none);
                    viewHolder.titleView.setText(R.string.not_sent);
                    //未发送时
                    viewHolder.contentView.setText(R.string.none);
                    viewHolder.contentView.setVisibility(View.GONE);
                }
                return view;
            }
        };
    }

    /**
     * 个性布局使用的辅助类 *
     */
    private static class ViewHolder {
        TextView nameView;
        UrlTagImageView photoView;
        TextView timeView;
        TextView titleView;
        TextView contentView;
    }

    /**
     * 刷新全部日报 *
     */
    @Override
    public void refreshData(String date) {
        // The date argument is ignored because the request reads the date button. Unlike the
        // absent list, there is no cache check, so every call goes to the server.
        requestDailyReports();
    }


    /**
     * 请求全部日报
     */
    private void requestDailyReports() {
        GetDailyReportStatisticsIn in = new GetDailyReportStatisticsIn();
        in.Date = dateButton.getText().toString();
        // employee is set in initData, so a request made before that would throw
        // NullPointerException.
        in.EmployeeID = employee.getID();
        in.MenuID = 99;
        apiClient.postAttendance("GetDailyReportStatistics", in, new ResponseCallback<GetDailyReportStatisticsRv>(GetDailyReportStatisticsRv.class) {
            @Override
            public void onSuccess(GetDailyReportStatisticsRv rv) {
                // 刷新完成
                refreshLayout.setRefreshing(false);
                if (rv != null) {
                    // A result other than ok leaves the current list untouched and shows no
                    // message. Only a null response shows the connection error.
                    if ("ok".equals(rv.getResult())) {
                        // 过滤
                        departmentView.filterData(null, rv.AllEmployees, true, viewListener, "Mail_GROUPS_AllDaily");
                    }
                } else {
                    ToastUtils.show(R.string.connect_failed_connect);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(R.string.connect_failed_connect);
            }

            @Override
            public void onFinish() {
                // Stopping the spinner here as well covers the failure path, where onSuccess does
                // not run.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void initData() {
        // Read before the refresh call below, because the request needs the employee ID.
        employee = PreferenceUtils.getObject("EmployeeInfo",
                Employee.class);
        // 开启刷新
        refreshLayout.setRefreshing(true);
        // 请求日报
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the same layout as the absent-employee list; only the row binder, the click handler
        // and the list key differ.
        View convertView = inflater.inflate(R.layout.fragment_employee_not_sent_daily_report, null);
        setRootView(convertView);
        // initViews must precede initData, because initData turns on refreshLayout and the request
        // it starts reads dateButton.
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
        // Unlike the absent list, rows here can be clicked and open the monthly view.
        departmentView.onClickStartInfoListener = startInfoListener;
        departmentView.setOnScrollListener(refreshLayout);
        // Shows an empty list under the AllDaily key until the first response replaces it.
        departmentView.filterData(null, null, false, viewListener, "Mail_GROUPS_AllDaily");
        // Looked up in the activity, so the fragment must be attached to an activity whose layout
        // contains this button.
        dateButton = (Button) getActivity().findViewById(R.id.daily_report_date_button);

    }

}
