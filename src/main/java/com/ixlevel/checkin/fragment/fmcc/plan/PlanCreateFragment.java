/*
 * Builds and submits a new patrol store plan from a form. The form is a header view holding title,
 * description, begin and end dates, repeat settings, principal and flow pickers, placed above a
 * drag-sortable list of the chosen stores. onClick sends each header tap to a date picker, to
 * employee selection (result code 1), to the flow/items page (result code 2) or to the store
 * selection fragment, and the results fill the fields and the adapter. Save runs validateForm and
 * then submitPlan, which builds a PatrolStorePlan and posts CreatePatrolStorePlan; on success the
 * plan is returned as the result and the fragment finishes. A "PlanInfo" argument only switches
 * the list from drag-reordering to item clicks.
 */
package com.ixlevel.checkin.fragment.fmcc.plan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.PatrolEntryActivity;
import com.ixlevel.checkin.adapter.plan.PlanItemAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.entity.PatrolStorePlanFlow;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreSelectFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.google.gson.reflect.TypeToken;
import com.mobeta.android.dslv.DragSortListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContentView
public class PlanCreateFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Bound through the ViewId annotation; initViews adds one header and one footer, so list
     * positions are offset by one from adapter positions.
     */
    @ViewId(id = R.id.list_view)
    private DragSortListView listView;
    private TextView endDateView;
    private LinearLayout repeatDeadlineLayout;
    private TextView repeatDeadlineView;
    private TextView beginDateView;
    private TextView principalNameView;
    /**
     * First employee returned by the employee picker; submitPlan reads its ID, and validateForm
     * guards this by checking that principalNameView has text.
     */
    private Employee principal;
    /**
     * Last list returned by store selection; it is also pushed into the adapter, whose storeList
     * is what gets submitted.
     */
    private ArrayList<Store> stores;
    private TextView storeSelectView;
    private EditText titleEdit;
    private EditText descriptionEdit;
    private CheckBox repeatCheckBox;
    private LinearLayout repeatDaysLayout;
    private PlanItemAdapter adapter;
    private EditText repeatDayEdit;
    /**
     * Items chosen on the flow page; when this is empty and no flow was chosen, submitPlan loads a
     * cached list from preferences instead.
     */
    private ArrayList<PatrolStoreItem> patrolItems;
    /**
     * Read from the "PlanInfo" argument; here it only decides which list listeners initViews
     * installs.
     */
    private PatrolStorePlan editingPlan;
    private View headerView;
    private TextView flowView;
    private LinearLayout itemsFooterLayout;
    private TextView itemsFooterText;
    /**
     * ID of the chosen PatrolStorePlanFlow, 0 while none is chosen; set only when the flow page
     * returns no items.
     */
    private int flowId;
    private LinearLayout repeatLayout;
    private LinearLayout flowLayout;
    private LinearLayout storeLayout;
    private TextView flowText;
    private TextView storeText;

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_patrol_plan_create;
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Static flag on the base class, set before super.onCreateView runs; because it is static,
        // it stays set for later instances too.
        BaseTitleFragment.useSecondaryLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.create_plan);
        setRightButton(R.string.save, View.VISIBLE);
        // Inflated with a null parent so it can be attached to the list as a header view.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.patrol_plan_create_header, null);

        endDateView = (TextView) headerView.findViewById(R.id.tv_end_date);
        beginDateView = (TextView) headerView.findViewById(R.id.tv_begin_date);
        repeatDeadlineLayout = (LinearLayout) headerView.findViewById(R.id.plan_repeat_deadline_layout);
        // The deadline row stays hidden until the repeat checkbox is checked.
        repeatDeadlineLayout.setVisibility(View.GONE);
        repeatDeadlineView = (TextView) headerView.findViewById(R.id.tv_repeat_deadline);
        repeatDeadlineView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        flowView = (TextView) headerView.findViewById(R.id.tv_select_flow);
        flowView.setOnClickListener(this);
        beginDateView.setOnClickListener(this);
        principalNameView = (TextView) headerView.findViewById(R.id.tv_principal_name);
        principalNameView.setOnClickListener(this);

        storeSelectView = (TextView) headerView.findViewById(R.id.tv_select_store);
        titleEdit = (EditText) headerView.findViewById(R.id.et_plan_title);
        descriptionEdit = (EditText) headerView.findViewById(R.id.et_plan_description);
        repeatCheckBox = (CheckBox) headerView.findViewById(R.id.cb_repeat_plan);
        repeatDaysLayout = (LinearLayout) headerView.findViewById(R.id.ll_repeat_days);
        repeatLayout = (LinearLayout) headerView.findViewById(R.id.plan_repeat_layout);
        repeatDayEdit = (EditText) headerView.findViewById(R.id.et_repeat_day);
        // Puts the caret at the end of any preset text.
        repeatDayEdit.setSelection(repeatDayEdit.getText().toString().length());
        flowLayout = (LinearLayout) headerView.findViewById(R.id.plan_flow_layout);
        flowText = (TextView) headerView.findViewById(R.id.tv_flow);
        storeLayout = (LinearLayout) headerView.findViewById(R.id.plan_store_layout);
        storeText = (TextView) headerView.findViewById(R.id.tv_store);

        View itemsFooterView = getActivity().getLayoutInflater().inflate(R.layout.patrol_plan_create_items_footer, null);
        itemsFooterLayout = (LinearLayout) itemsFooterView.findViewById(R.id.ll_items_footer);
        itemsFooterText = (TextView) itemsFooterView.findViewById(R.id.tv_items_footer);

        storeSelectView.setOnClickListener(this);
        listView.addHeaderView(headerView);
        listView.addFooterView(itemsFooterView);
        repeatCheckBox.setOnCheckedChangeListener(repeatCheckedListener);

        // Arguments must be supplied; a missing "PlanInfo" key leaves editingPlan null, which
        // selects create mode below.
        Bundle arguments = getArguments();
        editingPlan = (PatrolStorePlan) arguments.getSerializable("PlanInfo");
        adapter = new PlanItemAdapter(getActivity());

        // With a plan, taps go to itemClickListener; without one, drops reorder the adapter and
        // dragScrollProfile sets the auto-scroll speed.
        if (editingPlan != null) {
            listView.setOnItemClickListener(itemClickListener);
        } else {
            listView.setDropListener(dropListener);
            listView.setDragScrollProfile(dragScrollProfile);
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.setAdapter(adapter);

    }

    /**
     * Checking shows both repeat rows; unchecking hides and clears them, so an unchecked plan
     * submits repeat day 0 and an empty deadline.
     */
    CompoundButton.OnCheckedChangeListener repeatCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                repeatDaysLayout.setVisibility(View.VISIBLE);
                repeatDeadlineLayout.setVisibility(View.VISIBLE);
            } else {
                repeatDaysLayout.setVisibility(View.GONE);
                repeatDeadlineLayout.setVisibility(View.GONE);
                repeatDayEdit.setText("");
                repeatDeadlineView.setText("");
            }
        }
    };

    /**
     * The annotation registers button2 as a click id; its case logs a stat event, then validates
     * and submits.
     */
    @ClickIds(ids = {R.id.button2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_flow:
                // Result code 2 is handled by the flow branch of onResultOK.
                startActivityForResult(new Intent(getActivity(), PatrolEntryActivity.class), 2);
                break;
            case R.id.tv_principal_name:
                selectPrincipal();
                break;
            case R.id.tv_begin_date:
                pickBeginDate();
                break;
            case R.id.tv_end_date:
                pickEndDate();
                break;
            case R.id.tv_repeat_deadline:
                showDatePicker(repeatDeadlineView);
                break;
            case R.id.tv_select_store:
                selectStores();
                break;
            case R.id.button2:
                StatService.onEvent(CheckInApplication.getInstance(), "P023E009", "");
                submitIfValid();
                break;
        }
    }

    /**
     * 提交前校验表单
     */
    private void submitIfValid() {
        // submitPlan relies on validation having passed, since it reads principal.ID and parses
        // the repeat day.
        if (validateForm()) {
            submitPlan();
        }
    }

    /**
     * Near the list edge (fraction above 0.8) the speed jumps to count / 0.001, e.g. 20 items give
     * 20000; otherwise it grows linearly, e.g. fraction 0.5 gives 5.
     */
    private DragSortListView.DragScrollProfile dragScrollProfile = new DragSortListView.DragScrollProfile() {

        @Override
        public float getSpeed(float fraction, long l) {
            if (fraction > 0.8f) {
                return adapter.getCount() / 0.001f;
            } else {
                return 10.0f * fraction;
            }
        }
    };

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            adapter.move(from, to);
        }
    };

    private void pickBeginDate() {
        showDatePicker(beginDateView);
    }

    private void pickEndDate() {
        showDatePicker(endDateView);
    }

    /**
     * 点击跳到人员选择页面
     */
    private void selectPrincipal() {
        // Result code 1 routes to onEmployeeResult.
        startSelectEmpPage(principal, 1, 87);
    }

    @Override
    protected void onResultOK(int requestCode, Intent data) {
        super.onResultOK(requestCode, data);

        // Dispatches on the request code: 1 is the employee picker, 2 the flow/items page.
        if (requestCode == 1) {
            onEmployeeResult(data);
        } else if (requestCode == 2) {
            // Overwritten on every flow result, so a result without items leaves this null or
            // empty. Names are joined with commas and none after the last, e.g. A, B, C become
            // "A,B,C".
            patrolItems = (ArrayList<PatrolStoreItem>) data.getSerializableExtra("PATROL_SELECT_ITEMS");
            if (!CollectionUtils.isEmpty(patrolItems)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < patrolItems.size(); i++) {
                    stringBuffer.append(patrolItems.get(i).Name);
                    if (i != patrolItems.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                flowView.setText(stringBuffer.toString());
            } else {
                // Fallback when no items came back: a single flow, whose ID is remembered for
                // submission.
                PatrolStorePlanFlow planFlow = (PatrolStorePlanFlow) data.getSerializableExtra("PatrolStorePlanFlow");
                if (planFlow != null) {
                    flowId = planFlow.ID;
                    flowView.setText(planFlow.Name);
                }
            }
        }
    }

    private void onEmployeeResult(Intent data) {
        EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (employeeOrGroup != null && !CollectionUtils.isEmpty(employeeOrGroup.employees)) {
            // Only the first selected employee is used; an empty or missing selection keeps the
            // previous principal.
            principal = employeeOrGroup.employees.get(0);
            TextViewUtils.setText(principalNameView, principal.Name);
        }
    }

    /**
     * 点击选择门店
     */
    private void selectStores() {
        Bundle arguments = new Bundle();
        // Allows several stores to be selected.
        arguments.putBoolean("isSingle", false);
        arguments.putInt("MeunID", 87);
        startFragmentForResult(arguments, StoreSelectFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                stores = (ArrayList<Store>) data.getSerializableExtra("StoreList");
                // The hint switches from the "select" text to the "add" text once at least one
                // store is chosen.
                adapter.setData(stores, 1);
                if (CollectionUtils.isEmpty(stores)) {
                    storeSelectView.setHint(R.string.select_store);
                } else {
                    storeSelectView.setHint(R.string.add_store);
                }
            }
        });
    }

    /**
     * 提交新建的方案
     */
    private void submitPlan() {
        String repeatDay = repeatDayEdit.getText().toString().trim();
        // An empty field gives 0; unchecking the repeat box clears the field, so a non-repeating
        // plan always sends 0 here.
        int day = 0;
        if (repeatDay.length() != 0)
            day = Integer.parseInt(repeatDay);

        BaseObjIN<PatrolStorePlan> requestParams = new BaseObjIN();
        PatrolStorePlan patrolPlan = new PatrolStorePlan();
        patrolPlan.BeginDate = beginDateView.getText().toString();
        patrolPlan.EndDate = endDateView.getText().toString();
        patrolPlan.Title = titleEdit.getText().toString().trim();
        patrolPlan.Description = descriptionEdit.getText().toString().trim();
        patrolPlan.PrincipleID = principal.ID;
        // Taken from the adapter rather than from the stores field.
        patrolPlan.StoreList = adapter.storeList;
        patrolPlan.RepeatDay = day;

        // Neither items nor a flow was chosen, so the item list cached under "PatrolStoreItems" is
        // used.
        if (CollectionUtils.isEmpty(patrolItems) && flowId == 0) {
            Type type = new TypeToken<List<PatrolStoreItem>>() {
            }.getType();
            patrolItems = (ArrayList<PatrolStoreItem>) PreferenceUtils.getObject("PatrolStoreItems", type);
        }

        patrolPlan.PatrolStoreItems = patrolItems;

        patrolPlan.PatrolStorePlanFlowID = flowId;
        patrolPlan.RepeatDeadLine = repeatDeadlineView.getText().toString(); //重复截止日期
        requestParams.Obj = patrolPlan;

        // The TypeToken keeps the generic type so the callback can parse the response into
        // BaseObjRV<PatrolStorePlan>.
        Type type = new TypeToken<BaseObjRV<PatrolStorePlan>>() {
        }.getType();

        ApiClient.getInstance().postFmcg("CreatePatrolStorePlan", requestParams, new ResponseCallback<BaseObjRV<PatrolStorePlan>>(type, this) {
            @Override
            public void onSuccess(BaseObjRV<PatrolStorePlan> response) {
                // Hands the created plan back to the caller under "PatrolStorePlan" before
                // closing.
                setResult(response.Obj, "PatrolStorePlan");
                ToastUtils.show(R.string.create_success);

                finish();
            }
        });
    }

    /**
     * 使表单输入合法的验证
     *
     * @return true if valid, else invalid.
     */
    private boolean validateForm() {
        // Checks run in form order; the first failure shows its toast and returns false, so only
        // one message appears at a time.
        if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtils.show(R.string.please_input_title);
            return false;
        }
        if (StringUtils.isEmpty(descriptionEdit.getText().toString().trim())) {
            ToastUtils.show(R.string.please_input_plan_description);
            return false;
        }

        String endDate = endDateView.getText().toString();
        String beginDate = beginDateView.getText().toString();
        String repeatDay = repeatDayEdit.getText().toString().trim();

        if (StringUtils.isEmpty(beginDate)) {
            ToastUtils.show(R.string.please_choose_enable_date);
            return false;
        }
        // Compared against today as yyyy-MM-dd, so a begin date of today passes.
        if (DateUtils.isBefore(beginDate, getTodayDate())) {
            ToastUtils.show(R.string.plan_begin_before_current);
            return false;
        }
        if (StringUtils.isEmpty(endDate)) {
            ToastUtils.show(R.string.select_end_date);
            return false;
        }
        // An end date equal to the begin date passes; only an earlier one is rejected.
        if (DateUtils.isBefore(endDate, beginDate)) {
            ToastUtils.show(R.string.plan_ent_must_later_beg);
            return false;
        }
        if (repeatCheckBox.isChecked() && repeatDay.equals("")) {
            ToastUtils.show(R.string.please_write_repeat_date);
            return false;
        }

        if (repeatCheckBox.isChecked()) {
            // repeatDay is non-empty here because of the previous check; values above 999 are
            // rejected.
            if (Integer.parseInt(repeatDay) > 999) {
                ToastUtils.show(R.string.max_input_256);
                return false;
            }
            // The deadline is optional, but when set it must not be before the end date.
            if (repeatDeadlineView.getText().toString().trim().length() != 0 && DateUtils.isBefore(repeatDeadlineView.getText().toString(), endDate)) {
                ToastUtils.show(R.string.plan_recycle_end_must_later_plan_enddate);
                return false;
            }

            // The cycle must cover the whole plan span, counted inclusively; a plan from day 1 to
            // day 10 spans 10 days, so a repeat of 7 is rejected and 10 passes.
            if (Long.parseLong(repeatDay) < daysBetween(endDate, beginDate)) {
                ToastUtils.show(R.string.cycleday_not_less_day);
                return false;
            }
        }

        // Checks the label, which onEmployeeResult fills together with principal.
        if (StringUtils.isEmpty(principalNameView.getText().toString())) {
            ToastUtils.show(R.string.please_select_employee);
            return false;
        }
        if (CollectionUtils.isEmpty(adapter.storeList)) {
            ToastUtils.show(R.string.please_choose_store);
            return false;
        }
        return true;
    }

    /**
     * 计算两个日期之间的差
     *
     * @param endDate 结束日期
     * @param sDate   开始日期
     * @return 有多少天时间差
     */
    private long daysBetween(String endDate, String sDate) {
        // Both dates are parsed at midnight so only whole days count.
        Date d1 = DateUtils.parseDateTime(sDate + " 00:00:00");
        Date d2 = DateUtils.parseDateTime(endDate + " 00:00:00");

        long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
        // Milliseconds are divided by 86,400,000 and 1 is added to include both ends: the same day
        // gives 1, and consecutive days give 2.
        return diff / (1000 * 60 * 60 * 24) + 1;
    }

    private void showDatePicker(final TextView textView) {
        String date = textView.getText().toString();
        // An empty field opens the picker on the current date.
        if (date.isEmpty())
            date = DateUtils.getCurrentDate();
        // Expects year-month-day split by dashes; the month is made 0-based for the dialog, and
        // onDateSet's 0-based month goes to formatYearMonthDay.
        String[] dates = date.split("-");
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                String date = DateUtils.formatYearMonthDay(i, i1, i2);
                textView.setText(date);
            }
        }, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
        dialog.show();
    }

    /**
     * @return 获取当前日期
     */
    private String getTodayDate() {
        // Default locale and time zone, in the dash-separated form the date checks compare
        // against.
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date curDate = new Date(Calendar.getInstance().getTimeInMillis());
        return sdf.format(curDate);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 is the header and items follow it, so the footer is at count + 1; with 3
            // items the footer is at 4.
            if (i == adapter.getCount() + 1) {             //点击了脚部
            }
        }
    };

}
