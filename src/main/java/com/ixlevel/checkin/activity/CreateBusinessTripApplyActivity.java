/*
 * Collects a business trip request: the employee picks begin and end dates, departure,
 * destination, reason and approvers, then submits them through ApiClient.createBusinessTripApply.
 * Each date change goes through updateDays, which splits the trip into a begin-day row, an
 * optional middle range and an optional end-day row, and resets the total kept in totalDays.
 * DaysTextWatcher keeps the begin and end day fields to numbers no larger than 1 and recomputes
 * totalDays from the visible rows on every edit. Approver ids reach approverIds either from the
 * multi-choice dialog shown after loadApprovers or from a result with request code 100.
 * validateInput must pass before submit builds and sends the request.
 */
package com.ixlevel.checkin.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.employee.EmployeeChoiceAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ViewUtils;
import com.ixlevel.checkin.view.dialog.MultiChoiceDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.CreateBusinessTripIN;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*老接口*/
@ScreenName(value = "老出差创建页")
public class CreateBusinessTripApplyActivity extends BaseActivity {
    private TextView employeeNameText;               // 员工姓名
    private TextView approversText;                 // 审批人列表

    private TextView beginDateText;      // 开始时间
    private TextView endDateText;
    private EditText departureEdit;
    private EditText destinationEdit;
    private EditText reasonEdit;

    private DatePickerDialog beginDatePicker, endDatePicker;
    private Dialog dialog;
    private MultiChoiceDialog approverDialog;

    private TextView beginDateShortText;    // 开始时间
    private EditText beginDaysEdit; // 开始时间当天出差天数
    private TextView midRangeText;          // 中间时间
    private TextView midDaysText;           // 中间天数
    private TextView endDateShortText;      // 结束时间
    private EditText endDaysEdit;       // 结束时间当天出差天数

    private View beginDaysLayout;   // 存放开始时间和其天数的布局
    private View middleLayout;      // 存放中间时间和其天数的布局
    private View endDaysLayout;     // 存放结束时间和其天数的布局
    private TextView totalDaysText;           // 总出差天数

    /**
     * Sum of the visible day rows. updateDays sets it to the whole-day count, DaysTextWatcher
     * overwrites it with fractional sums, and submit sends it as Days.
     */
    private double totalDays;               // 总出差天数

    /**
     * Stays null until the approver dialog is dismissed with checked items or a request-code-100
     * result arrives. Each of those replaces the list instead of appending to it, and
     * validateInput rejects a null or empty list.
     */
    private ArrayList<Integer> approverIds;          // 审批人列表id

    // 输入框失去焦点时校验天数
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        // Only warns when a day field loses focus while empty or not numeric. It neither restores
        // the text nor blocks leaving the field, so validateInput repeats the number check at
        // submit time.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;

            if (!hasFocus) {
                if (editText.getText().toString().isEmpty()) {
                    ToastUtils2.showToastResId(R.string.input_days_can_not_be_empty);
                    return;
                }

                if (!NumberUtils.isNumber(editText.getText().toString().trim())) {
                    ToastUtils2.showToastResId(R.string.number_format_incorrect);
                    return;
                }
            }
        }
    };

    private ApiClient apiClient = ApiClient.getInstance();

    // 获取审批人后的操作
    BaseActivity.ApproverSelectListener approverSelectListener = new BaseActivity.ApproverSelectListener() {
        // Assigned to the inherited approversListener in bindViews; the employee list it receives
        // goes straight to showApproverDialog.
        @Override
        public void onApproversLoaded(ArrayList<Employee> employees) {
            showApproverDialog(employees);
        }
    };

    /**
     * 初始化
     */
    private void init() {
        // bindViews must run first because updateDays reads the views it finds and the date texts
        // it fills. With both dates set to today, daysBetween is 0, so only the begin row shows
        // and the total starts at 1.
        bindViews();
        updateDays();
        showCurrentEmployeeName();
    }

    private void showCurrentEmployeeName() {
        // Reads the Employee cached under the EmployeeInfo key and shows its name.
        Employee employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        employeeNameText.setText(employee.getName());
    }

    private void bindViews() {
        setContentView(R.layout.activity_create_businesstrip_apply);

        employeeNameText = findViewById(R.id.employeeNameText);
        departureEdit = findViewById(R.id.departureEdit);
        destinationEdit = findViewById(R.id.destinationEdit);
        reasonEdit = findViewById(R.id.reasonEdit);
        approversText = findViewById(R.id.approversText);
        beginDateText = findViewById(R.id.beginDate);
        endDateText = findViewById(R.id.endDate);
        beginDateShortText = findViewById(R.id.beginDateShort);
        beginDaysEdit = findViewById(R.id.beginDays);
        midRangeText = findViewById(R.id.middleRange);
        midDaysText = findViewById(R.id.middleDays);
        endDateShortText = findViewById(R.id.endDateShort);
        endDaysEdit = findViewById(R.id.endDays);
        beginDaysLayout = findViewById(R.id.beginDaysLayout);
        middleLayout = findViewById(R.id.middleLayout);
        endDaysLayout = findViewById(R.id.endDaysLayout);
        totalDaysText = findViewById(R.id.totalDays);

        // 计算天数
        beginDaysEdit.addTextChangedListener(new DaysTextWatcher(beginDaysEdit));
        // Each field gets its own watcher instance, so the text saved in beforeTextChanged belongs
        // to that field.
        endDaysEdit.addTextChangedListener(new DaysTextWatcher(endDaysEdit));

        beginDaysEdit.setOnFocusChangeListener(focusChangeListener);
        endDaysEdit.setOnFocusChangeListener(focusChangeListener);

        // Both date texts start as the current date, which is the state updateDays reads during
        // init.
        String str = DateUtils.getCurrentDate();
        ViewUtils.setStringText(beginDateText,  str);
        ViewUtils.setStringText(endDateText, str);

        // 选择审批人监听
        approversListener = approverSelectListener;
    }

    /**
     * 检查最后出差时间是否在开始时间之前
     *
     * @return true-最后出差时间在开始时间之前
     * false-最后出差时间不在开始时间之前
     */
    private boolean isEndBeforeBegin() {
        // Compares calendar days only: both strings get a midnight time appended before parsing,
        // so equal dates give false and only an end on an earlier day gives true.
        String end = endDateText.getText().toString().trim();
        String begin = beginDateText.getText().toString().trim();
        // 为了让时间控件处于同一起跑线，否则小时分钟不一致会导致计算不正确，
        begin += " 00:00:00";
        end += " 00:00:00";
        // 转化成Date
        Date dtBegin = DateUtils.parseDateTime(begin);
        Date dtEnd = DateUtils.parseDateTime(end);
        // 如果最后出差时间在开始时间之前
        if (dtEnd.getTime() < dtBegin.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns without showing anything when the loaded list is null or empty. The dialog and its
     * adapter are built on the first call only and reused afterwards, so later calls show the
     * checks left from before and do not use the new data.
     */
    private void showApproverDialog(final List<Employee> data) {
        if (null == data || data.isEmpty()) {
            return;
        }

        if (null == approverDialog) {
            EmployeeChoiceAdapter adapter = new EmployeeChoiceAdapter((ArrayList<Employee>) data);
            approverDialog = new MultiChoiceDialog(this);
            approverDialog.setAdapter(adapter)
                    .setTitle("选择审批人")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal. When nothing is checked it leaves
                            // approverIds and approversText as they were; otherwise it rebuilds
                            // both, joining names with a comma and space, so two checked employees
                            // become 'A, B' and two ids.
                            ArrayList<Employee> selectedData = (ArrayList<Employee>) approverDialog.getCheckedItems();
                            String employees = "";
                            StringBuffer sb = new StringBuffer();
                            if (null != selectedData && !selectedData.isEmpty()) {
                                boolean first = true;
                                approverIds = new ArrayList<>();
                                for (Employee e : selectedData) {
                                    approverIds.add(e.ID);
                                    if (first) {
                                        sb.append(e.getName());
                                        first = false;
                                    } else {
                                        sb.append(", " + e.getName());
                                    }
                                }
                                employees = sb.toString();
                                approversText.setText(employees);
                            }
                        }
                    });
        }
        approverDialog.show();
    }

    private void close() {
        finish();
    }

    private void pickBeginDate() {

        showBeginDatePicker();
    }

    private void pickEndDate() {

        showEndDatePicker();
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Nothing is sent unless validateInput passes, which also ensures the visible day fields
        // are numeric before the parseDouble calls below.
        if (validateInput()) {
            CreateBusinessTripIN in = new CreateBusinessTripIN();
            in.BeginDate = beginDateText.getText().toString();
            in.EndDate = endDateText.getText().toString();
            in.Departure = departureEdit.getText().toString().trim();
            in.Destination = destinationEdit.getText().toString().trim();
            in.EmployeeID = CacheUtils.getEmployeeId();
            in.Reason = reasonEdit.getText().toString().trim();
            in.ApproverIDs = approverIds;

            // 如果存在开始天数的View,则说明用户选择了天数,需要获取
            if (beginDaysLayout.getVisibility() == View.VISIBLE) {
                in.BeginDays = Double.parseDouble(beginDaysEdit.getText().toString());
            }

            // 如果存在结束天数的View,则说明用户选择了天数,需要获取
            if (endDaysLayout.getVisibility() == View.VISIBLE) {
                in.EndDays = Double.parseDouble(endDaysEdit.getText().toString());
            }
            // Days carries totalDays as last computed by updateDays or DaysTextWatcher, not a
            // fresh sum of the fields.
            in.Days = totalDays;

            apiClient.createBusinessTripApply(in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
                @Override
                public void onStart() {
                    // The loading indicator shown in onStart is removed in onFinish. On success
                    // the activity returns result code 1 to its caller and closes.
                    showLoading();
                }

                @Override
                public void onSuccess(BaseReturnValue response) {
                    ToastUtils2.showToastResId(R.string.submit_success);
                    setResult(1);
                    finish();
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 更新出差天数及其布局的显示
     */
    private void updateDays() {
        // All three rows are hidden first, so a shorter range than before drops rows that no
        // longer apply. When the end is before the begin, it warns and returns with every row
        // hidden, leaving totalDays and the total text as they were.
        beginDaysLayout.setVisibility(View.GONE);
        middleLayout.setVisibility(View.GONE);
        endDaysLayout.setVisibility(View.GONE);

        if (isEndBeforeBegin()) {
            ToastUtils2.showToastResId(R.string.final_business_trip_time_before_start_time_warn);
            return;
        }

        String beginDateString = beginDateText.getText().toString();
        String endDateString = endDateText.getText().toString();

        // Worked case: an end three days after the begin gives daysBetween 3. The begin and end
        // rows each show 1, the middle row covers begin+1 to end-1 with 2 days, and the total
        // becomes 4.
        int daysBetween = DateUtils.daysBetween(beginDateString, endDateString);

        // 开始日期当天总有天数
        beginDaysLayout.setVisibility(View.VISIBLE);
        // substring(5, 10) cuts the month and day out of a yyyy-MM-dd string, the same layout the
        // date pickers split on '-'.
        beginDateShortText.setText(beginDateString.substring(5, 10));    // 截取月日显示
        ViewUtils.setIntText(beginDaysEdit, 1);

        if (daysBetween > 0) {// 开始与结束相差一天及以上的情况
            // 结束日期当天天数
            endDaysLayout.setVisibility(View.VISIBLE);
            endDateShortText.setText(endDateString.substring(5,10));
            ViewUtils.setIntText(endDaysEdit, 1);
        }

        if (daysBetween > 1) { // 开始与结束相差两天及以上的情况
            // 中间天数
            middleLayout.setVisibility(View.VISIBLE);
            // 将开始的日期和最后的日期+- 一天即为出差的中间时间段
            String begin = DateUtils.addDaysToDateString(beginDateString, 1);
            String end = DateUtils.addDaysToDateString(endDateString, -1);
            midRangeText.setText(begin.substring(5, 10)
                    + " 至 "
                    + end.substring(5, 10)
            );
            ViewUtils.setIntText(midDaysText, daysBetween - 1);
        }

        // 总出差天数在第一次设置默认值时调用，或时间选择器选完日期时调用
        ViewUtils.setIntText(totalDaysText, daysBetween + 1);
        // Set after the day fields are reset, so the total ends as the whole-day count daysBetween
        // + 1 even if a watcher summed the rows while they were still changing. Any fractional day
        // edits made before a date change are discarded here.
        totalDays = daysBetween + 1;
    }

    private void showBeginDatePicker() {
        // Opens on the date already shown, or on today when the text is empty. The month in the
        // string is one-based while DatePickerDialog takes a zero-based month, hence the - 1.
        String date = beginDateText.getText().toString();
        if (date.isEmpty())
            date = DateUtils.getCurrentDate();
        String[] tmp = date.split("-");
        beginDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Writing the picked date and then calling updateDays rebuilds the rows and resets
                // the day fields and the total.
                String str = DateUtils.formatYearMonthDay(year, month, dayOfMonth);
                beginDateText.setText(str);
                updateDays();
            }
        }, Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]) - 1, Integer.parseInt(tmp[2]));
        beginDatePicker.show();
    }

    private void showEndDatePicker() {
        // The end picker opens on the begin date text, not the end date, and falls back to today
        // when it is empty. The chosen value goes to endDateText, and updateDays runs as it does
        // for the begin date.
        String date = beginDateText.getText().toString();
        if (date.isEmpty())
            date = DateUtils.getCurrentDate();
        String[] tmp = date.split("-");
        endDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String str = DateUtils.formatYearMonthDay(year, month, dayOfMonth);
                endDateText.setText(str);
                updateDays();
            }
        }, Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]) - 1, Integer.parseInt(tmp[2]));
        endDatePicker.show();
    }

    /**
     * 校验用户输入内容
     */
    private boolean validateInput() {
        CacheUtils.getList("BusinessTripCheckUsers", new TypeToken<List<Employee>>() {
        }.getType());

        // Checks run in a fixed order and stop at the first failure, so each submit attempt shows
        // at most one warning toast.
        if (approverIds == null || approverIds.size() == 0) {
            ToastUtils2.showToastResId(R.string.checkers_is_empty);
            return false;
        }

        if (StringUtils2.isBlank(departureEdit.getText().toString().trim())) {
            ToastUtils2.showToastResId(R.string.beginPlace_is_empty_warn);
            return false;
        }

        if (StringUtils2.isBlank(destinationEdit.getText().toString().trim())) {
            ToastUtils2.showToastResId(R.string.endPlace_is_empty_warn);
            return false;
        }

        if (StringUtils2.isBlank(beginDateText.getText().toString().trim())) {
            ToastUtils2.showToastResId(R.string.beginDate_is_empty_warn);
            return false;
        }

        if (StringUtils2.isBlank(endDateText.getText().toString().trim())) {
            ToastUtils2.showToastResId(R.string.endDate_is_empty_warn);
            return false;
        }

        // The date order is checked again here because updateDays only warns and does not undo the
        // dates.
        if (isEndBeforeBegin()) {
            ToastUtils2.showToastResId(R.string.final_business_trip_time_before_start_time_warn);
            return false;
        }
        // Day fields are checked only while their row is visible, matching the values submit
        // sends. A value of 0 is rejected, while fractions such as 0.5 pass.
        if (beginDaysLayout.getVisibility() == View.VISIBLE) {
            if (!NumberUtils.isNumber(beginDaysEdit.getText().toString())) {
                ToastUtils2.showToastResId(R.string.number_format_incorrect);
                return false;
            }

            if (Double.parseDouble(beginDaysEdit.getText().toString()) == 0){
                ToastUtils2.showToastResId(R.string.zero_days_warn);
                return false;
            }
        }

        if (endDaysLayout.getVisibility() == View.VISIBLE){
            if (!NumberUtils.isNumber(endDaysEdit.getText().toString())){
                ToastUtils2.showToastResId(R.string.number_format_incorrect);
                return false;
            }

            if (Double.parseDouble(endDaysEdit.getText().toString()) == 0){
                ToastUtils2.showToastResId(R.string.zero_days_warn);
                return false;
            }
        }

        if (StringUtils2.isBlank(reasonEdit.getText().toString().trim())) {
            ToastUtils2.showToastResId(R.string.reason_is_empty_warn);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections leave the current approvers untouched.
        if (resultCode != RESULT_OK) return;
        // 选择审批人完成后回调
        if (requestCode == 100) {
            // Only the employees list of the EmployeeOrGroup extra is used. A null object or an
            // empty list keeps the previous approvers, while a non-empty list replaces approverIds
            // and the shown names.
            EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            StringBuffer sb = new StringBuffer();
            if (null != employeeOrGroup) {
                if (!ListUtils.isEmpty(employeeOrGroup.employees)) {
                    approverIds = new ArrayList<>();
                    boolean first = true;
                    for (Employee e : employeeOrGroup.employees) {
                        approverIds.add(e.ID);
                        if (first) {
                            sb.append(e.Name);
                            first = false;
                        } else {
                            sb.append(", " + e.Name);
                        }
                    }

                    ViewUtils.setStringText(approversText, sb.toString());
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id. The approvers row calls the inherited loadApprovers, and the
     * approvers it loads reach showApproverDialog through approverSelectListener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                close();
                break;
            case R.id.btn_add_follow:
                submit();
                break;
            case R.id.trip_begin_date_row:
                pickBeginDate();
                break;
            case R.id.trip_end_date_row:
                pickEndDate();
                break;
            case R.id.trip_approvers_row:
                loadApprovers(107, 3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the date pickers and the dialog field when present and clears their
        // references. approverDialog is only cleared, not dismissed.
        super.onDestroy();

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        if (null != beginDatePicker) {
            beginDatePicker.dismiss();
            beginDatePicker = null;
        }
        if (null != endDatePicker) {
            endDatePicker.dismiss();
            endDatePicker = null;
        }

        approverDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 出差天数输入框文本监听
     */
    private class DaysTextWatcher implements TextWatcher {
        /**
         * One watcher per day field. old holds the field's text from just before each change, so
         * an invalid edit can be undone.
         */
        private EditText editText;
        private String old;

        DaysTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 记录改变前的内容，用于输入无效时恢复
            old = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Undoes an edit by restoring old when the text has two dots, when it exceeds 1, or,
            // when old already had a dot, when it gains a third decimal place. For example, '0.25'
            // passes (4 - 1 = 3) while '0.255' is reverted (5 - 1 = 4). An empty field or a lone
            // '.' makes parseDouble throw, and the empty catch leaves such text in place. setText
            // here fires the watcher again on the restored text.
            try {
                // 检查输入是否有效
                String s1 = s.toString();
                int countDots = countDots(s1);
                // 默认情况是不能输入2个点的
                if (countDots == 2) {
                    editText.setText(old);
                    // start is the offset where the change began in the old text, so the cursor
                    // lands inside the restored text.
                    editText.setSelection(start);
                    return;
                }

                // 输入的小数大于1,检测到超出部分,恢复原值
                if (Double.parseDouble(s.toString()) > 1) {
                    editText.setText(old);
                    editText.setSelection(start);
                    return;
                }

                if (old.contains(".")) {
                    // 小数点后最多保留两位
                    int posDot = s1.indexOf('.');
                    if (s.length() - posDot >= 4) {
                        editText.setText(old);
                        editText.setSelection(start);
                    }
                }
            } catch (Exception e) {
            }

        }

        /**
         * Runs after every edit to either field and sums all visible rows, not just the edited
         * one. A non-numeric begin or end text counts as 0, while the middle text is parsed
         * directly because updateDays writes it as an integer. For example, begin 0.5, middle 2
         * and end 1 give 3.5.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // s: 输入框中最终的内容
            double beginDays = 0.0, midDays = 0.0, endDays = 0.0;

            // 首先检测开始天数的数据,并添加
            if (beginDaysLayout.getVisibility() == View.VISIBLE) {
                String days = beginDaysEdit.getText().toString();
                if (NumberUtils.isNumber(days))
                    beginDays += Double.parseDouble(days);
            }

            // 其次检测中间天数部分
            if (middleLayout.getVisibility() == View.VISIBLE) {
                midDays = Double.parseDouble(midDaysText.getText().toString());
            }

            // 获取结尾天数
            if (endDaysLayout.getVisibility() == View.VISIBLE) {
                String days = endDaysEdit.getText().toString();
                if (NumberUtils.isNumber(days))
                    endDays += Double.parseDouble(days);
            }

            totalDays = beginDays + midDays + endDays;
            // 递增0.000001 为了抵消舍入规则的误差
            totalDays = totalDays + 0.000001;
            totalDays = NumberUtils.round(totalDays);

            ViewUtils.setDoubleText(totalDaysText, totalDays);
        }

        /**
         * Counts '.' characters; an empty or null string gives 0 through TextUtils.isEmpty.
         */
        private int countDots(String s) {
            int count = 0;
            if (!TextUtils.isEmpty(s)) {
                int length = s.length();
                for (int i = 0; i < length; i++) {
                    char ch = s.charAt(i);
                    if (ch == '.') count++;
                }
            }
            return count;
        }
    }
}
