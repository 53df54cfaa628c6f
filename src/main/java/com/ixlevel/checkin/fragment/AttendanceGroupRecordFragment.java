/*
 * Shows the attendance team as a department and employee picker with pull-down refresh and a
 * search bar; tapping an employee opens that employee's own attendance records in
 * FragmentContentActivity. The constructor builds three listeners that the views share.
 * onCreateView inflates the layout, and setupAndLoad then binds the views at once and runs
 * initData 500 ms later. initData starts a top refresh only when the preference stored under
 * "Mail_GROUPS_Attendance" is null or empty. The same key and the same row-building listener go to
 * the refresh call, the initial filterData call and the search helper.
 */
package com.ixlevel.checkin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.search.DepartmentSearchHelper;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.view.search.SearchBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 考勤团队记录
 */
public class AttendanceGroupRecordFragment extends BaseFragment {
    // 选择类
    private DepartmentSelectView departmentView;
    private SwipyRefreshLayout refreshLayout;
    private SearchBar searchBar;
    private DepartmentSearchHelper searchHelper;

    public AttendanceGroupRecordFragment() {
        ApiClient.getInstance();
        new EmployeeDao(this.getActivity());
        // Only a pull from the top refetches the groups, and bindViews restricts the layout to
        // that direction.
        this.refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // getViewListener is read when onRefresh runs, not when this listener is
                    // built, so it is the listener assigned further down in this constructor.
                    departmentView.getEmployeeGroups(94, getViewListener,
                            "Mail_GROUPS_Attendance");
                }
            }
        };
        this.clickStartInfoListener = new DepartmentSelectView
                .OnClickStartInfoListener() {
            @Override
            public void onStartInfo(Object o) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME",
                        AttendanceMyRecordFragment.class.getName());
                // The clicked object is cast to Employee, so any other type handed to this
                // listener throws ClassCastException.
                intent.putExtra("EXTRA_EMPLOYEE", (Employee) o);
                startActivity(intent);
            }
        };
        this.getViewListener = new DepartmentSelectAdapter.OnGetViewListenr() {
            @Override
            public View getviewEmp(View convertView, Employee employee) {
                // Rows are recycled: a department_employee_item view is inflated only when no
                // convertView is passed in, and the avatar and name are rebound on every call.
                if (convertView == null) {
                    convertView = LayoutInflater.from(
                            getActivity())
                            .inflate(R.layout.department_employee_item, null);
                }
                UrlTagImageView iconImage = (UrlTagImageView) convertView
                        .findViewById(R.id.department_employee_img);
                // The photo URL is loaded asynchronously by Universal Image Loader, using the
                // application-wide avatar display options.
                ImageLoader.getInstance().displayImage(employee.getPhoto(), iconImage,
                        CheckInApplication.getInstance().avatarOptions,
                        new ImageLoadListener());
                ((TextView) convertView.findViewById(R.id.department_employee_name))
                        .setText(employee.getName());
                return convertView;
            }
        };
    }

    private void setupAndLoad() {
        bindViews();
        // The Handler is bound to the thread that runs onCreateView, and initData is posted 500 ms
        // later, so the refresh starts after onCreateView has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initData();
            }
        }, 500);
    }

    private void bindViews() {
        this.refreshLayout = (SwipyRefreshLayout) findView(R.id.srl_container);
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
        this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        this.departmentView = (DepartmentSelectView) findView(R.id.dsv_employee);
        // When the preference read here is 0, the department view is set to show only the current
        // user; any other value leaves the flag at the view's own default.
        if (PreferenceUtils.getInt("94DataAuthority") == 0) {
            this.departmentView.isOnlySeeMyself = true;
        }
        this.departmentView.onClickStartInfoListener = this.clickStartInfoListener;
        this.departmentView.setOnScrollListener(this.refreshLayout);
        // The first rendering uses the same row listener and preference key as the refresh path.
        this.departmentView.filterData(null, null, false,
                this.getViewListener, "Mail_GROUPS_Attendance");
        this.searchBar = (SearchBar) findView(R.id.searchbar);
        // The search helper gets its own EmployeeDao and the shared row listener, so search
        // results are drawn with the same row layout as the full list.
        this.searchHelper =
                new DepartmentSearchHelper(this.departmentView, this.getViewListener, new EmployeeDao(this.getActivity()), null,
                        "Mail_GROUPS_Attendance");
        this.searchBar.addOnTextChangeListener(this.searchHelper);
    }

    private void initData() {
        String object = PreferenceUtils.getString("Mail_GROUPS_Attendance");
        // A null or empty string both count as nothing stored: the spinner is shown by hand and
        // the top refresh is invoked directly, while a non-empty value triggers no request here.
        if (null == object || object.equals("")) {
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    @SuppressLint("HandlerLeak")
    private SwipyRefreshLayout.OnRefreshListener refreshListener;

    private DepartmentSelectView.OnClickStartInfoListener clickStartInfoListener;

    private DepartmentSelectAdapter.OnGetViewListenr getViewListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is registered before setupAndLoad runs, because its bindViews call locates
        // every view through findView.
        View view = inflater.inflate(R.layout.fragment_department, null);
        setRootView(view);
        this.setupAndLoad();
        return view;
    }
}
