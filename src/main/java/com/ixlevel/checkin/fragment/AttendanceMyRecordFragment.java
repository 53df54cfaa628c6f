/*
 * Shows one employee's attendance for a chosen month as a filterable list, with eight tappable
 * summary tabs that carry counts. Every load reads the year and month from the date button's text.
 * The month endpoint sends the current filter value, and recordCallback stores the returned
 * attendance rule and records, fills the tab counts and lists the output of filterRecords.
 * filterRecords reshapes the shared records client-side: for the first filter it walks the month
 * backwards and adds placeholder days, and for the others it selects or rewrites records. The last
 * two tabs switch the list to a separate adapter fed by leave or business-trip requests, and
 * pull-to-refresh reloads whichever kind of list is showing.
 */
package com.ixlevel.checkin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.AttendanceAdapter2;
import com.ixlevel.checkin.adapter.RecordAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.helper.AttendanceConverter;
import com.ixlevel.checkin.enmu.AttendanceRecordState;
import com.ixlevel.checkin.entity.AttendanceCalendar;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.SpecialAttendanceDate;
import com.ixlevel.checkin.entity.attendance.AttendancePeriod;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.wheelview.DatePickWheelDialog;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.AttendanceCheckRecordsListReturnValue;
import com.ixlevel.checkin.vo.in.AttendanceCheckRecordsReturnValue;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BusinessTripRecordCommon;
import com.ixlevel.checkin.vo.in.GetBusinessTripByEmployeeIDAndDateIn;
import com.ixlevel.checkin.vo.in.GetVacationsByEmployeeIDAndDateIn;
import com.ixlevel.checkin.vo.in.LeaveRecordCommon;
import com.ixlevel.checkin.vo.out.OneMonthAttendanceRecordsInputValue;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceMyRecordFragment extends BaseFragment {
    private CheckInApplication app = CheckInApplication.getInstance();

    private View summaryView;
    private View summaryDivider;

    private Button dateButton;
    private TextView titleView;
    /**
     * @Description: 签到记录细节列表
     */
    private XListView recordList;
    private View emptyView;
    /**
     * The eight tabs are kept in fixed screen order. Positions 0 to 5 map to filter values 0 to 5,
     * position 6 loads leave records and position 7 loads business trips. The same position picks
     * which count field recordCallback writes into the tab. The selected tab is the one whose
     * container is disabled, and at most one is disabled after any click.
     */
    private StateTab stateTabs[] = new StateTab[8];

    private Employee employee;
    private AttendanceAdapter2 adapter;
    /**
     * Rebuilt on every successful leave or trip load. Its item view type tells onRefresh which of
     * the two lists to reload.
     */
    private RecordAdapter otherAdapter;
    /**
     * Holds the last month list from the server. filterRecords edits these items in place by
     * stamping work times, nulling unused periods and setting isNull, so a later filter pass sees
     * the edited objects.
     */
    private ArrayList<AttendanceCheckRecordsReturnValue> records;

    /**
     * @Description: 加载的签到规则
     */
    public AttendancePoint attendancePoint;

    /**
     * Built lazily on the first date tap and reused afterwards, so its selected value persists
     * between openings.
     */
    private DatePickWheelDialog datePickDialog;
    /**
     * The filter value is sent to the server as FilterAttendanceRecordState and picks the
     * filterRecords branch. When it is Other, it also makes onRefresh reload a leave or trip list
     * instead of the month.
     */
    private AttendanceRecordState filterState = AttendanceRecordState.All;

    /**
     * Views must exist first, because initData writes the title and date button and starts the
     * refresh animation.
     */
    private void setUp() {
        initViews();
        initData();
    }

    private void initViews() {
        summaryView = findView(R.id.summaryView);
        summaryDivider = findView(R.id.summaryDivider);
        dateButton = (Button) findView(R.id.dateButton);
        dateButton.setOnClickListener(dateClickListener);
        titleView = (TextView) findView(R.id.simpleText);
        recordList = (XListView) findView(R.id.recordList);

        StateTab tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLl0);
        tab.countView = (TextView) findView(R.id.countTv0);
        tab.labelView = (TextView) findView(R.id.labelTv0);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[0] = tab;

        tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLlShould);
        tab.countView = (TextView) findView(R.id.statCountShould);
        tab.labelView = (TextView) findView(R.id.statLabelShould);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[1] = tab;

        tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLlLate);
        tab.countView = (TextView) findView(R.id.statCountLate);
        tab.labelView = (TextView) findView(R.id.statLabelLate);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[2] = tab;

        tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLlEarlyOut);
        tab.countView = (TextView) findView(R.id.statCountEarlyOut);
        tab.labelView = (TextView) findView(R.id.statLabelEarlyOut);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[3] = tab;

        tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLlInComplete);
        tab.countView = (TextView) findView(R.id.statCountInComplete);
        tab.labelView = (TextView) findView(R.id.statLabelInComplete);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[4] = tab;

        tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLlAbsence);
        tab.countView = (TextView) findView(R.id.statCountAbsence);
        tab.labelView = (TextView) findView(R.id.statLabelAbsence);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[5] = tab;

        tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLlLeave);
        tab.countView = (TextView) findView(R.id.statCountLeave);
        tab.labelView = (TextView) findView(R.id.statLabelLeave);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[6] = tab;

        tab = new StateTab();
        tab.container = (LinearLayout) findView(R.id.statLlBusinessTrip);
        tab.countView = (TextView) findView(R.id.statCountBusinessTrip);
        tab.labelView = (TextView) findView(R.id.statLabelBusinessTrip);
        tab.container.setOnClickListener(tabClickListener);
        stateTabs[7] = tab;

        emptyView = findView(R.id.tv_none);

        // This attendance adapter is the default. The tab handler swaps the list between it and
        // otherAdapter.
        adapter = new AttendanceAdapter2(getActivity());
        recordList.setAdapter(adapter);
        // 不需要加载更多
        recordList.setXListViewListener(refreshListener);
        // Only pull-to-refresh is enabled, and onLoadMore is left empty.
        recordList.setPullLoadEnable(false);
        recordList.setPullRefreshEnable(true);
    }

    private void initData() {
        // The arguments must carry a Serializable Employee under this key. Every request below
        // reads its ID.
        employee = (Employee) getArguments().getSerializable("EXTRA_EMPLOYEE");
        // 查看他人的记录时显示其名字
        if (employee.ID != PreferenceUtils.getEmployeeId()) {
            titleView.setText(getString(R.string.employee_attendance_record, employee.Name));
        }
        // The button text, in year-month form, becomes the single source of the month for every
        // later load and for the All branch of filterRecords, which splits it on "-".
        String date = DateUtils.getCurrentYearMonth();
        dateButton.setText(date);
        // Starts the refresh animation and the loading indicator. recordCallback.onFinish stops
        // both.
        recordList.setRefreshing();
        showLoading();
        loadMonthRecords(date);
    }

    private void showDatePicker() {
        // The dialog is created on the first call only, and its positive listener reads the dialog
        // field itself.
        if (datePickDialog == null) {
            datePickDialog = new DatePickWheelDialog.Builder(getActivity())
                    .setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 用户选择了日期后的回调
                            String date = datePickDialog.getSelectDate();
                            // Nothing is reloaded when the same month is picked. For a new month,
                            // loadMonthRecords runs and onRefresh then issues its own request: a
                            // second month load, or a leave or trip load when the filter is Other.
                            // Each month load first cancels requests queued under the same
                            // endpoint name.
                            if (!date.equals(dateButton.getText().toString().trim())) {
                                dateButton.setText(date);
                                recordList.setRefreshing();
                                loadMonthRecords(date);
                                refreshListener.onRefresh();
                            }
                            dateButton.setText(date);
                            datePickDialog.dismiss();
                        }
                    }).setTitle("请选择日期").setNegativeButton("取消", null).create();
        }
        datePickDialog.show();
    }

    /**
     * 刷新签到记录
     */
    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // The date is read from the button text, so the new month must already be set there
            // before this is called.
            recordList.setRefreshing();
            String date = dateButton.getText().toString();
            if (filterState == AttendanceRecordState.Other) {
                if (otherAdapter != null) {
                    // otherAdapter was created with either TYPE_LEAVE or TYPE_BUSINESS_TRIP, so
                    // its view type at position 0 tells which Other list is currently shown.
                    if (otherAdapter.getItemViewType(0) == RecordAdapter.TYPE_LEAVE) {
                        loadLeaveRecords(date);
                    } else {
                        loadBusinessTrips(date);
                    }
                } else {
                    // No leave or trip list has loaded yet, so leave records are the default.
                    loadLeaveRecords(date);
                }
            } else {
                loadMonthRecords(date);
            }
        }

        @Override
        public void onLoadMore() {
        }
    };

    private View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the date button is wired to this listener, and other ids are ignored.
            switch (v.getId()) {
                case R.id.dateButton:
                    onDateButtonClick();
                    break;
            }
        }
    };

    /**
     * 统计tab的点击事件
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clears the previous selection by finding the one disabled container, restoring its
            // look and enabling it again.
            for (StateTab tab : stateTabs) {
                if (!tab.container.isEnabled()) {
                    tab.setHighlighted(false);
                    tab.container.setEnabled(true);
                    break;
                }
            }

            // Disabling the clicked container marks it as selected. If the same tab is tapped
            // again, it is re-enabled above and then disabled again here, so it reloads.
            v.setEnabled(false);
            int index = 0;
            // The index is 1-based. For example, tapping statLlLate at array position 2 gives
            // index 3, so filterState becomes fromValue(2) and the month reloads. Tapping the
            // leave tab at position 6 gives index 7.
            for (StateTab tab : stateTabs) {
                index++;
                if (!tab.container.isEnabled()) {
                    tab.setHighlighted(true);
                    // 此时选中的tab
                    if (index < 7) {
                        // The adapter is switched back to the attendance adapter only when the
                        // previous filter has value 6, which is the value the Other list leaves
                        // behind.
                        if (filterState.getValue() == 6) {
                            recordList.setAdapter(adapter);
                        }
                        filterState = AttendanceRecordState.fromValue(index - 1);
                        loadMonthRecords(dateButton.getText().toString());
                    } else if (index == 7) {
                        // The adapter is swapped only if a leave or trip adapter already exists.
                        // Otherwise the load callback installs a new one.
                        if (filterState.getValue() != 6 && otherAdapter != null) {
                            recordList.setAdapter(otherAdapter);
                        }
                        filterState = AttendanceRecordState.Other;
                        loadLeaveRecords(dateButton.getText().toString());
                    } else if (index == 8) {
                        if (filterState.getValue() != 6 && otherAdapter != null) {
                            recordList.setAdapter(otherAdapter);
                        }
                        filterState = AttendanceRecordState.Other;
                        loadBusinessTrips(dateButton.getText().toString());
                    }
                    // Only one tab can be disabled, so the scan stops at the first match.
                    break;
                }
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. setUp runs right after the root is registered, because it looks
        // up child views and starts the first load.
        View r = inflater.inflate(R.layout.attendance_point_fragment, null);
        setRootView(r);
        setUp();
        return r;
    }

    public void onDateButtonClick() {
        showDatePicker();
    }

    /**
     * Gson type token that recordCallback needs to deserialize the month response into its
     * concrete class.
     */
    private Type listType = new TypeToken<AttendanceCheckRecordsListReturnValue>() {
    }.getType();

    /**
     * 用户的打卡回调
     */
    ResponseCallback<AttendanceCheckRecordsListReturnValue> recordCallback = new ResponseCallback<AttendanceCheckRecordsListReturnValue>(
            listType) {

        @Override
        public void onSuccess(AttendanceCheckRecordsListReturnValue rv) {
            // A result other than "ok" leaves the list, the counts and attendancePoint exactly as
            // they were.
            if (!rv.Result.equals("ok")) {
                return;
            }

            // The rule must be stored before filterRecords runs, because the All, Normal,
            // InComplete and Absence branches read its work days, periods and work times.
            attendancePoint = rv.AttendancePoint;
            records = rv.AttendanceCheckRecordsList;
            adapter.refresh(filterRecords());

            // Each tab's count comes from one response field, in the same order as stateTabs, from
            // ShouldCount at position 0 to SumBusinessTripDays at position 7.
            TextViewUtils.setNumber(stateTabs[0].countView, rv.ShouldCount);
            TextViewUtils.setNumber(stateTabs[1].countView, rv.NomalDays);
            TextViewUtils.setNumber(stateTabs[2].countView, rv.LateDays);
            TextViewUtils.setNumber(stateTabs[3].countView, rv.EarlyOutDays);
            TextViewUtils.setNumber(stateTabs[4].countView, rv.IncompleteDays);
            TextViewUtils.setNumber(stateTabs[5].countView, rv.AbsenceDays);
            TextViewUtils.setNumber(stateTabs[6].countView, rv.SumVacationDays);
            TextViewUtils.setNumber(stateTabs[7].countView, rv.SumBusinessTripDays);

            // With zero work days, the summary, divider and list are hidden and only the empty
            // view is shown. Any other value shows them again.
            if (rv.WorkDays == 0) {
                summaryView.setVisibility(View.GONE);
                summaryDivider.setVisibility(View.GONE);
                recordList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryDivider.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFinish() {
            // Runs whether the request succeeded or not, so the loading indicator and pull
            // animation always stop.
            super.onFinish();
            hideLoading();
            recordList.stopRefresh();
        }

    };

    /**
     * 根据筛选状态过滤签到记录
     */
    private ArrayList<AttendanceCheckRecordsReturnValue> filterRecords() {
        ArrayList<AttendanceCheckRecordsReturnValue> list = new ArrayList<AttendanceCheckRecordsReturnValue>();
        // Null or empty records give an empty list for every filter before any branch reads
        // attendancePoint.
        if (CollectionUtils.isEmpty(records)) {
            return new ArrayList<AttendanceCheckRecordsReturnValue>();
        }
        switch (filterState) {
            case All:
                // Parses "year-month" from the button. A malformed text leaves year or month at 0,
                // and the All branch then returns an empty list.
                String date = dateButton.getText().toString();
                String[] dsArr = date.split("-");
                int year = 0;
                int month = 0;
                try {
                    year = Integer.parseInt(dsArr[0]);
                    month = Integer.parseInt(dsArr[1]);
                } catch (Exception ex) {
                }
                if (year > 0 && month > 0) {
                    // 处理月中的时间，查看是否本月
                    Calendar calendar = Calendar.getInstance();
                    // The walk starts from today when the shown month is the current one, so days
                    // after today are not listed.
                    int day = calendar.get(Calendar.DATE);
                    // 本月
                    int cm = calendar.get(Calendar.MONTH) + 1;
                    int cy = calendar.get(Calendar.YEAR);
                    if (cm == month && year == cy) {
                        // 本月
                        calendar.set(year, month - 1, day);
                    } else {
                        // 之前或之后
                        calendar.set(year, month, 1);
                        // Calendar months are zero-based, so set(year, month, 1) is day 1 of the
                        // month after the selected one. Stepping back one day lands on the
                        // selected month's last day, for example 30 in a 30-day month.
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
                    }

                    // WorkDay is a comma list of weekday numbers. It is compared below against
                    // DAY_OF_WEEK minus one, so 0 means Sunday and 6 means Saturday.
                    String workDay = attendancePoint.WorkDay;
                    String[] workDaySplit = workDay.split(",");
                    // Walks backward one day per pass. Setting DATE to 0 after day 1 rolls the
                    // lenient Calendar into the previous month, which ends the loop, so the list
                    // comes out newest day first.
                    while (month - 1 == calendar.get(Calendar.MONTH)) {
                        int end = calendar.get(Calendar.DATE);
                        int checkDay = calendar.get(Calendar.DAY_OF_WEEK);
                        String s = end + "";
                        // Day and month are zero-padded so that chooseDay matches the "yyyy-MM-dd"
                        // strings in the special-date lists.
                        if (end < 10) {
                            s = "0" + s;
                        }
                        String d = month + "";
                        if (month < 10) {
                            d = "0" + d;
                        }
                        // 拼装日期
                        String chooseDay = year + "-" + d + "-" + s;
                        // 拼装日期和星期
                        String showDate = chooseDay + " " + weekdayFromCalendarDay(checkDay);
                        // 对应工作日设置中的星期
                        String today = (checkDay - 1) + "";
                        // Any day not listed in WorkDay starts as a rest day.
                        boolean rest = true;
                        for (String dsItem : workDaySplit) {
                            if (dsItem.equals(today)) {
                                rest = false;
                            }
                        }
                        // 查看是否是特殊日期
                        if (attendancePoint.AttendanceCalendar != null) {
                            AttendanceCalendar calendar2 = attendancePoint.AttendanceCalendar;
                            // 查看非工作日中是否有这天，有则这天是休息日
                            if (!CollectionUtils.isEmpty(calendar2.SpecialHolidays)) {
                                for (SpecialAttendanceDate sad : calendar2.SpecialHolidays) {
                                    if (chooseDay.equals(sad.AttendanceDate)) {
                                        rest = true;
                                        break;
                                    }
                                }
                            }
                            // Special workdays are checked after holidays, so a date listed in
                            // both counts as a workday.
                            if (!CollectionUtils.isEmpty(attendancePoint.AttendanceCalendar.SpecialWorkdays)) {
                                for (SpecialAttendanceDate sad : attendancePoint.AttendanceCalendar.SpecialWorkdays) {
                                    if (chooseDay.equals(sad.AttendanceDate)) {
                                        rest = false;
                                        break;
                                    }
                                }
                            }
                        }

                        // Rest days are skipped entirely, with no record and no placeholder.
                        if (rest) {
                            end--;
                            calendar.set(Calendar.DATE, end);
                            continue;
                        }
                        // Stays true when no server record matched this day, which triggers the
                        // placeholder below.
                        boolean checkoutTody = true;
                        if (!CollectionUtils.isEmpty(records)) {
                            // The scan restarts from the first record for every day. Each record
                            // it passes gets its work times stamped and missing punches filled,
                            // and unused periods are set to null, even when that record belongs to
                            // another day.
                            for (AttendanceCheckRecordsReturnValue item : records) {
                                item.CheckOutRecord = applyWorkTimes(item.CheckOutRecord, attendancePoint.BeginTime,
                                        attendancePoint.EndTime);
                                item.CheckInRecord = applyWorkTimes(item.CheckInRecord, attendancePoint.BeginTime,
                                        attendancePoint.EndTime);
                                if (attendancePoint.NumberOfPeriods >= 2) {
                                    item.SecondInRecord = applyWorkTimes(item.SecondInRecord, attendancePoint.BeginTime2,
                                            attendancePoint.EndTime2);
                                    item.SecondOutRecord = applyWorkTimes(item.SecondOutRecord,
                                            attendancePoint.BeginTime2, attendancePoint.EndTime2);
                                } else {
                                    item.SecondInRecord = null;
                                    item.SecondOutRecord = null;
                                }
                                if (attendancePoint.NumberOfPeriods == 3) {
                                    item.ThirdInRecord = applyWorkTimes(item.ThirdInRecord, attendancePoint.BeginTime3,
                                            attendancePoint.EndTime3);
                                    item.ThirdOutRecord = applyWorkTimes(item.ThirdOutRecord, attendancePoint.BeginTime3,
                                            attendancePoint.EndTime3);
                                } else {
                                    item.ThirdInRecord = null;
                                    item.ThirdOutRecord = null;
                                }
                                // The first record whose Date equals showDate is used, and the
                                // scan stops there.
                                if (item.Date.equals(showDate)) {
                                    System.out.println("---------why---");
                                    list.add(item);
                                    checkoutTody = false;
                                    break;
                                }

                            }
                        }
                        // 已有当天记录则不再补空记录
                        if (!checkoutTody) {
                            end--;
                            calendar.set(Calendar.DATE, end);
                            continue;
                        }

                        AttendanceCheckRecordsReturnValue chooseToday = new AttendanceCheckRecordsReturnValue();

                        // The decrement comes before the fields are filled, but showDate was
                        // already computed for the current day, so the placeholder keeps the right
                        // date.
                        end--;
                        calendar.set(Calendar.DATE, end);
                        chooseToday.Date = showDate;
                        chooseToday.Result = "ok";
                        // The placeholder has Result "ok" and one isNull record per active punch,
                        // each carrying that period's work begin and end times. Slots beyond
                        // NumberOfPeriods stay null.
                        chooseToday.CheckInRecord = new AttendanceRecord();
                        chooseToday.CheckInRecord.isNull = true;
                        chooseToday.CheckInRecord.WorkBeginTime = attendancePoint.BeginTime;
                        chooseToday.CheckInRecord.WorkEndTime = attendancePoint.EndTime;
                        chooseToday.CheckOutRecord = new AttendanceRecord();
                        chooseToday.CheckOutRecord.isNull = true;
                        chooseToday.CheckOutRecord.WorkBeginTime = attendancePoint.BeginTime;
                        chooseToday.CheckOutRecord.WorkEndTime = attendancePoint.EndTime;


                        if (attendancePoint.NumberOfPeriods >= 2) {
                            chooseToday.SecondInRecord = new AttendanceRecord();
                            chooseToday.SecondInRecord.isNull = true;
                            chooseToday.SecondInRecord.WorkBeginTime = attendancePoint.BeginTime2;
                            chooseToday.SecondInRecord.WorkEndTime = attendancePoint.EndTime2;
                            chooseToday.SecondOutRecord = new AttendanceRecord();
                            chooseToday.SecondOutRecord.isNull = true;
                            chooseToday.SecondOutRecord.WorkBeginTime = attendancePoint.BeginTime2;
                            chooseToday.SecondOutRecord.WorkEndTime = attendancePoint.EndTime2;


                        } else {
                            chooseToday.SecondInRecord = null;
                            chooseToday.SecondOutRecord = null;
                        }

                        if (attendancePoint.NumberOfPeriods == 3) {
                            chooseToday.ThirdInRecord = new AttendanceRecord();
                            chooseToday.ThirdInRecord.isNull = true;
                            chooseToday.ThirdInRecord.WorkBeginTime = attendancePoint.BeginTime3;
                            chooseToday.ThirdInRecord.WorkEndTime = attendancePoint.EndTime3;
                            chooseToday.ThirdOutRecord = new AttendanceRecord();
                            chooseToday.ThirdOutRecord.isNull = true;
                            chooseToday.ThirdOutRecord.WorkBeginTime = attendancePoint.BeginTime3;
                            chooseToday.ThirdOutRecord.WorkEndTime = attendancePoint.EndTime3;
                        } else {
                            chooseToday.ThirdInRecord = null;
                            chooseToday.ThirdOutRecord = null;
                        }

                        // Days are added newest first as the walk goes backward.
                        list.add(chooseToday);
                    }
                }
                break;
            case Normal:
                // Iterating from the end and inserting at the front leaves the kept records in
                // their original order.
                for (int i = records.size() - 1; i >= 0; i--) {
                    AttendanceCheckRecordsReturnValue item = records.get(i);
                    if (item.CheckInRecord != null && item.CheckOutRecord != null) {
                        boolean addSuccess;
                        // A record counts as normal only if every punch of every active period is
                        // present. Slots for periods the rule does not use are set to null.
                        if (attendancePoint.NumberOfPeriods >= 2) {
                            addSuccess = item.SecondInRecord != null && item.SecondOutRecord != null;
                        } else {
                            addSuccess = true;
                            item.SecondInRecord = null;
                            item.SecondOutRecord = null;
                        }

                        if (addSuccess) {
                            if (attendancePoint.NumberOfPeriods == 3) {
                                addSuccess = item.ThirdInRecord != null && item.ThirdOutRecord != null;
                            } else {
                                addSuccess = true;
                                item.ThirdInRecord = null;
                                item.ThirdOutRecord = null;
                            }

                        }
                        if (addSuccess) {
                            if (CollectionUtils.isEmpty(list)) {
                                list.add(item);
                            } else {
                                list.add(0, item);
                            }
                        }
                    }
                }
                break;
            // A record is kept if any period's check-in carries a distance, time or wifi error
            // flag. Records with no periods or no flagged check-in are dropped, and the original
            // order is kept.
            case Late:
                for (AttendanceCheckRecordsReturnValue item : records) {
                    ArrayList<AttendancePeriod> aps = AttendanceConverter.toPeriods(item);
                    ArrayList<AttendancePeriod> tempList = new ArrayList<AttendancePeriod>();
                    if (!CollectionUtils.isEmpty(aps)) {
                        for (AttendancePeriod period : aps) {
                            if (period != null && period.checkInRecord != null) {
                                if (period.checkInRecord.IsDistanceError || period.checkInRecord.IsTimeError
                                        || period.checkInRecord.IsWifiError) {
                                    tempList.add(period);
                                }
                            }
                        }
                        if (!CollectionUtils.isEmpty(tempList)) {
                            list.add(item);
                        }
                    }
                }
                break;
            // This mirrors the Late branch but tests each period's check-out record.
            case Early:
                for (AttendanceCheckRecordsReturnValue item : records) {
                    ArrayList<AttendancePeriod> aps = AttendanceConverter.toPeriods(item);
                    ArrayList<AttendancePeriod> tempList = new ArrayList<AttendancePeriod>();
                    if (!CollectionUtils.isEmpty(aps)) {
                        for (AttendancePeriod period : aps) {
                            if (period != null && period.checkOutRecord != null) {
                                if (period.checkOutRecord.IsDistanceError || period.checkOutRecord.IsTimeError
                                        || period.checkOutRecord.IsWifiError) {
                                    tempList.add(period);
                                }
                            }
                        }
                        if (!CollectionUtils.isEmpty(tempList)) {
                            list.add(item);
                        }
                    }
                }
                break;
            // No record is excluded. Each record is stamped with work times, missing punches
            // become isNull placeholders, and inserting at the front reverses the list order.
            case InComplete:
                for (AttendanceCheckRecordsReturnValue item : records) {
                    item.CheckOutRecord = applyWorkTimes(item.CheckOutRecord, attendancePoint.BeginTime,
                            attendancePoint.EndTime);
                    item.CheckInRecord = applyWorkTimes(item.CheckInRecord, attendancePoint.BeginTime,
                            attendancePoint.EndTime);
                    if (attendancePoint.NumberOfPeriods >= 2) {
                        item.SecondInRecord = applyWorkTimes(item.SecondInRecord, attendancePoint.BeginTime2,
                                attendancePoint.EndTime2);
                        item.SecondOutRecord = applyWorkTimes(item.SecondOutRecord, attendancePoint.BeginTime2,
                                attendancePoint.EndTime2);
                    } else {
                        item.SecondInRecord = null;
                        item.SecondOutRecord = null;
                    }
                    if (attendancePoint.NumberOfPeriods == 3) {
                        item.ThirdInRecord = applyWorkTimes(item.ThirdInRecord, attendancePoint.BeginTime3,
                                attendancePoint.EndTime3);
                        item.ThirdOutRecord = applyWorkTimes(item.ThirdOutRecord, attendancePoint.BeginTime3,
                                attendancePoint.EndTime3);
                    } else {
                        item.ThirdInRecord = null;
                        item.ThirdOutRecord = null;
                    }
                    if (CollectionUtils.isEmpty(list)) {
                        list.add(item);
                    } else {
                        list.add(0, item);
                    }
                }
                break;
            case Absence:
                for (AttendanceCheckRecordsReturnValue item : records) {
                    // Every "0" becomes "7" so that Sunday matches case 7 of weekdayFromIndex. For
                    // example, "0,1,5" becomes "7,1,5". A Sunday left as 0 would fall into that
                    // method's Monday default.
                    String workDay = attendancePoint.WorkDay.replace("0", "7");
                    String[] workDaySplit = workDay.split(",");
                    String date2 = item.Date;
                    // The record Date must hold a date and a weekday name separated by a space,
                    // because split[1] is read.
                    String[] split = date2.split(" ");

                    boolean rest = true;
                    String ds = split[0];
                    String dw = split[1];
                    // A record is a workday when its weekday name matches the name of any
                    // configured workday number.
                    for (String ds1 : workDaySplit) {
                        String ds2 = weekdayFromIndex(ds1);
                        if (ds2.equals(dw)) {
                            rest = false;
                            break;
                        }
                    }
                    // 查看是否是特殊日期
                    if (attendancePoint.AttendanceCalendar != null) {
                        AttendanceCalendar calendar2 = attendancePoint.AttendanceCalendar;
                        // 查看非工作日中是否有这天，有则这天是休息日
                        if (!CollectionUtils.isEmpty(calendar2.SpecialHolidays)) {
                            // The date part may use "/" or "-". It is rebuilt as year-month-day
                            // with a two-digit month and day so it can match the special-date
                            // strings. This happens only when special holidays exist.
                            String[] s = ds.split("/");
                            if (s.length != 3) {
                                s = ds.split("-");
                            }
                            if (s.length == 3) {
                                String ds3 = padTwoDigits(s[1]);
                                String ds4 = padTwoDigits(s[2]);
                                ds = s[0] + "-" + ds3 + "-" + ds4;
                            }

                            for (SpecialAttendanceDate sad : calendar2.SpecialHolidays) {
                                String d = sad.AttendanceDate;
                                if (ds.equals(d)) {
                                    rest = true;
                                    break;
                                }
                            }

                        }
                        // Checked after holidays, so a special workday overrides a holiday.
                        if (!CollectionUtils.isEmpty(attendancePoint.AttendanceCalendar.SpecialWorkdays)) {
                            for (SpecialAttendanceDate sad : attendancePoint.AttendanceCalendar.SpecialWorkdays) {
                                if (ds.equals(sad.AttendanceDate)) {
                                    rest = false;
                                    break;
                                }
                            }
                        }
                    }
                    // 不是休息日
                    if (!rest) {
                        // On a working day every active punch is marked isNull. A missing punch
                        // becomes a placeholder carrying the period's work times. Inserting at the
                        // front reverses the order.
                        item.CheckInRecord = markAbsent(item.CheckInRecord, attendancePoint.BeginTime,
                                attendancePoint.EndTime);
                        item.CheckOutRecord = markAbsent(item.CheckOutRecord, attendancePoint.BeginTime,
                                attendancePoint.EndTime);
                        if (attendancePoint.NumberOfPeriods >= 2) {
                            item.SecondInRecord = markAbsent(item.SecondInRecord, attendancePoint.BeginTime2,
                                    attendancePoint.EndTime2);
                            item.SecondOutRecord = markAbsent(item.SecondOutRecord, attendancePoint.BeginTime2,
                                    attendancePoint.EndTime2);
                        } else {
                            // The second-period slots are nulled only when NumberOfPeriods is
                            // exactly 1.
                            if (attendancePoint.NumberOfPeriods == 1) {
                                item.SecondInRecord = null;
                                item.SecondOutRecord = null;
                            }
                        }
                        if (attendancePoint.NumberOfPeriods == 3) {
                            item.ThirdInRecord = markAbsent(item.ThirdInRecord, attendancePoint.BeginTime3,
                                    attendancePoint.EndTime3);
                            item.ThirdOutRecord = markAbsent(item.ThirdOutRecord, attendancePoint.BeginTime3,
                                    attendancePoint.EndTime3);
                        } else {
                            // The third-period slots are nulled for two periods or fewer.
                            if (attendancePoint.NumberOfPeriods <= 2) {
                                item.ThirdInRecord = null;
                                item.ThirdOutRecord = null;
                            }
                        }
                        // Records on working days are kept and inserted at the front, so their
                        // order is reversed.
                        if (CollectionUtils.isEmpty(list)) {
                            list.add(item);
                        } else {
                            list.add(0, item);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads on becoming visible only when the application flag asks for it. The flag is
        // cleared first, so one request triggers one reload.
        if (!hidden && app.needRefreshRecords()) {
            app.setNeedRefreshRecords(false);
            recordList.setRefreshing();
            loadMonthRecords(dateButton.getText().toString());
        }
    }

    /**
     * Loads the business trips for the given month and, on success, replaces the list with a new
     * trip adapter. The filter is left unchanged, so the tab handler must set it to Other.
     */
    public void loadBusinessTrips(String date) {
        GetBusinessTripByEmployeeIDAndDateIn input = new GetBusinessTripByEmployeeIDAndDateIn();
        input.Date = date;
        input.EmployeeID = employee.ID;
        recordList.setRefreshing();
        CheckInApplication app = CheckInApplication.getInstance();
        // Cancels requests queued under this endpoint name before the new request goes out.
        app.getRequestQueue().cancelAll("GetBusinessTripRecordByEmployeeIDAndDate");
        Type type = new TypeToken<BaseObjRV<List<BusinessTripRecordCommon>>>() {
        }.getType();
        ApiClient.getInstance().request("GetBusinessTripRecordByEmployeeIDAndDate", input,
                new ResponseCallback<BaseObjRV<List<BusinessTripRecordCommon>>>(type) {

                    @Override
                    public void onSuccess(BaseObjRV<List<BusinessTripRecordCommon>> rv) {
                        if (rv.Result.equals("ok")) {
                            // A fresh adapter is made on every success, and its view type lets
                            // onRefresh reload trips later.
                            otherAdapter = new RecordAdapter(getActivity(), RecordAdapter.TYPE_BUSINESS_TRIP);
                            recordList.setAdapter(otherAdapter);
                            otherAdapter.setData(rv.Obj);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only the pull animation stops here. The loading indicator is hidden only
                        // by the month callback.
                        recordList.stopRefresh();
                    }
                });
    }

    /**
     * Loads the leave records for the month and installs a new leave adapter on success. The steps
     * are the same as for business trips.
     */
    public void loadLeaveRecords(String date) {
        GetVacationsByEmployeeIDAndDateIn input = new GetVacationsByEmployeeIDAndDateIn();
        input.Date = date;
        input.EmployeeID = employee.ID;
        recordList.setRefreshing();
        CheckInApplication app = CheckInApplication.getInstance();
        app.getRequestQueue().cancelAll("GetLeaveRecordByEmployeeIDAndDate");
        Type type = new TypeToken<BaseObjRV<List<LeaveRecordCommon>>>() {
        }.getType();
        ApiClient.getInstance().request("GetLeaveRecordByEmployeeIDAndDate", input,
                new ResponseCallback<BaseObjRV<List<LeaveRecordCommon>>>(type) {

                    @Override
                    public void onSuccess(BaseObjRV<List<LeaveRecordCommon>> rv) {
                        if (rv.Result.equals("ok")) {
                            otherAdapter = new RecordAdapter(getActivity(), RecordAdapter.TYPE_LEAVE);
                            recordList.setAdapter(otherAdapter);
                            // The cast relies on the list Gson deserializes for a List being an
                            // ArrayList, which is Gson's default.
                            otherAdapter.refresh((ArrayList<LeaveRecordCommon>) rv.Obj);

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        recordList.stopRefresh();
                    }
                });
    }

    /**
     * Holds the views of one summary tab. Selection is stored in the container's enabled flag, not
     * in this class.
     */
    class StateTab {
        LinearLayout container;
        TextView labelView;
        TextView countView;

        /**
         * Highlighted tabs use the select_bg drawable with white text. Otherwise the white2
         * background, a brown count and a gray label are restored.
         */
        public void setHighlighted(boolean highliht) {
            if (highliht) {
                container.setBackgroundResource(R.drawable.select_bg);
                countView.setTextColor(Color.WHITE);
                labelView.setTextColor(Color.WHITE);
            } else {
                container.setBackgroundResource(R.color.white2);
                countView.setTextColor(getResources().getColor(R.color.brown));
                labelView.setTextColor(getResources().getColor(R.color.gray2));
            }
        }
    }

    /**
     * A one-character part gets a leading zero, so "7" becomes "07". Null and longer strings come
     * back unchanged.
     */
    private String padTwoDigits(String oldP) {
        String newP = oldP;
        if (newP != null && newP.length() == 1) {
            newP = "0" + oldP;
        }
        return newP;
    }

    /**
     * Takes a Calendar DAY_OF_WEEK value, from 1 for Sunday to 7 for Saturday, and returns its
     * Chinese weekday name. Any value outside that range gives Monday.
     */
    private String weekdayFromCalendarDay(int i) {
        String s;
        switch (i - 1) {
            case 0:
                s = "星期日";
                break;
            case 1:
            default:
                s = "星期一";
                break;
            case 2:
                s = "星期二";
                break;
            case 3:
                s = "星期三";
                break;
            case 4:
                s = "星期四";
                break;
            case 5:
                s = "星期五";
                break;
            case 6:
                s = "星期六";
                break;
        }
        return s;
    }

    /**
     * Takes a WorkDay number where 1 to 6 are Monday to Saturday and 7 is Sunday. Any other number
     * gives Monday, and text that is not a number makes parseInt throw NumberFormatException.
     */
    private String weekdayFromIndex(String d) {
        String ds2;

        switch (Integer.parseInt(d)) {
            case 2:
                ds2 = "星期二";
                break;
            case 3:
                ds2 = "星期三";
                break;
            case 4:
                ds2 = "星期四";
                break;
            case 5:
                ds2 = "星期五";
                break;
            case 6:
                ds2 = "星期六";
                break;
            case 7:
                ds2 = "星期日";
                break;
            default:
                ds2 = "星期一";
        }
        return ds2;
    }

    /**
     * Requests the whole month for the current filter and delivers it through the shared
     * recordCallback. The date argument is used only for the request, because filterRecords
     * rereads the button text.
     */
    private void loadMonthRecords(String date) {
        OneMonthAttendanceRecordsInputValue input = new OneMonthAttendanceRecordsInputValue();
        input.setEmployeeID(employee.getID());
        input.setDate(date);
        // The server also receives the filter value, and filterRecords then narrows or reshapes
        // the records client-side.
        input.FilterAttendanceRecordState = filterState.getValue();
        recordList.setRefreshing();
        CheckInApplication app = CheckInApplication.getInstance();
        app.getRequestQueue().cancelAll("GetOneMonthAttendanceRecordsByDate_3_8");
        ApiClient.getInstance().request("GetOneMonthAttendanceRecordsByDate_3_8", input, recordCallback);
    }

    /**
     * Swaps in a button from outside this fragment. Every later date read and the date picker then
     * use this button's text and clicks.
     */
    public void bindDateButton(Button dateButton) {
        this.dateButton = dateButton;
        this.dateButton.setVisibility(View.VISIBLE);
        this.dateButton.setOnClickListener(dateClickListener);
    }

    /**
     * Marks the given record isNull and returns it. Null becomes a placeholder carrying the work
     * times.
     */
    private AttendanceRecord markAbsent(AttendanceRecord record, String workBeginTime, String workEndTime) {
        // A missing punch becomes a new isNull record with the given work times. An existing
        // record keeps its own work times.
        if (record == null) {
            return applyWorkTimes(null, workBeginTime, workEndTime);
        }
        record.isNull = true;
        return record;
    }

    /**
     * Returns the same instance it was given, with its work begin and end times overwritten. Only
     * a null input becomes a new isNull record.
     */
    private AttendanceRecord applyWorkTimes(AttendanceRecord attendanceRecord, String workBeginTime, String workEndTime) {
        AttendanceRecord cRecord = attendanceRecord;
        if (cRecord == null) {
            cRecord = new AttendanceRecord();
            cRecord.isNull = true;
        }
        cRecord.WorkBeginTime = workBeginTime;
        cRecord.WorkEndTime = workEndTime;
        return cRecord;
    }

}
