/*
 * Shows employees in a department tree, each row with tracking status and today's mileage, plus a
 * search box that narrows the tree by name or phone. A top pull calls
 * GetTrackQueryEmployeesAndGroups on the GPS service. A successful result refills the tree,
 * becomes the search source in employees and is cached in preferences. initData reads that cache
 * back, so search works before the network answers. Every tree fill passes viewListener to draw
 * employee rows and uses the key "Mail_GROUPS_Monitor", whose preference initData clears before
 * loading. setupViews runs initViews before initData, because initData uses refreshLayout found
 * there.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.MonitorDetailActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.fieldwork.EmployeeLocationFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetTrackQueryEmployeesAndGroupsIn;
import com.ixlevel.checkin.vo.out.GetTrackQueryEmployeesAndGroupsRv;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控
 */
public class MonitorFragment extends BaseFragment2 {
    private SwipyRefreshLayout refreshLayout;
    /**
     * 人员部门树
     */
    private DepartmentSelectView departmentView;
    /**
     * 搜索框
     */
    private EditText searchInput;
    /**
     * Clears the search text; it is clickable only while the search box has focus.
     */
    private ImageButton clearButton;
    /**
     * 获取数据
     */
    private ApiClient apiClient = ApiClient.getInstance();
    /**
     * 保存员工信息
     */
    private ArrayList<Employee> employees;

    /**
     * 初始化界面
     */
    protected void initViews() {
        //读取当前用户的信息
        Employee e = PreferenceUtils.get("EmployeeInfo", Employee.class);
        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipeRefresh);
        // Only the top pull is enabled, and refreshListener ignores other directions anyway.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        departmentView = (DepartmentSelectView) findView(R.id.departmentView);
        // A stored authority value of 0 limits the tree to the current user; any other value
        // leaves it unrestricted.
        if (PreferenceUtils.getInt("83DataAuthority") == 0) {
            departmentView.isOnlySeeMyself=true;
        }
        departmentView.onClickStartInfoListener = startInfoListener;

        departmentView.setOnScrollListener(refreshLayout);
        // First draw, before any data arrives. The same arguments reset the tree when the search
        // text becomes empty.
        departmentView.filterData(null, null, false, viewListener, "Mail_GROUPS_Monitor");

        searchInput = (EditText) findView(R.id.input);
        clearButton = (ImageButton) findView(R.id.clear_button);
        findView(R.id.location_right).setOnClickListener(locationClickListener);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                ArrayList<Employee> list = new ArrayList<Employee>();
                // Until data comes from the cache or the server there is nothing to search, and
                // the clear button is not updated either.
                if (employees == null) {
                    return;
                }

                // Any non-empty query, even one made only of spaces, filters the cached employees.
                // The matches are passed with null groups and the flag set to true.
                if (str != null && str.length() > 0) {
                    for (int i = 0; i < employees.size(); i++) {
                        Employee emp = employees.get(i);
                        // Plain substring match on name or phone number; an employee with a null
                        // name would throw here, a null phone is skipped.
                        if (emp.getName().contains(str) || (emp.getTelNumber() != null && emp.getTelNumber().contains(str))) {
                            list.add(emp);
                        }
                    }
                    departmentView.filterData(list, null, true, viewListener, "Mail_GROUPS_Monitor");
                } else {
                    departmentView.filterData(null, null, false, viewListener, "Mail_GROUPS_Monitor");
                }
                if (clearButton == null) return;
                // Visibility uses the trimmed text, so a query of only spaces still filters the
                // tree but hides the button.
                if (str.trim().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }


            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 是否获得焦点
                clearButton.setClickable(hasFocus);
                // 改变图标

                if (!hasFocus) {
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.searchbox_textfield_search_corpus_selector_hotspot);
                    clearButton.setImageDrawable(leftDrawable);
                }else {
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.btn_msg_search_clear_selector);
                    clearButton.setImageDrawable(leftDrawable);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which restores the unfiltered tree.
                searchInput.setText("");
            }
        });
    }


    /**
     * 检索数据
     */
    private void getData() {
        BaseIN params = new GetTrackQueryEmployeesAndGroupsIn();
        // Request for menu 83 on the GPS service.
        params.MenuID = 83;

        Type type = new TypeToken<GetTrackQueryEmployeesAndGroupsRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetTrackQueryEmployeesAndGroups", "GPSService",
                params, new ResponseCallback<GetTrackQueryEmployeesAndGroupsRv>(type) {
                    @Override
                    public void onSuccess(GetTrackQueryEmployeesAndGroupsRv rlt) {
                        // Results other than "ok" leave the tree and the cached list unchanged.
                        if (rlt.Result.equals("ok")) {
                            //重新为部门树加载数据
                            departmentView.filterData(rlt.Employees,
                                    rlt.EmployeeGroups, false,
                                    viewListener, "Mail_GROUPS_Monitor");
                            employees = rlt.Employees;
                            // initData reads this list back on the next start.
                            PreferenceUtils.put("Mail_EMPLOYEES_Monitor", employees);//姓名检索
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the spinner started by initData or by a pull.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.location_right:
                    openEmployeeLocation();
                    break;
            }
        }
    };

    /**
     * 开启员工定位
     */
    private void openEmployeeLocation() {
        startFragment(EmployeeLocationFragment.class);
    }

    /**
     * 刷新事件监听
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only the top pull reloads; initData also calls this with TOP to start the first
            // load.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            }
        }
    };
    /**
     * 部门树中获取具体员工点击监听
     */
    private DepartmentSelectView.OnClickStartInfoListener startInfoListener = new DepartmentSelectView.OnClickStartInfoListener() {
        @Override
        public void onStartInfo(Object object) {
            Intent intent = new Intent(getActivity(), MonitorDetailActivity.class);
            intent.putExtra("intent_key_monitor_detail", (Employee) object);
            startActivity(intent);
        }
    };
    /**
     * 具体员工 view 展示
     */
    private DepartmentSelectAdapter.OnGetViewListenr viewListener = new DepartmentSelectAdapter.OnGetViewListenr() {

        @Override
        public View getviewEmp(View v, Employee emp) {
            // Reuses the row passed in when there is one. Every field below is set again, so a
            // reused row keeps no stale values.
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_monitor, null);
            }
            UrlTagImageView urlTagImageView = (UrlTagImageView) v.findViewById(R.id.iv_img);
            TextView name = (TextView) v.findViewById(R.id.tv_name);
            TextView tvstatus = (TextView) v.findViewById(R.id.tv_status);
            TextView tvmileage = (TextView) v.findViewById(R.id.tv_mileage);
            name.setText(emp.getName());
            ImageLoader.getInstance().displayImage(emp.getPhoto(), urlTagImageView, CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
            // Row selection follows the employee's IsChecked flag.
            v.findViewById(R.id.rl).setSelected(emp.IsChecked);
            if (emp.isIsAdmin()) {
                name.setTextColor(getActivity().getResources().getColor(R.color.ComBlue));
            } else {
                name.setTextColor(Color.BLACK);
            }
            // Sets the open status as the default; the branch below either sets it again or
            // replaces it.
            tvstatus.setText(R.string.label_monitor_status_open);
            tvstatus.setTextColor(getActivity().getResources().getColor(R.color.lv_txt_color_down));
            if (emp.isIsMonitoring()) {
                // Above 1000 m the distance is shown in kilometres. For example, 2500 becomes 2500
                // / 1000.0 = 2.5, formatted by NumberUtils. A value of exactly 1000 stays in
                // metres.
                if (emp.TodayMileages > 1000) {
                    tvmileage.setText("里程约" + NumberUtils.format(emp.TodayMileages / 1000.0) + "公里");
                } else {
                    tvmileage.setText("里程约" + emp.TodayMileages + "米");
                }
                tvmileage.setVisibility(View.VISIBLE);
                tvstatus.setText(R.string.label_monitor_status_open);
                tvstatus.setTextColor(getActivity().getResources().getColor(R.color.lv_txt_color_down));
            } else {
                tvstatus.setText(R.string.label_monitor_status_close);
                // Mileage is hidden for employees who are not being monitored.
                tvmileage.setVisibility(View.GONE);
                tvstatus.setTextColor(getActivity().getResources().getColor(R.color.desc_color));
            }
            return v;
        }

    };

    @Override
    protected void initData() {
        // Cached list from the last successful load, so search works before the new request
        // returns. A missing or empty cache leaves employees as it was.
        List<Employee> surt = PreferenceUtils.getList("Mail_EMPLOYEES_Monitor",
                new TypeToken<List<Employee>>() {
                }.getType());
        if (surt != null &&surt.size() >0) {
            employees = (ArrayList<Employee>) surt;
        }
        // Clears the preference under the key that every filterData call here uses, before fresh
        // data is fetched.
        PreferenceUtils.remove("Mail_GROUPS_Monitor");
        refreshLayout.setRefreshing(true);
        // Starts getData with the spinner already showing.
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives the tree an empty employee list when the fragment is destroyed.
        departmentView.initAdapter(new ArrayList(), null, null);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_monitor;
    }

    protected void setupViews() {
        // initViews must come first, since initData uses refreshLayout and departmentView.
        initViews();
        initData();
    }
}
