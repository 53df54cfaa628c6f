/*
 * Collects a leave request and posts it through ApiClient. Begin and end date-times start at today
 * 09:00 and 18:00. Each pick rewrites the text and calls updateDays, which splits the span into a
 * begin day, a middle range and an end day, then resets their counts and the total.
 * DecimalInputWatcher recomputes totalDays after each edit of the begin or end count, and submit
 * sends the visible counts plus totalDays. Approvers come from the multi-choice dialog or an
 * activity result, the vacation type from a single-choice dialog, and validateInput checks them
 * all first.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.employee.EmployeeChoiceAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.VacationType;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.net.ErrorToastCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ViewUtils;
import com.ixlevel.checkin.view.dialog.MultiChoiceDialog;
import com.ixlevel.checkin.vo.in.CreateVacationRV;
import com.ixlevel.checkin.vo.out.CreateVacationIN;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 老请假创建页面
 */
@ScreenName(value = "老请假创建页")
public class CreateLeaveAskActivity extends BaseActivity {

    private TextView nameText;
    private TextView vacationTypeText;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView approversText;
    private EditText reasonEdit;

    private Button submitButton;

    /**
     * Begin, middle and end rows show the per-day breakdown; only rows whose layout is VISIBLE
     * count toward the total and the request.
     */
    private TextView beginDateText;
    private EditText beginDaysEdit;
    private View beginDaysLayout;
    private TextView rangeText;
    private TextView middleDaysText;
    private View middleDaysLayout;
    private TextView endDateText;
    private EditText endDaysEdit;
    private View endDaysLayout;

    private TextView totalDaysText;
    /**
     * Day count sent as Days: updateDays sets it to the whole calendar-day count, and
     * DecimalInputWatcher replaces it with the rounded sum of the visible rows.
     */
    private double totalDays;

    private List<VacationType> vacationTypes;
    private VacationType selectedVacationType;//选择的请假类型
    /**
     * Index preselected in the type dialog; it starts at 0, so the first type is checked before
     * any pick.
     */
    private int selectedVacationIndex;//选择的请假类型位置
    private Dialog vacationTypeDialog;//选择请假类型对话框
    private DatePickerDialog beginDatePickerDialog;
    private DatePickerDialog endDatePickerDialog;
    private TimePickerDialog beginTimePickerDialog;// 时间选择器
    private TimePickerDialog endTimePickerDialog;
    private Dialog extraDialog;
    private MultiChoiceDialog approverDialog;
    /**
     * Null until approvers are picked; replaced wholesale each time a non-empty selection arrives.
     */
    private ArrayList<Employee> selectedApprovers;

    /**
     * Only warns when a count field loses focus while empty or not a number; the text is left as
     * typed, and validateInput blocks the submit later.
     */
    View.OnFocusChangeListener editFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                if (editText.getText().toString().isEmpty()) {
                    ToastUtils2.showToastResId(R.string.leave_days_hint);
                } else if (!NumberUtils.isNumber(editText.getText().toString().trim())) {
                    ToastUtils2.showToastResId(R.string.error_message_input_decimals_illegal);
                }
            }
        }
    };
    private ApiClient vacationApi = ApiClient.getInstance();

    /**
     * initViews must run first, because updateDays reads the date texts it fills and the row
     * layouts it looks up.
     */
    private void init() {
        initViews();
        updateDays();
        loadEmployeeInfo();
    }

    private void loadEmployeeInfo() {
        // Reads the employee cached under "EmployeeInfo"; submit reads the same entry for
        // EmployeeID.
        Employee employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        nameText.setText(employee.getName());
        AttendancePoint attendancePoint = CacheUtils.getObject("AttendancePoint", AttendancePoint.class);
    }

    private void initViews() {
        setContentView(R.layout.activity_create_leave_ask);
        nameText = (TextView) findViewById(R.id.name_text);
        vacationTypeText = (TextView) findViewById(R.id.vacation_type_text);
        beginTimeText = (TextView) findViewById(R.id.begin_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        approversText = (TextView) findViewById(R.id.approvers_text);
        reasonEdit = (EditText) findViewById(R.id.reason_edit);

        submitButton = (Button) findViewById(R.id.submit_button);

        beginDateText = (TextView) findViewById(R.id.begin_date_text);
        beginDaysEdit = (EditText) findViewById(R.id.begin_days_edit);
        rangeText = (TextView) findViewById(R.id.range_text);
        middleDaysText = (TextView) findViewById(R.id.middle_days_text);
        endDateText = (TextView) findViewById(R.id.end_date_text);
        endDaysEdit = (EditText) findViewById(R.id.end_days_edit);

        beginDaysLayout = findViewById(R.id.begin_days_layout);
        middleDaysLayout = findViewById(R.id.middle_days_layout);
        endDaysLayout = findViewById(R.id.end_days_layout);

        totalDaysText = (TextView) findViewById(R.id.total_days_text);

        // Both defaults share today's date, so the first updateDays sees a same-day span: only the
        // begin row, count 1, total 1.
        Time today = new Time();
        today.setToNow();
        beginTimeText.setText(today.format("%Y-%m-%d") + " 09:00");
        endTimeText.setText(today.format("%Y-%m-%d") + " 18:00");

        // Each watcher guards its own field's format but recomputes the total from both fields.
        beginDaysEdit.addTextChangedListener(new DecimalInputWatcher(beginDaysEdit));
        endDaysEdit.addTextChangedListener(new DecimalInputWatcher(endDaysEdit));

        beginDaysEdit.setOnFocusChangeListener(editFocusListener);
        endDaysEdit.setOnFocusChangeListener(editFocusListener);

        // Hands approverCallback to the inherited approversListener, so approver lists delivered
        // through onApproversLoaded open the choice dialog.
        this.approversListener = approverCallback;
    }

    BaseActivity.ApproverSelectListener approverCallback = new ApproverSelectListener() {
        @Override
        public void onApproversLoaded(ArrayList<Employee> employees) {
            showApproverDialog(employees);
        }
    };

    /**
     * Parses both texts as minute-precision dates and returns true when end is at or before begin,
     * so a zero-length span also counts as invalid.
     */
    private boolean isEndBeforeBegin() {
        String endTimeStr = endTimeText.getText().toString().trim();
        String beginTimeStr = beginTimeText.getText().toString().trim();
        Date beginTime = DateUtils.parseMinuteDate(beginTimeStr);
        Date endTime = DateUtils.parseMinuteDate(endTimeStr);
        return endTime.getTime() <= beginTime.getTime();
    }

    private void showApproverDialog(ArrayList<Employee> employees) {
        // A null or empty list shows nothing and leaves the current selection.
        if (employees == null || employees.isEmpty()) {
            return;
        }
        // The dialog and its adapter are built only on the first call; later calls show the same
        // dialog with the list it was first built from.
        if (approverDialog == null) {
            EmployeeChoiceAdapter employeeAdapter = new EmployeeChoiceAdapter(employees);
            approverDialog = new MultiChoiceDialog(this);
            approverDialog.setAdapter(employeeAdapter).setTitle("选择审批人").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ArrayList<Employee> selEmployees = (ArrayList<Employee>) approverDialog.getCheckedItems();
                    StringBuffer buffer = new StringBuffer();
                    // Dismissing with nothing checked keeps the previous approvers and text.
                    if (selEmployees == null || selEmployees.isEmpty()) {
                        return;
                    }
                    boolean first = true;
                    // The checked employees replace selectedApprovers and their names are joined
                    // with ", ", so two picks show "A, B".
                    selectedApprovers = new ArrayList<>();
                    for (Employee employee : selEmployees) {
                        selectedApprovers.add(employee);
                        if (first) {
                            buffer.append(employee.getName());
                            first = false;
                        } else {
                            buffer.append(", " + employee.getName());
                        }
                    }
                    approversText.setText(buffer.toString());
                }
            });
        }
        approverDialog.show();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * 开始日期点击事件
     */
    private void onBeginDateClick() {
        showBeginDatePicker();
    }

    /**
     * 结束日期点击事件
     */
    private void onEndDateClick() {
        showEndDatePicker();
    }

    private void onVacationTypeClick() {
        showVacationTypeDialog();
    }

    /**
     * 提交数据给后台
     */
    private void submit() {
        // validateInput shows its own toast, so a failed check just returns.
        if (!validateInput()) {
            return;
        }
        CreateVacationIN vacationIN = new CreateVacationIN();
        Employee employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        vacationIN.EmployeeID = employee.getID();
        // Splits the date-time text at the space into its date and time parts, matching the "date
        // 09:00" form of the defaults.
        String[] dateTime = beginTimeText.getText().toString().trim().split(" ");
        vacationIN.BeginDate = dateTime[0];
        vacationIN.BeginTime = dateTime[1];
        dateTime = endTimeText.getText().toString().trim().split(" ");
        vacationIN.EndDate = dateTime[0];
        vacationIN.EndTime = dateTime[1];
        // selectedVacationType is set by the type dialog together with the text that validateInput
        // requires to be non-empty.
        vacationIN.TypeID = selectedVacationType.getID();
        vacationIN.Reason = reasonEdit.getText().toString().trim();
        // Counts are sent only for visible rows. validateInput has already checked that they
        // parse, and hidden rows leave these fields at their defaults.
        if (beginDaysLayout.getVisibility() == View.VISIBLE) {
            vacationIN.BeginDays = Double.parseDouble(beginDaysEdit.getText().toString());
        }
        if (endDaysLayout.getVisibility() == View.VISIBLE) {
            vacationIN.EndDays = Double.parseDouble(endDaysEdit.getText().toString());
        }
        vacationIN.Days = totalDays;
        vacationIN.CheckUsers = selectedApprovers;
        // onStart and onFinish bracket the request with the loading dialog.
        vacationApi.createVacation(vacationIN, new ErrorToastCallback() {
            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object o) {
                // Only a result of "ok" closes the page with result code 1. Any other non-blank
                // result is shown as a toast, and a null or blank reply does nothing.
                final CreateVacationRV returnValue = (CreateVacationRV) ApiJson.parseJson((String) o, CreateVacationRV.class);
                if (returnValue != null && !StringUtils2.isBlank(returnValue.getResult())) {
                    if ("ok".equals(returnValue.getResult())) {
                        ToastUtils2.showToastResId(R.string.message_create_vacation_success);
                        setResult(1);
                        finish();
                    } else {
                        ToastUtils2.showShortToast(returnValue.getResult());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the day breakdown from scratch whenever begin or end changes, discarding any edited
     * counts.
     */
    private void updateDays() {
        //初始化天数布局状态
        beginDaysLayout.setVisibility(View.GONE);
        middleDaysLayout.setVisibility(View.GONE);
        endDaysLayout.setVisibility(View.GONE);
        // With end at or before begin, all rows stay hidden and totalDays keeps its previous
        // value.
        if (isEndBeforeBegin()) {
            ToastUtils2.showToastResId(R.string.message_wrong_begin_end_date);
            return;
        }

        String beginTime = beginTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();
        // Calendar-day difference between the two texts; 0 means both fall on the same day.
        int days = DateUtils.daysBetween(beginTime, endTime);
        //开始天布局默认总是显示
        beginDaysLayout.setVisibility(View.VISIBLE);
        // substring(5, 10) keeps the month-day part of the "yyyy-MM-dd HH:mm" text.
        beginDateText.setText(beginTime.substring(5, 10));
        ViewUtils.setIntText(beginDaysEdit, 1);
        if (days > 0) {//开始、结束日期不是同一天
            endDaysLayout.setVisibility(View.VISIBLE);
            endDateText.setText(endTime.substring(5, 10));
            ViewUtils.setIntText(endDaysEdit, 1);
        }
        // Example: begin on day D and end on D+2 gives days 2. The begin and end rows show 1 each,
        // the middle row covers D+1 to D+1 with 1 day, and the total is 3.
        if (days > 1) {
            middleDaysLayout.setVisibility(View.VISIBLE);
            // The middle range runs from the day after begin to the day before end.
            String startDate = DateUtils.addDaysToDateString(beginTime, 1).substring(5, 10);
            String endDate = DateUtils.addDaysToDateString(endTime, -1).substring(5, 10);
            rangeText.setText(startDate + " 至 " + endDate);
            ViewUtils.setIntText(middleDaysText, days - 1);
        }

        // Set last, so it overrides any total the watchers computed while the counts above were
        // being reset.
        ViewUtils.setIntText(totalDaysText, days + 1);
        totalDays = days + 1;
    }

    /**
     * 显示开始日期-时间
     */
    private void showBeginDatePicker() {
        // Opens at the current begin value; a confirmed pick rewrites the text and resets the
        // breakdown.
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        beginTimeText.setText(DateUtils.formatDateMinute(date));
                        updateDays();
                    }
                })
                .setInitialDate(DateUtils.parseMinuteDate(beginTimeText.getText().toString()))
                .build().show();
    }

    /**
     * 显示结束日期-时间
     */
    private void showEndDatePicker() {
        // Same flow as the begin picker, for the end text.
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        endTimeText.setText(DateUtils.formatDateMinute(date));
                        updateDays();
                    }
                })
                .setInitialDate(DateUtils.parseMinuteDate(endTimeText.getText().toString()))
                .build().show();
    }

    private void showVacationTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayList<String> types = new ArrayList<>();
        // Types load lazily from the cache entry "VacationTypes" and stay in memory afterwards; if
        // the cache has none, the dialog lists nothing.
        if (vacationTypes == null) {
            Type type = new TypeToken<List<VacationType>>() {
            }.getType();
            vacationTypes = CacheUtils.getList("VacationTypes", type);
        }
        if (vacationTypes != null) {
            for (VacationType vacationType : vacationTypes) {
                types.add(vacationType.getName());
            }
        }
        // which is a position in the same list the names were built from, so it indexes
        // vacationTypes directly.
        builder.setSingleChoiceItems(types.toArray(new String[0]), selectedVacationIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedVacationIndex = which;
                        selectedVacationType = vacationTypes.get(selectedVacationIndex);
                        vacationTypeText.setText(selectedVacationType.getName());
                        dialog.dismiss();
                    }
                }
        );
        // A new dialog is created on each call; the field keeps the latest one so onDestroy can
        // dismiss it.
        vacationTypeDialog = builder.create();
        vacationTypeDialog.show();
    }

    /**
     * 检查输入是否有效
     */
    private boolean validateInput() {
        AttendancePoint attendancePoint = CacheUtils.getObject("AttendancePoint", AttendancePoint.class);

        // Checks run in a fixed order and stop at the first failure with one toast: approvers,
        // type, begin, end, span order, reason, then the visible counts.
        if (selectedApprovers == null || selectedApprovers.size() == 0) {
            ToastUtils2.showToastResId(R.string.leave_approver_hint);
            return false;
        }
        if (vacationTypeText.getText().toString().trim().isEmpty()) {
            ToastUtils2.showToastResId(R.string.leave_type_hint);
            return false;
        } else if (beginTimeText.getText().toString().trim().isEmpty()) {
            ToastUtils2.showToastResId(R.string.leave_begin_date_hint);
            return false;
        } else if (endTimeText.getText().toString().trim().isEmpty()) {
            ToastUtils2.showToastResId(R.string.leave_end_date_hint);
            return false;
        } else if (isEndBeforeBegin()) {
            ToastUtils2.showToastResId(R.string.message_wrong_begin_end_date);
            return false;
        } else if (reasonEdit.getText().toString().trim().isEmpty()) {
            ToastUtils2.showToastResId(R.string.leave_reason_hint);
            return false;
        }
        // A visible count must parse and be non-zero; the watcher keeps it at or below 1, so 0.5
        // passes and 0 fails.
        if (this.beginDaysLayout.getVisibility() == View.VISIBLE) {
            if (!NumberUtils.isNumber(beginDaysEdit.getText().toString())) {
                ToastUtils2.showToastResId(R.string.error_message_input_decimals_illegal);
                return false;
            } else if (Double.parseDouble(beginDaysEdit.getText().toString()) == 0) {
                ToastUtils2.showToastResId(R.string.error_message_vacation_day_zero);
                return false;
            }
        }
        if (this.endDaysLayout.getVisibility() == View.VISIBLE) {
            if (!NumberUtils.isNumber(endDaysEdit.getText().toString())) {
                ToastUtils2.showToastResId(R.string.error_message_input_decimals_illegal);
                return false;
            } else if (Double.parseDouble(endDaysEdit.getText().toString()) == 0) {
                ToastUtils2.showToastResId(R.string.error_message_vacation_day_zero);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are read; request code 100 carries the chosen employees in an
        // EmployeeOrGroup extra.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100: {
                EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
                StringBuffer buffer = new StringBuffer();
                // A null result or an empty employee list keeps the current approvers. Otherwise
                // they are replaced and joined with ", " as in the dialog.
                if (employeeOrGroup != null && !ListUtils.isEmpty(employeeOrGroup.employees)) {
                    boolean first = true;
                    selectedApprovers = new ArrayList<>();
                    for (Employee employee : employeeOrGroup.employees) {
                        selectedApprovers.add(employee);
                        if (first) {
                            buffer.append(employee.Name);
                            first = false;
                        } else {
                            buffer.append(", " + employee.Name);
                        }
                    }
                    ViewUtils.setStringText(approversText, buffer.toString());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Routes taps by view id to closing, submitting, the pickers, the type dialog or approver
     * loading.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                closeActivity();
                break;
            case R.id.submit_button:
                submit();
                break;
            case R.id.begin_date_layout:
                onBeginDateClick();
                break;
            case R.id.end_date_layout:
                onEndDateClick();
                break;
            case R.id.vacation_type_layout:
                onVacationTypeClick();
                break;
            case R.id.approvers_text:
                loadApprovers(109, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses each dialog still held so none outlives the activity's window, then drops the
        // references.
        if (vacationTypeDialog != null) {
            vacationTypeDialog.dismiss();
            vacationTypeDialog = null;
        }

        if (extraDialog != null) {
            extraDialog.dismiss();
            extraDialog = null;
        }

        if (beginDatePickerDialog != null) {
            beginDatePickerDialog.dismiss();
            beginDatePickerDialog = null;
        }

        if (endDatePickerDialog != null) {
            endDatePickerDialog.dismiss();
            endDatePickerDialog = null;
        }

        if (beginTimePickerDialog != null) {
            beginTimePickerDialog.dismiss();
            beginTimePickerDialog = null;
        }

        if (endTimePickerDialog != null) {
            endTimePickerDialog.dismiss();
            endTimePickerDialog = null;
        }

        // The approver dialog is only released, not dismissed.
        approverDialog = null;
    }

    /**
     * Attached to one count field: it reverts bad edits in that field, and after any change it
     * recomputes the total across all visible rows.
     */
    private class DecimalInputWatcher implements TextWatcher {
        /**
         * Text before the current edit, restored when the edit is rejected.
         */
        private String lastText;
        private EditText editText;

        /**
         * Counts '.' characters; null or empty text counts as zero.
         */
        private int countDecimalPoints(String string) {
            int num = 0;
            if (!TextUtils.isEmpty(string)) {
                int len = string.length();
                for (int i = 0; i < len; i++) {
                    if (string.charAt(i) == '.') {
                        num++;
                    }
                }
            }
            return num;
        }

        DecimalInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Sums the visible rows and skips a count that doesn't parse; begin 0.5, middle 1 and
            // end 0.5 give 2.0.
            double total = 0;
            if (beginDaysLayout.getVisibility() == View.VISIBLE) {
                String begDays = beginDaysEdit.getText().toString();
                if (NumberUtils.isNumber(begDays)) {
                    total += Double.parseDouble(begDays);
                }
            }
            if (middleDaysLayout.getVisibility() == View.VISIBLE) {
                String midDays = middleDaysText.getText().toString();
                // The middle count is written only by updateDays as a whole number, so it is
                // parsed without a check.
                total += Double.parseDouble(midDays);
            }
            if (endDaysLayout.getVisibility() == View.VISIBLE) {
                String endDays = endDaysEdit.getText().toString();
                if (NumberUtils.isNumber(endDays)) {
                    total += Double.parseDouble(endDays);
                }
            }
            totalDays = total;
            ViewUtils.setDoubleText(totalDaysText, total);
            // A tiny offset is added before NumberUtils.round so that sums of fractions stored
            // just under their decimal value are not rounded down.
            totalDays = NumberUtils.round(total + 0.000001);
            ViewUtils.setDoubleText(totalDaysText, totalDays);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String string = s.toString();
                int dotCount = countDecimalPoints(string);
                // A second dot restores the previous text and puts the cursor back at the edit
                // position.
                if (dotCount == 2) {
                    editText.setText(lastText);
                    editText.setSelection(start);
                    return;
                }
                // A value above 1.0 is rejected, so one day's count stays between 0 and 1. Text
                // that doesn't parse, such as empty or a lone dot, throws into the catch and is
                // kept.
                double input = Double.parseDouble(s.toString());
                if (input > 1.0) {
                    editText.setText(lastText);
                    editText.setSelection(start);
                    return;
                }
                // When the previous text already had a dot, three or more digits after it are
                // rejected: for "0.125", length 5 minus dot index 1 is 4, so it reverts to "0.12".
                if (lastText.contains(".")) {
                    int pointIndex = string.indexOf('.');
                    if (s.length() - pointIndex >= 4) {
                        editText.setText(lastText);
                        editText.setSelection(start);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
