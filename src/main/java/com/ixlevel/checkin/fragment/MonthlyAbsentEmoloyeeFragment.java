/*
 * Lists the employees absent in the month shown on the host activity's month button, grouped by
 * department in a tree. First creation, a top pull or refreshData calls GetMonthlyReportStatistics
 * for that year and month. A successful result is wrapped in a Statistic, kept in the statistic
 * field and drawn into the tree through viewListener. When the fragment becomes visible again,
 * refreshAbsentList redraws from the kept statistic. It asks the server again only when no absent
 * employees are held.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.manager.StatisticManager;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.Statistic;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.fragment.dailyreport.StatisticBaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.GetMonthlyReportStatisticsIn;
import com.ixlevel.checkin.vo.in.GetMonthlyReportStatisticsRv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class MonthlyAbsentEmoloyeeFragment extends StatisticBaseFragment {

    /**
     * 统计数据
     */
    Statistic statistic;

    private SwipyRefreshLayout refreshLayout;

    private DepartmentSelectView departmentView;

    /**
     * 获取本月的相关数据的按钮
     */
    private Button monthButton;

    private ApiClient requestClient = ApiClient.getInstance();

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadStatistics();
            }
        }
    };

    public MonthlyAbsentEmoloyeeFragment() {
        new EmployeeDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistic_absentemployee, null);
        setRootView(v);
        // initViews runs before initData because initData uses refreshLayout set there.
        initViews(inflater);
        initData();
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment is shown again: kept absent data is redrawn, otherwise a reload
        // starts.
        if (hidden == false) {
            if (!refreshAbsentList()) {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        }
    }

    @Override
    public void refreshData(String date) {
        // The date argument is not used; the month always comes from the month button text.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    private void initViews(LayoutInflater inflater) {
        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipeRefresh);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        departmentView = (DepartmentSelectView) findView(R.id.departmentView);
        departmentView.onClickStartInfoListener = null;
        departmentView.setOnScrollListener(refreshLayout);
        // First empty draw. "Mail_GROUPS_Absent" is the key used by every tree fill in this
        // fragment.
        departmentView.filterData(null, null, false, viewListener, "Mail_GROUPS_Absent");

        // Looked up in the host activity rather than this fragment's layout, so the activity must
        // contain btn_month.
        monthButton = (Button) getActivity().findViewById(R.id.btn_month);

        new StatisticManager(getActivity());
    }

    /**
     * 刷新部门
     *
     * @return 是否加载过数据
     */
    private boolean refreshAbsentList() {
        String txt = monthButton.getText().toString();
        ArrayList<EmployeeGroup> absentList = null;
        if (statistic != null) {
            absentList = this.statistic.getAbsentEmployees();
        }


        // Redraws from AbsentEmployees with null employees and the flag set to true; with no
        // statistic the tree stays as it is. The method returns true only when getAbsentEmployees
        // is non-empty, so an empty month reloads on every re-show.
        if (statistic != null && statistic.AbsentEmployees != null) {
            departmentView.filterData(null, statistic.AbsentEmployees, true, viewListener, "Mail_GROUPS_Absent");
        }
        // 是否已有缺勤人员数据
        if ((absentList != null && !absentList.isEmpty())) {
            return true;
        } else {
            return false;
        }
    }

    private void loadStatistics() {
        int month = 0;
        int year = 0;
        // The year comes from the first four characters and the month from index 5 on, so the
        // character at index 4 is skipped. Both branches parse the same substring.
        String txt = monthButton.getText().toString().trim();
        try {
            if (txt.length() == 7) {
                month = Integer.parseInt(txt.substring(5, txt.length()));
            } else {
                month = Integer.parseInt(txt.substring(5));
            }
            year = Integer.parseInt(txt.substring(0, 4));
        } catch (Exception ex) {
        }

        GetMonthlyReportStatisticsIn params = new GetMonthlyReportStatisticsIn();
        params.setYear(year);
        params.setMonth(month);
        params.MenuID = 144;

        requestClient.postAttendance("GetMonthlyReportStatistics", params,
                new ResponseCallback<GetMonthlyReportStatisticsRv>(GetMonthlyReportStatisticsRv.class) {

                    @Override
                    public void onSuccess(GetMonthlyReportStatisticsRv rv) {
                        if (rv != null) {
                            // A result other than "ok" is shown to the user as it is; a null
                            // response shows the network error text.
                            if ("ok".equals(rv.getResult())) {
                                setStatistic(rv);
                                refreshAbsentList();
                            } else {
                                ToastUtils.show(rv.getResult());
                            }
                        } else {
                            ToastUtils.showResource(R.string.wrong_network);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the spinner whichever way the request ended.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private DepartmentSelectAdapter.OnGetViewListenr viewListener = new DepartmentSelectAdapter.OnGetViewListenr() {

        @Override
        public View getviewEmp(View v, Employee emp) {
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_monthstaffonduty, null);
            }
            // A null employee gets the row back without it being filled.
            if (emp != null) {
                TextView nameTV = (TextView) v.findViewById(R.id.tv_staff_name);
                TextView deptTV = (TextView) v.findViewById(R.id.tv_dept);
                UrlTagImageView iv = (UrlTagImageView) v.findViewById(R.id.iv_staff_img);
                nameTV.setText(emp.getName());
                // The department line is the group name alone when there is no phone, otherwise
                // "group-phone".
                if (emp.getTelNumber() == null || emp.getTelNumber().equals("")) {
                    deptTV.setText(emp.getGroupName());
                } else {
                    deptTV.setText(emp.getGroupName() + "-" + emp.getTelNumber());
                }
                ImageLoader.getInstance().displayImage(emp.getPhoto(), iv, CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
            }
            return v;
        }
    };

    private void setStatistic(GetMonthlyReportStatisticsRv rv) {
        // Replaces the previous month's data; refreshAbsentList reads this field.
        statistic = new Statistic(rv);
    }

    private void initData() {
        Employee employee = PreferenceUtils.get("EmployeeInfo", Employee.class);
        new StatisticManager(getActivity());
        // First load on creation, with the spinner already showing.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }
}
