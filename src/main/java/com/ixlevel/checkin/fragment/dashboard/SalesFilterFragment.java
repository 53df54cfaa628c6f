/*
 * Lets the user edit a SalesChanceFilter received as the "SalesFilter" argument: the sort order
 * through two radio buttons, the date range through SelectDateRangeFragment (request 1) and the
 * watch scope through SelectEmployeeOrGroupActivity (request 2). Each sub-screen result is written
 * into the same filter object and its label is refreshed. Confirming stores the radio choice and
 * returns the filter under "SalesFilter" before finishing. initData must run before any click
 * handler, since every handler reads salesChanceFilter.
 */
package com.ixlevel.checkin.fragment.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.DateRangeEnum;
import com.ixlevel.checkin.enmu.QueryRangeType;
import com.ixlevel.checkin.enmu.SalesChanceOrderByEnum;
import com.ixlevel.checkin.entity.DateRangeInfo;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.SalesChanceFilter;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.utils.EmployeeIdUtils;
import com.ixlevel.checkin.utils.TextViewUtils;

/**
 * 销售机会筛选
 */
@ContentView
public class SalesFilterFragment extends BaseTitleFragment {

    @ViewId(id = R.id.rbDeadLine)
    private RadioButton rbDeadLine;
    @ViewId(id = R.id.rbAmount)
    private RadioButton rbAmount;
    @ViewId(id = R.id.tvDateRange)
    private TextView tvDateRange;
    @ViewId(id = R.id.tvWatchRangeName)
    private TextView tvWatchRange;

    /**
     * Edited in place by the result handlers and returned whole by onConfirm.
     */
    private SalesChanceFilter salesChanceFilter;


    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.filter);
        setTitleRes(R.string.salesfilter);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The key matches the one CustomerSalesPerformanceFragment uses when it opens this screen.
        salesChanceFilter = (SalesChanceFilter) bundle.getSerializable("SalesFilter");
        TextViewUtils.setText(tvDateRange, salesChanceFilter.DateRangeName);
        TextViewUtils.setText(tvWatchRange, salesChanceFilter.WatchRangeName);
        // Any order other than DEAD_LINE shows the amount option as checked.
        if (salesChanceFilter.SalesChanceOrder == SalesChanceOrderByEnum.DEAD_LINE.getValue()) {
            rbDeadLine.setChecked(true);
        } else {
            rbAmount.setChecked(true);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_sales_stage_filter;
    }

    @ClickIds(ids = {R.id.rlDateRange, R.id.rlWatchRange, R.id.ibRight})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibRight:
                onConfirm();
                break;
            case R.id.rlDateRange:
                startDateRangeSelect();
                break;
            case R.id.rlWatchRange:
                startEmployeeSelect();
                break;
        }
    }

    private void startDateRangeSelect() {
        // The whole filter is sent as input; the answer comes back as a DateRangeInfo extra and is
        // handled in onDateRangeResult.
        startFragmentForResult("DateRangeInfo", salesChanceFilter, SelectDateRangeFragment.class, 1);
    }

    private void startEmployeeSelect() {
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        // Group picking follows the same multi-choice setting as employee picking, and the current
        // employees and groups are handed to the picker.
        employeeOrGroup.isEmployeeMulityChoice = salesChanceFilter.mulityChoice;
        employeeOrGroup.isGroupEnable = true;
        employeeOrGroup.isGroupMulitChoice = employeeOrGroup.isEmployeeMulityChoice;
        employeeOrGroup.employees = salesChanceFilter.PrincipalEmployees;
        employeeOrGroup.groups = salesChanceFilter.Groups;
        employeeOrGroup.isMyself = true; //添加默认选项“自己”
        employeeOrGroup.MenuId = 103;
        intent.putExtra("MenuNum", 103);
        intent.putExtra("EmployeeOrGroup", employeeOrGroup);
        startActivityForResult(intent, 2);
    }

    /**
     * 点击确定后把筛选条件返回给上一个界面并结束当前界面
     */
    private void onConfirm() {
        // The order is read from the radio buttons only at confirm time, so toggling them changes
        // nothing until confirm.
        if (rbAmount.isChecked()) {
            salesChanceFilter.SalesChanceOrder = SalesChanceOrderByEnum.AMOUNT.getValue();
        } else {
            salesChanceFilter.SalesChanceOrder = SalesChanceOrderByEnum.DEAD_LINE.getValue();
        }
        setResult(salesChanceFilter, "SalesFilter");
        finish();
    }


    @Override
    protected void onResultOK(int requestCode, Intent data) {
        super.onResultOK(requestCode, data);
        switch (requestCode) {
            case 1:
                onDateRangeResult(data);
                break;
            case 2:
                onEmployeeResult(data);
                break;
        }
    }

    private void onDateRangeResult(Intent data) {
        DateRangeInfo dateRangeInfo = (DateRangeInfo) data.getSerializableExtra("DateRangeInfo");
        // The dates are copied even for a preset range, so an empty BeginDate is what marks a
        // preset below.
        salesChanceFilter.DateRangeType = dateRangeInfo.DateRangeType;
        salesChanceFilter.BeginDate = dateRangeInfo.BeginDate;
        salesChanceFilter.EndDate = dateRangeInfo.EndDate;
        //选择了其他的DateRangeType的话
        if (TextUtils.isEmpty(salesChanceFilter.BeginDate)) {
            salesChanceFilter.DateRangeName = DateRangeEnum.fromValue(salesChanceFilter.DateRangeType).toString();
        } else {
            //选择了自定义范围的话
            salesChanceFilter.DateRangeName = salesChanceFilter.BeginDate + "~" + salesChanceFilter.EndDate;
        }
        TextViewUtils.setText(tvDateRange, salesChanceFilter.DateRangeName);
    }

    private void onEmployeeResult(Intent data) {
        EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        // Both lists are cleared first so only the scope just picked remains, and QueryRangeType
        // is set to match; CustomerSalesPerformanceFragment's buildRequest branches on that value.
        salesChanceFilter.PrincipalEmployees = null;
        salesChanceFilter.Groups = null;
        if (employeeOrGroup.isEmployee) {
            salesChanceFilter.PrincipalEmployees = employeeOrGroup.employees;
            // getNames gets a unit label as its second argument: 人 for employees, 部门 for
            // departments.
            salesChanceFilter.WatchRangeName = EmployeeIdUtils.getNames(salesChanceFilter.PrincipalEmployees, "人");
            salesChanceFilter.QueryRangeType = QueryRangeType.EMPLOYEE.getValue();
        } else {
            salesChanceFilter.Groups = employeeOrGroup.groups;
            salesChanceFilter.WatchRangeName = EmployeeIdUtils.getNames(salesChanceFilter.Groups, "部门");
            salesChanceFilter.QueryRangeType = QueryRangeType.GROUP.getValue();
        }
        TextViewUtils.setText(tvWatchRange, salesChanceFilter.WatchRangeName);
    }
}
