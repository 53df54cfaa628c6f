/*
 * Shows today's attendance periods for the signed-in employee, with the current date and weekday,
 * and lets the user open a record or create a missing one. initData shows the spinner and fires a
 * top refresh, which calls loadTodayRecords. That method sends the employee id and today's date to
 * the server and, on an "ok" result, passes the parsed value to showRecords. showRecords stores
 * the attendance point, reschedules the reminders and shows one of three panels: the period list,
 * the non-work-day panel or the no-point panel. Coming back from the create screen with RESULT_OK
 * (request code 1) reloads the list.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.attendance.AttendanceDetailActivity;
import com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity;
import com.ixlevel.checkin.adapter.attendance.AttendancePeriodAdapter;
import com.ixlevel.checkin.manager.AttendanceReminderManager;
import com.ixlevel.checkin.helper.AttendanceConverter;
import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.fragment.attendance.RemindAttendanceFragment;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.vo.in.AttendanceCheckRecordsReturnValue;
import com.ixlevel.checkin.vo.out.AttendanceCheckRecordInputValue;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 考勤当天记录列表
 */
public class AttendanceTodayListFragment extends BaseFragment2 {

    private TextView dateText;
    private TextView weekText;

    private SwipyRefreshLayout refreshLayout;
    private ApiClient apiClient = ApiClient.getInstance();
    private RelativeLayout noPointLayout;
    private RelativeLayout nonWorkDayLayout;
    private LinearListView listView;
    private AttendancePeriodAdapter recordAdapter;

    /**
     * Only the btn_synchronized id is handled, and it opens the reminder settings fragment; clicks
     * from any other view fall through and do nothing.
     */
    private View.OnClickListener remindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_synchronized:
                    startFragment(RemindAttendanceFragment.class);
                    break;
            }
        }
    };
    private AttendancePeriodAdapter.OnRecordClickListener recordClickListener = new AttendancePeriodAdapter.OnRecordClickListener() {
        @Override
        public void onRecordClick(AttendanceRecord record, int position, boolean isWork) {
            // A null record means the period has no check yet, so the create screen is started for
            // a result with request code 1, which onActivityResult uses to reload. An existing
            // record opens the detail screen by its ID without expecting a result, so returning
            // from it does not reload.
            if (record == null) {
                Intent intent = new Intent(getActivity(), CreateAttendanceActivity.class);
                intent.putExtra("EXTRA_IS_CHECK_IN", isWork);
                intent.putExtra("EXTRA_POSITION", position);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(getActivity(), AttendanceDetailActivity.class);
                intent.putExtra("EXTRA_IS_CHECK_IN", isWork);
                intent.putExtra("EXTRA_POSITION", position);
                intent.putExtra("EXTRA_ATTENDANCE_RECORD_ID", record.ID);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void initViews() {
        this.refreshLayout = (SwipyRefreshLayout) findView(R.id_alias.attendance_today_refresh_b);
        // Pulling is limited to the top, which is the only direction refreshListener acts on.
        this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
        this.noPointLayout = (RelativeLayout) findView(R.id.layout_no_point);
        this.nonWorkDayLayout = (RelativeLayout) findView(R.id.layout_non_work_day);
        this.listView = (LinearListView) findView(R.id_alias.attendance_today_periods_b);
        this.weekText = (TextView) findView(R.id.tv_work_week);
        this.dateText = (TextView) findView(R.id.tv_work_date);
        this.recordAdapter = new AttendancePeriodAdapter(getActivity());
        this.listView.setAdapter(this.recordAdapter);

        this.recordAdapter.setOnRecordClickListener(this.recordClickListener);
        findView(R.id.btn_synchronized).setOnClickListener(this.remindClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attendance_today_list;
    }

    @Override
    protected void initData() {
        // The spinner is switched on by hand because calling the listener directly is not a user
        // pull; onFinish of the request switches it off again.
        this.refreshLayout.setRefreshing(true);
        this.refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * This field initializer runs when the fragment is constructed, so the listener already exists
     * when initViews registers it and when initData invokes it.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadTodayRecords();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes do not reload the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            refreshAfterResult(data);
        }
    }

    @Override
    public void onResume() {
        // The date and weekday are recomputed on every resume, so the header stays current if the
        // fragment resumes on a later day; the records themselves are not reloaded here.
        super.onResume();
        String date = DateUtils.getDateText();
        String week = DateUtils.getWeekText();
        weekText.setText(week);
        dateText.setText(date);
    }

    private void loadTodayRecords() {
        AttendanceCheckRecordInputValue inputValue = new AttendanceCheckRecordInputValue();
        inputValue.setEmployeeID(PreferenceUtils.getEmployeeId());
        // Time.setToNow uses the device's default time zone, and "%Y-%m-%d" gives a zero-padded
        // year-month-day string, so "today" is the local calendar day.
        Time time = new Time();
        time.setToNow();
        inputValue.setDateTime(time.format("%Y-%m-%d"));

        apiClient.getAttendanceCheckRecords(inputValue, new ApiCallback() {
            @Override
            public void onFinish() {
                // The spinner is stopped in onFinish rather than in onSuccess, so the success
                // branches below do not need to stop it.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Object object) {
                // Three outcomes are possible: a null payload shows the generic error toast, a
                // result other than "ok" shows the result text itself as the toast, and a payload
                // that parses to null shows nothing.
                if (object != null) {
                    AttendanceCheckRecordsReturnValue returnValue =
                            JsonParser.fromJson(object.toString(), AttendanceCheckRecordsReturnValue.class);
                    if (returnValue != null) {
                        if ("ok".equals(returnValue.getResult())) {
                            showRecords(returnValue);
                        } else {
                            ToastUtils.show(returnValue.getResult());
                        }
                    }
                } else {
                    ToastUtils.showRes(R.string.get_data_error);
                }
            }
        });
    }

    private void refreshAfterResult(Intent intent) {
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    public void showRecords(AttendanceCheckRecordsReturnValue returnValue) {
        AttendancePoint attendancePoint = returnValue.AttendancePoint;
        // The attendance point is saved to preferences before the reminders are
        // rescheduled, so the reminder alarms use the new value.
        PreferenceUtils.put("AttendancePoint", attendancePoint);
        AttendanceReminderManager.getInstance().rescheduleAll();
        // With an attendance point, a work day fills the adapter with the converted periods and
        // shows the refresh layout, and a non-work day shows only the non-work-day panel. With no
        // point, both are hidden and the no-point panel is shown. A null point is still written to
        // preferences first.
        if (attendancePoint != null) {
            this.noPointLayout.setVisibility(View.GONE);
            if (returnValue.IsWorkDay) {
                recordAdapter.refresh(AttendanceConverter.convert(returnValue));
                // LinearListView is told explicitly to rebuild its rows after the adapter's data
                // has been replaced.
                listView.notifyDataSetChanged();
                refreshLayout.setVisibility(View.VISIBLE);
                nonWorkDayLayout.setVisibility(View.GONE);
            } else {
                nonWorkDayLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }

        } else {
            refreshLayout.setVisibility(View.GONE);
            nonWorkDayLayout.setVisibility(View.GONE);
            noPointLayout.setVisibility(View.VISIBLE);
        }
    }

}
