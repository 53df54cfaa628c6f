/*
 * Shows employees grouped in an expandable list, filled from a local EmployeeDao store and
 * refreshed from the server. onCreateView sets the root view and then runs bindViews, which wires
 * the list, adapter and top-only pull-to-refresh, and then initData. initData draws whatever is
 * already stored and then starts a refresh that posts GetEmployeeAuthorized. An "ok" reply is
 * saved to the store and the list is reloaded from the store, so the adapter always shows stored
 * rows rather than the raw reply. Tapping a child row opens EmployeeInfoActivity for that
 * employee.
 */
package com.ixlevel.checkin.fragment.addrlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.EmployeeInfoActivity;
import com.ixlevel.checkin.adapter.EmployeeGroupExpandableAdapter;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetEmployeeAuthorizedRv;
import com.ixlevel.checkin.vo.out.GetEmployeeAuthorizedIn;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class AddrListDepartmentFragment extends BaseFragment {
    // view
    private ExpandableListView listView;

    private SwipyRefreshLayout refreshLayout;

    // data source
    private EmployeeGroupExpandableAdapter adapter;

    /**
     * Created in initData, not at construction, so updateList and the reply callbacks can only run
     * after initData has set it.
     */
    private EmployeeDao employeeCache;

    // network
    private ApiClient apiClient = ApiClient.getInstance();

    /**
     * Stored rows are drawn first so the list is filled while the request runs. The listener is
     * called directly rather than through a swipe, so the spinner is switched on here by hand.
     */
    private void initData() {
        employeeCache = new EmployeeDao(getActivity());
        updateList();

        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    private void loadEmployees() {
        GetEmployeeAuthorizedIn inData = new GetEmployeeAuthorizedIn();
        // Menu ID 105 is sent unchanged with every request from this screen.
        inData.MenuID = 105;
        apiClient.postManagement("GetEmployeeAuthorized", inData, new BaseResultCallback<GetEmployeeAuthorizedRv>(GetEmployeeAuthorizedRv.class) {
            @Override
            public void onSuccess(GetEmployeeAuthorizedRv out) {
                // Only the "ok" result saves the reply and stops the spinner; any other result
                // only redraws from the store.
                if ("ok".equals(out.getResult())) {
                    ArrayList<Employee> employees = out.Employees;
                    if (employees != null && !employees.isEmpty()) {
                        // Keeps the TimeMillis of the last employee in the reply, not the largest.
                        // With TimeMillis 100, 250 and 180 in that order, 180 is stored under
                        // LATEST_ADDR_TIMEMILLIS. A null or empty list leaves the old value in
                        // place.
                        CacheUtils.putLong("LATEST_ADDR_TIMEMILLIS", employees.get(employees.size() - 1).TimeMillis);
                    }

                    // Saved before updateList so that the reload reads the new rows.
                    employeeCache.saveAll(employees);
                    refreshLayout.setRefreshing(false);
                    updateList();
                } else {
                    updateList();
                }
            }

            @Override
            public void onFailulreResult(GetEmployeeAuthorizedRv out) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils2.showToastResId(R.string.load_failed);
                refreshLayout.setRefreshing(false);
                updateList();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The employee at the group and child position is sent under "Intent_Key_Employee". Returning
     * true marks the click as handled.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            Intent intent = new Intent(getActivity(), EmployeeInfoActivity.class);
            intent.putExtra("Intent_Key_Employee", adapter.getChild(groupPosition, childPosition));
            startActivity(intent);
            return true;
        }
    };

    /**
     * Only a top pull reloads; bindViews limits the layout to the TOP direction.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadEmployees();
            }
        }
    };

    /**
     * After each edit the full text goes to adapter.setKeyword; any filtering is done there.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            adapter.setKeyword(s.toString());
        }
    };

    /**
     * bindViews must run first, because initData uses refreshLayout and updateList uses adapter.
     */
    private void setUp() {
        bindViews();
        initData();
    }

    private void bindViews() {
        listView = (ExpandableListView) findView(R.id.elQuery);

        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        adapter = new EmployeeGroupExpandableAdapter(getActivity());
        listView.setAdapter(adapter);
        // Passing null removes the default expand/collapse indicator.
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(childClickListener);
    }

    /**
     * Reads the whole store each time, so the list matches the store, not only the last reply.
     */
    private void updateList() {
        ArrayList<Employee> list = employeeCache.getAll();
        adapter.setEmployees(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addrlist_department, null);
        // Set before setUp, which looks up its views with findView.
        setRootView(view);

        setUp();
        return view;
    }
}
