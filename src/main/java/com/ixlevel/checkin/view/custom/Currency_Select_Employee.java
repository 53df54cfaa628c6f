/*
 * Shows a horizontal row of employee photos and lets the user choose employees through
 * SelectEmployeeOrGroupActivity. init lays the view out in one of two layouts and preloads the
 * cached current employee. setOnClick makes the select area start the chooser, seeded with the
 * employees now shown. The hosting activity must pass the returned Intent to onActivityResult,
 * which replaces the shown list. The context must be an Activity, and the view's tag must be an
 * integer string before a click, since both are used to start the chooser.
 */
package com.ixlevel.checkin.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.EmployeeAdapter;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.HorizontalListView;

import java.util.ArrayList;

/**
 * 选择人员的布局
 *
 */
public class Currency_Select_Employee extends CustomFramLayout {

    private EmployeeAdapter empPhotoAdapter;
    private LinearLayout ll_Select;
    private EmployeeOrGroup emp_Datas;
    private HorizontalListView empsHlv;

    private Activity mActivity;
    /**
     * Base request code; each view adds its numeric tag to it so the host can tell several pickers
     * apart.
     */
    public static int REQUEST_SELECT_INCHARGE = 403;

    @Override
    void initStyle(Context ctx, AttributeSet attrs) {
    }

    @Override
    void init(Context ctx) {
        empPhotoAdapter = new EmployeeAdapter(ctx);
        // Show mode uses the dimmed adapter and the read-only layout; otherwise the selectable
        // layout is used.
        if (isShwo) {
            empPhotoAdapter.setDimmed();
            inflate(ctx, R.layout.currency_select_employee, this);
        } else {
            inflate(ctx, R.layout.currency_select_incharge, this);
        }

        mActivity = (Activity) ctx;

        ll_Select = (LinearLayout) findViewById(R.id.ll_Select);
        empsHlv = (HorizontalListView) findViewById(R.id.emp_HlvList);
        empsHlv.setAdapter(empPhotoAdapter);
        // Starts with the cached current employee as the only entry.
        Employee employee = CacheUtils.getEmployee();
        ArrayList<Employee> employees = new ArrayList<>();
        employees.add(employee);
        empPhotoAdapter.refresh(employees);
        viewMode.tv_Name = (TextView) findViewById(R.id.tv_Employee_Name);
    }

    public Currency_Select_Employee(Context context) {
        super(context);
    }

    public Currency_Select_Employee(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Currency_Select_Employee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Currency_Select_Employee(Context context, boolean isShow) {
        super(context,isShow);
    }

    /**
     * A null Intent, a missing extra or an empty employee list leaves the shown employees as they
     * were.
     */
    public void onActivityResult(Intent data) {
        if (data == null) {
            return;
        }
        emp_Datas = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (emp_Datas != null && !ListUtils.isEmpty(emp_Datas.employees)) {
            empPhotoAdapter.refresh(emp_Datas.employees);
        }
    }

    public void setOnClick() {
        ll_Select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chooser starts from the employees now shown, so earlier choices come back
                // preselected.
                onClickSelectInCharge(empPhotoAdapter.getData(), getRequest());
            }
        });
    }

    /**
     * 选择人员
     */
    private void onClickSelectInCharge(ArrayList<Employee> data, int requestCode) {
        Intent it = new Intent(mActivity, SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup eog = new EmployeeOrGroup();
        eog.isEmployeeMulityChoice = true;
        eog.employees = data;
        eog.isGroupEnable = false;
        eog.MenuId = 86;
        eog.isMyself = true;
        it.putExtra("EmployeeOrGroup", eog);
        mActivity.startActivityForResult(it, requestCode);
    }

    public ArrayList<Employee> getEmpData() {
        return empPhotoAdapter.getData();
    }

    private int getRequest() {
        // For example, a tag of "2" gives 403 + 2 = 405. A non-numeric tag makes parseInt throw.
        return REQUEST_SELECT_INCHARGE + Integer.parseInt(getTag().toString());
    }

    public void refreshData(ArrayList<Employee> data) {
        // The view is only made visible for a non-empty list, but the adapter is refreshed either
        // way.
        if (!ListUtils.isEmpty(data)) {
            setVisibility(VISIBLE);
        }
        empPhotoAdapter.refresh(data);
    }
}
