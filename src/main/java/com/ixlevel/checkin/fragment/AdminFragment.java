/*
 * Lists the employees the user may manage and keeps the list current. onCreateView wires the list,
 * the pull-to-refresh, the add button and the back control, then calls load. load asks the server
 * for the authorized employees under menu 98 and hands them to the adapter, with the spinner on
 * for the whole request. The add and edit screens share one request code, and a result of 1 from
 * either calls load again.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.AddEmployeeActivity;
import com.ixlevel.checkin.activity.UpdateEmployeeActivity;
import com.ixlevel.checkin.adapter.EmployeeListAdapter;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.vo.in.GetEmployeesAndGroupsAuthorizedRv;
import com.ixlevel.checkin.vo.out.GetEmployeesAndGroupsAuthorizedIn;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * 职员管理 (menu 98): the employees the user may manage; a tap opens the employee for editing and
 * the add button opens the new-employee form. Either screen answering 1 reloads the list.
 */
public class AdminFragment extends Fragment {
    /**
     * Used for both the add and the edit screen, so the one check in onActivityResult reloads
     * after either.
     */
    private static final int REQUEST_EDIT = 1;

    private EmployeeListAdapter adapter;
    private SwipyRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin, container, false);
        ListView listView = view.findViewById(R.id.lv_employees);
        refreshLayout = view.findViewById(R.id.admin_refresh_layout);
        adapter = new EmployeeListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), UpdateEmployeeActivity.class);
            // Passes the tapped item as the adapter holds it; the list changes only if the screen
            // comes back with 1.
            intent.putExtra("Intent_Key_Employee", adapter.getItem(position));
            startActivityForResult(intent, REQUEST_EDIT);
        });
        // A pull in either direction reloads the whole list; nothing is paged here.
        refreshLayout.setOnRefreshListener(direction -> load());
        View addButton = view.findViewById(R.id.tv_add_employee);
        // Menu 98 matches the MenuID that load sends; the click listener below is set whatever the
        // permission does to the button.
        PermissionChecker.applyPermission(98, MenuConstants.ADD, addButton);
        addButton.setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), AddEmployeeActivity.class), REQUEST_EDIT));
        // Finishes the hosting activity, not just this fragment.
        view.findViewById(R.id.iv_admin_back).setOnClickListener(v -> getActivity().finish());
        load();
        return view;
    }

    private void load() {
        refreshLayout.setRefreshing(true);
        GetEmployeesAndGroupsAuthorizedIn in = new GetEmployeesAndGroupsAuthorizedIn();
        // Must match the menu used for the add permission, so the list and the add button follow
        // the same rights.
        in.MenuID = 98;
        in.IsIncludeSelf = true;
        in.IsIncludeAdmin = true;
        ApiClient.getInstance().postManagement("GetEmployeesAndGroupsAuthorized", in,
                new BaseResultCallback<GetEmployeesAndGroupsAuthorizedRv>(GetEmployeesAndGroupsAuthorizedRv.class) {
                    @Override
                    public void onSuccess(GetEmployeesAndGroupsAuthorizedRv rv) {
                        adapter.setEmployees(rv.Employees);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner that load started, after super.onFinish so the base
                        // callback's own finish steps run first.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of exactly 1 reloads; Activity.RESULT_OK is -1, so a screen that finishes
        // with RESULT_OK does not reload the list.
        if (requestCode == REQUEST_EDIT && resultCode == 1) {
            load();
        }
    }
}
