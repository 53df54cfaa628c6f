/*
 * Shows stored employees in a flat list, with a letter bar that jumps to the first entry for a
 * letter. As with the department view, onCreateView runs bindViews and then initData. initData
 * draws the stored rows from EmployeeDao and starts a top refresh that posts GetEmployeeAuthorized
 * with menu ID 105. An "ok" reply is saved to the store, its last TimeMillis is cached and the
 * list is reloaded from the store. Row taps skip position 0 and open EmployeeInfoActivity for the
 * item one place earlier. A letter touch on letterBar asks the adapter for that letter's position
 * and scrolls the list there.
 */
package com.ixlevel.checkin.fragment.addrlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.EmployeeInfoActivity;
import com.ixlevel.checkin.adapter.ContactListAdapter;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.letterlist.LetterBar;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetEmployeeAuthorizedRv;
import com.ixlevel.checkin.vo.out.GetEmployeeAuthorizedIn;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class AddrListEmployeeFragment extends BaseFragment {
    // view
    private ListView listView;

    private SwipyRefreshLayout refreshLayout;

    /**
     * Sends each touched letter to letterTouchListener.
     */
    private LetterBar letterBar;

    /**
     * Handed to letterBar through setTextView in bindViews.
     */
    private TextView letterHint;

    // data source
    private ContactListAdapter adapter;

    /**
     * Set in initData, so updateList and the reply callbacks depend on initData having run.
     */
    private EmployeeDao employeeCache;

    // network
    private ApiClient apiClient = ApiClient.getInstance();

    private void initData() {
        employeeCache = new EmployeeDao(getActivity());
        updateList();

        // The spinner is set by hand because the refresh is started by calling the listener, not
        // by a swipe.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    private void loadEmployees() {
        GetEmployeeAuthorizedIn inData = new GetEmployeeAuthorizedIn();
        inData.MenuID = 105;
        apiClient.postManagement("GetEmployeeAuthorized", inData, new BaseResultCallback<GetEmployeeAuthorizedRv>(GetEmployeeAuthorizedRv.class) {
            @Override
            public void onSuccess(GetEmployeeAuthorizedRv out) {
                // Any result other than "ok" only redraws from the store, without saving.
                if ("ok".equals(out.getResult())) {
                    ArrayList<Employee> employees = out.Employees;
                    if (employees != null && !employees.isEmpty()) {
                        // The last element's TimeMillis is stored, not the largest: with 100, 250
                        // and 180 in that order, 180 is kept. Null or empty replies skip this.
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

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position 0 opens nothing, and other rows are shifted down by one: tapping position 3
            // sends adapter item 2 under "Intent_Key_Employee".
            if (position > 0) {
                Intent intent = new Intent(getActivity(), EmployeeInfoActivity.class);
                intent.putExtra("Intent_Key_Employee", adapter.getItem(position - 1));
                startActivity(intent);
            }
        }
    };

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a top pull loads; the layout is limited to TOP in bindViews.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadEmployees();
            }
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole current text becomes the adapter's keyword after every edit.
            adapter.setKeyword(s.toString());
        }
    };

    private LetterBar.OnTouchingLetterChangedListener letterTouchListener = new LetterBar.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterChanged(String letter) {
            // Only the first character of the touched letter string is used.
            int pos = adapter.getPositionForLetter(letter.charAt(0));// 当前触摸字母在列表中的位置，-1 表示没有
            // On -1 the list stays where it is; otherwise setSelection moves that row to the top.
            if (pos != -1) {
                listView.setSelection(pos);
            }
        }
    };

    private void setUp() {
        // Views and the adapter must exist before initData touches refreshLayout and the adapter.
        bindViews();
        initData();

    }

    private void bindViews() {
        letterBar = (LetterBar) findView(R.id.ll_letter);
        listView = (ListView) findView(R.id.lvQuery);
        letterHint = (TextView) findView(R.id.lvLetter);

        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipe_refresh_employee);

        adapter = new ContactListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        letterBar.setTextView(letterHint);
        letterBar.setOnTouchingLetterChangedListener(letterTouchListener);

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void updateList() {
        ArrayList<Employee> list = employeeCache.getAll();
        adapter.setEmployees(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addrlist_employee, null);
        // Set before setUp, whose findView calls look up the views.
        setRootView(view);

        setUp();
        return view;
    }
}
