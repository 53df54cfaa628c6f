/*
 * Hosts the page for creating an approval request. bindViews reads the item name, id, business id
 * and type from the arguments and builds a CreateApprovalPresenter that receives the list, icons,
 * labels and buttons. initData then calls load. The presenter calls back to open the employee
 * picker in two modes, and their results return under request codes 1 and 2. Every other result
 * goes back to the presenter. Leaving the page clears the app temp directory.
 */
package com.ixlevel.checkin.fragment.approval;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.presenter.CreateApprovalPresenter;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.UnDragSortListView;

import java.util.ArrayList;

public class CreateApprovalFragment extends BaseFragment3 implements
        CreateApprovalPresenter.CreateApprovalView {
    CreateApprovalPresenter approvalPresenter;

    TextView summaryView, countView;
    View cancelButton, confirmButton;
    ImageView addIcon, removeIcon;
    UnDragSortListView sortableList;

    @Override
    protected void bindViews() {
        setToolbarTitle(getArguments().getString(
                "APPROVAL_ITEM_NAME"));

        // topBar goes to the presenter constructor together with the ids; the view is attached
        // last, after views, buttons and approval type are bound.
        LinearLayout topBar = (LinearLayout) findView(R.id.topBar);
        int itemId = getArguments().getInt(
                "APPROVAL_ITEM_ID");
        int businessId = getArguments().getInt(
                "APPROVAL_BUSINEE_ID");
        int itemType = getArguments().getInt(
                "APPROVAL_ITEM_TYPE");
        removeIcon = (ImageView) findView(R.id.removeIcon);
        sortableList = (UnDragSortListView) findView(R.id.sortableList);
        countView = (TextView) findView(R.id.countView);
        addIcon = (ImageView) findView(R.id.addIcon);
        summaryView = (TextView) findView(R.id.summaryView);
        countView = (TextView) findView(R.id.countView);
        cancelButton = findView(R.id.cancelButton);
        confirmButton = findView(R.id.confirmButton);

        approvalPresenter = new CreateApprovalPresenter(getActivity(), itemId,
                businessId, topBar);
        approvalPresenter.bindViews(removeIcon, sortableList, addIcon,
                summaryView, countView);
        approvalPresenter.bindButtons(cancelButton, confirmButton);
        approvalPresenter.setApprovalType(itemType);
        approvalPresenter.setView(this);
    }

    protected void startSelectEmpsOrGroupsPage(
            ArrayList<Employee> notAllowSelectEmps, int menuNum,
            boolean isEmployeeMulityChoice, boolean isGroupEnable,
            boolean isGroupMulitChoice, int minCount, int maxUnCheckedCount) {

    }

    @Override
    public void openSelectEmployees(int approvalItemId, ArrayList<Integer> hiddenIds) {
        Intent i = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        // Multi-select of employees and groups with nothing preselected. The ids in hiddenIds
        // travel as EmployeeIDs, and the result returns as request code 1.
        employeeOrGroup.isEmployeeMulityChoice = true;

        employeeOrGroup.employees = null;
        employeeOrGroup.isGroupEnable = true;
        employeeOrGroup.isGroupMulitChoice = true;
        employeeOrGroup.MenuId = 78;
        // When the stored 78DataAuthority preference is 0, isMyself is set on the picker request.
        if (PreferenceUtils.getInt("78DataAuthority") == 0) {
            employeeOrGroup.isMyself = true;
        }
        i.putExtra("notitle", -1);
        i.putExtra("EmployeeOrGroup", employeeOrGroup);
        i.putExtra("EmployeeIDs", hiddenIds);
        i.putExtra("CC", true);
        i.putExtra("MenuNum", 78);
        // Started on the host activity rather than on this fragment, so the activity receives
        // result code 1 first.
        getActivity().startActivityForResult(i, 1);
    }

    @Override
    public void openSelectApplyEmployees(int approvalItemId, ArrayList<Employee> selectedEmployees) {
        Intent i = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        employeeOrGroup.isEmployeeMulityChoice = true;
        employeeOrGroup.employees = selectedEmployees;
        employeeOrGroup.isGroupEnable = true;
        employeeOrGroup.isGroupMulitChoice = true;
        employeeOrGroup.MenuId = 78;
        if (PreferenceUtils.getInt("78DataAuthority") == 0) {
            employeeOrGroup.isMyself = true;
        }
        i.putExtra("notitle", -1);
        i.putExtra("EmployeeOrGroup", employeeOrGroup);
        i.putExtra("SELECT_APPLY", true);
        i.putExtra("SELECT_APPROVALITEM_ID", approvalItemId);
        i.putExtra("MenuNum", 78);
        getActivity().startActivityForResult(i, 2);
    }

    @Override
    protected void initData() {
        approvalPresenter.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled here. For code 1, a missing
        // EmployeeOrGroup falls back to the APPROVAL_SELECT_ALL flag, default false. For code 2, a
        // missing one is ignored. Cancelled or data-less results, including codes 1 and 2, and
        // every other code go to handleActivityResult.
        if (data != null && resultCode == Activity.RESULT_OK) {
            EmployeeOrGroup emp = (EmployeeOrGroup) data
                    .getSerializableExtra("EmployeeOrGroup");
            if (requestCode == 1) {
                if (null != emp) {
                    approvalPresenter.onEmployeesSelected(emp);
                } else {
                    approvalPresenter.onSelectAllChosen(data.getBooleanExtra(
                            "APPROVAL_SELECT_ALL", false));
                }
                return;
            }
            if (requestCode == 2) {
                if (null != emp) {
                    approvalPresenter.onApplyEmployeesChosen(emp.employees);
                }
                return;
            }
        }
        approvalPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Clears AppConfig.tempDir on every back navigation, including the one finishWithResult
        // triggers.
        FileUtils.clear(AppConfig.tempDir);
        super.onBackPressed();
    }

    @Override
    public void finishWithResult() {
        // Set before leaving so the starting page receives RESULT_OK with an empty intent.
        setResult(Activity.RESULT_OK, new Intent());
        onBackPressed();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_content_create_approval_pending;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }
}
