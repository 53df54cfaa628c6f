/*
 * Edits an existing schedule passed in through the intent and mirrors it into the device calendar.
 * fillForm fills the form from that schedule. A date picker followed by a time picker builds a
 * "yyyy-MM-dd HH:mm" string, and a single-choice dialog sets a reminder lead of 0, 10, 30 or 60
 * minutes. Submitting first needs the WRITE_CALENDAR permission. saveSchedule then validates the
 * form, works out RemindDate and posts "UpdateSchedule". On an "ok" reply it returns the schedule
 * as the activity result and either writes a calendar event with a reminder or deletes the
 * schedule's calendar. These steps share timeMillis, remindType, dateTime and calendar as fields.
 */
package com.ixlevel.checkin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ArrayDataAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.CustomDatePickerDialog;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.Schedule;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@PageTitle(value = "修改日程页")
public class UpdataScheduleActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitButton;
    private TextView dateText;
    private TextView remindText;
    private EditText titleEdit;
    private EditText remarkEdit;
    private RxPermissions permissions;

    /**
     * The four reminder leads in order: none, 10, 30 and 60 minutes. saveSchedule, the success
     * callback and syncCalendarEvent each turn them into minutes or milliseconds.
     */
    public enum Remind_Type {
        remind_no, remind_min, remind, remind_max
    }

    /**
     * 是否保存
     */
    private boolean saved;
    /**
     * Set once the time picker delivers a time; if that picker closes while this is still false,
     * the half-built date text is cleared.
     */
    private boolean timeSet;
    private Schedule schedule;
    private TextView statusText;
    private LinearLayout deleteButton;
    private CustomDatePickerDialog datePickerDialog;
    private SingleChoiceDialog remindDialog;
    /**
     * Starts as remind_no in onCreate, then fillForm and the reminder dialog update it.
     */
    private Remind_Type remindType;
    int textColor;
    /**
     * Content URIs for the calendar provider, chosen in onCreate by SDK level.
     */
    public String calendarsUri = "";
    public String eventsUri = "";
    public String remindersUri = "";
    /**
     * Replaced in onCreate by the "calendar" intent extra; it supplies the pickers' initial date
     * and time, and saveSchedule sets it to the chosen event time.
     */
    Calendar calendar = Calendar.getInstance();
    private String dateTime = "";
    /**
     * Event time in epoch milliseconds, parsed from the date text; saveSchedule treats a value of
     * zero or less as no valid date.
     */
    private long timeMillis = 0L;
    private ArrayList<CustomValue> remindOptions;
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule);
        remindType = Remind_Type.remind_no;
        remindOptions = new ArrayList<>();
        // This one pattern parses ScheduleDate and formats CreateDate and RemindDate, so all three
        // share the 16-character "yyyy-MM-dd HH:mm" shape.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        permissions = new RxPermissions(this);
        // SDK level 8 is the boundary between the two calendar provider authorities used below.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        if (sdkVersion >= 8) {
            calendarsUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";
        } else {
            calendarsUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }
        calendar = (Calendar) getIntent().getSerializableExtra("calendar");
        titleEdit = (EditText) findViewById(R.id.title_edit);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        dateText = (TextView) findViewById(R.id.date_text);
        remindText = (TextView) findViewById(R.id.remind_text);
        submitButton = (TextView) findViewById(R.id.submit_button);
        statusText = (TextView) findViewById(R.id.status_text);
        // The create-schedule layout is reused, so the submit label is changed to the update text.
        submitButton.setText(R.string.schedule_update);
        dateText.setOnClickListener(this);
        remindText.setOnClickListener(this);
        remarkEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // This only builds the date dialog; it is shown when the date text is tapped.
        showDatePicker();
        Schedule scheduleToShow = (Schedule) getIntent().getSerializableExtra(CreateScheduleActivity.SCHEDULE_EXTRA_KEY);
        // Kept so saveSchedule updates this same object, including its ID, instead of making a new
        // one.
        schedule = scheduleToShow;
        fillForm(scheduleToShow);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private boolean isBlank(String text) {
        return text == null || text.equals("");
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void createCalendarAccount(String accountName) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, "qdt_android");

        value.put(Calendars.ACCOUNT_NAME, accountName);
        value.put(Calendars.ACCOUNT_TYPE, "com.android.exchange");

        value.put(Calendars.CALENDAR_DISPLAY_NAME, "mytt");

        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, -9206951);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, 700);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, "calendar-owner@mail.example");
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.android.exchange").build();

        getContentResolver().insert(calendarUri, value);
    }

    private void fillForm(Schedule schedule) {
        // With no schedule in the intent the form stays empty and the delete button keeps its
        // layout state.
        if (schedule == null)
            return;
        deleteButton = (LinearLayout) findViewById(R.id.delete_button);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        textColor = Color.parseColor("#333333");
        dateText.setText(schedule.ScheduleDate);
        remindText.setText(schedule.RemindMinutes);
        remarkEdit.setText(schedule.Remark);
        titleEdit.setText(schedule.Name);
        dateText.setTextColor(textColor);
        remindText.setTextColor(textColor);
        remarkEdit.setTextColor(textColor);
        titleEdit.setTextColor(textColor);
        statusText.setText(R.string.schedule_status_doing);
        // Parsing here sets timeMillis from the stored date; a parse failure leaves the previous
        // value in place.
        try {
            Date date = dateFormat.parse(schedule.ScheduleDate);
            timeMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The stored reminder is display text, so it is matched against the localized option
        // strings. Any other text falls back to no reminder and resets the label.
        if (schedule.RemindMinutes.equals(getString(R.string.schedule_remind_min))) {
            remindType = Remind_Type.remind_min;
        } else if (schedule.RemindMinutes.equals(getString(R.string.schedule_remind))) {
            remindType = Remind_Type.remind;
        } else if (schedule.RemindMinutes.equals(getString(R.string.schedule_remind_max))) {
            remindType = Remind_Type.remind_max;
        } else {
            remindType = Remind_Type.remind_no;
            remindText.setText(R.string.schedule_remind_no);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_text:
                datePickerDialog.show();
                break;
            case R.id.remind_text:
                showRemindDialog();
                break;
            case R.id.submit_button:
                // With the permission already held, the button is disabled and greyed so a second
                // tap cannot post twice. Otherwise the permission is requested and the same save
                // runs on grant. A denial that may no longer show a rationale only gets a toast.
                if (permissions.isGranted(Manifest.permission.WRITE_CALENDAR)) {
                    // 用户已经同意该权限
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(Color.LTGRAY);
                    saveSchedule();
                } else {
                    permissions.requestEach(Manifest.permission.WRITE_CALENDAR).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                // 用户已经同意该权限
                                submitButton.setEnabled(false);
                                submitButton.setTextColor(Color.LTGRAY);
                                saveSchedule();
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.show("请打开权限");
                            }
                        }
                    });
                }

                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    private void showDatePicker() {
        datePickerDialog = new CustomDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at zero, so one is added and month and day are padded to
                // two digits; month 2, day 5 becomes "03" and "05".
                String monthStr = month + 1 < 10 ? "0" + (month + 1) : (month + 1) + "";
                String dateStr = day < 10 ? "0" + day : day + "";
                dateTime = year + "-" + monthStr + "-" + dateStr;
                dateText.setText(dateTime);
                timeSet = false;
                // The time picker opens right after a date is chosen, in 24-hour mode, starting
                // from the hour and minute in calendar.
                TimePickerDialog timePickerDialog = new TimePickerDialog(UpdataScheduleActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                String hourStr = hour < 10 ? "0" + hour : hour + "";
                                String minuteStr = minute < 10 ? "0" + minute : minute + "";
                                // Appends " HH:mm", padded like the date, so dateTime ends in a
                                // form such as " 09:05".
                                dateTime += " " + hourStr + ":" + minuteStr;
                                timeSet = true;
                                // 设置显示的时间：
                                dateTime = dateTime.substring(0, 16);
                                System.out.println("---------dateTimeStr----------" + dateTime);
                                try {
                                    // timeMillis is updated from the full date-and-time string; a
                                    // parse failure is shown as a toast and keeps the old value.
                                    Date date = dateFormat.parse(dateTime);
                                    timeMillis = date.getTime();
                                } catch (ParseException e) {
                                    ToastUtils.show(e.getMessage());
                                }
                                System.out.println(timeMillis + "---------dateTimeStr-----22222-----" + dateTime);
                                dateText.setText(dateTime);
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                // Dismissing the time picker without a time clears the date text, so saveSchedule
                // later rejects the blank date. timeSet is reset for the next pick.
                timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!timeSet) {
                            dateText.setText("");
                        }
                        timeSet = false;
                    }
                });
                timePickerDialog.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showRemindDialog() {
        // The options are built on first use only. Each ID is the lead in minutes, and the dismiss
        // listener maps the checked ID back to remindType and its label.
        if (remindDialog == null) {
            CustomValue value = new CustomValue();
            value.ID = 0;
            value.Name = getString(R.string.schedule_remind_no);
            remindOptions.add(value);
            value = new CustomValue();
            value.ID = 10;
            value.Name = getString(R.string.schedule_remind_min);
            remindOptions.add(value);
            value = new CustomValue();
            value.ID = 30;
            value.Name = getString(R.string.schedule_remind);
            remindOptions.add(value);
            value = new CustomValue();
            value.ID = 60;
            value.Name = getString(R.string.schedule_remind_max);
            remindOptions.add(value);
            ArrayDataAdapter<CustomValue> adapter = new ArrayDataAdapter<>(remindOptions);
            remindDialog = new SingleChoiceDialog(this);
            remindDialog.setTitle("选择提醒时间").setAdapter(adapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            CustomValue value = (CustomValue) remindDialog.getCheckedItem();
                            int ID = value.ID;
                            switch (ID) {
                                case 0:
                                    remindType = Remind_Type.remind_no;
                                    remindText.setText(R.string.schedule_remind_no);
                                    break;
                                case 10:
                                    remindType = Remind_Type.remind_min;
                                    remindText.setText(R.string.schedule_remind_min);
                                    break;
                                case 30:
                                    remindType = Remind_Type.remind;
                                    remindText.setText(R.string.schedule_remind);
                                    break;
                                case 60:
                                    remindType = Remind_Type.remind_max;
                                    remindText.setText(R.string.schedule_remind_max);
                                    break;
                            }
                        }
                    });
        }
        remindDialog.show();
    }

    public void saveSchedule() {
        // Form values are trimmed before the checks below.
        String title = titleEdit.getText().toString().trim();
        String date = dateText.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String remindMinutes = remindText.getText().toString().trim();
        // 验证输入
        if (isBlank(title)) {
            ToastUtils.show(R.string.schedule_tip_name);
            return;
        }
        // The date text is parsed again so a date typed in earlier or kept from fillForm sets
        // timeMillis. A parse failure keeps the earlier value, and a blank date is caught by the
        // check below.
        try {
            Date dateTime = dateFormat.parse(date);
            timeMillis = dateTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (isBlank(date) || timeMillis <= 0) {
            ToastUtils.show(R.string.schedule_tip_date);
            return;
        }
        BaseObjIN inWork = new BaseObjIN<>();
        // Updates the schedule from the intent when there is one, otherwise a new one.
        if (schedule == null) {
            schedule = new Schedule();
        }
        schedule.Name = title;
        schedule.CompanyID = PreferenceUtils.getCompanyId();
        schedule.CreatorID = PreferenceUtils.getEmployeeId();
        schedule.ExpandID = 0;
        schedule.ExpandType = 0;
        schedule.ScheduleDate = date;
        schedule.RemindMinutes = remindMinutes;
        System.out.println("-----------------date==null---" + (dateFormat == null));
        // CreateDate is reset to the current time on every save.
        schedule.CreateDate = dateFormat.format(new Date(System.currentTimeMillis()));
        Date remindDate = new Date();
        remindDate.setTime(timeMillis);
        // calendar moves to the event time, so the pickers start there if they are opened again.
        calendar.setTime(remindDate);
        schedule.Remark = remark;
        // 提醒时间，根据设置计算得出
        switch (remindType) {
            case remind_no:
                schedule.RemindDate = date;
                break;
            case remind_min:
                remindDate.setTime(timeMillis - 10 * 60 * 1000);
                schedule.RemindDate = dateFormat.format(remindDate);
                break;
            case remind:
                remindDate.setTime(timeMillis - 30 * 60 * 1000);
                schedule.RemindDate = dateFormat.format(remindDate);
                break;
            case remind_max:
                remindDate.setTime(timeMillis - 1 * 60 * 60 * 1000);
                schedule.RemindDate = dateFormat.format(remindDate);
                break;
        }
        // 接口返回类型
        Type type = new TypeToken<BaseObjRV<Schedule>>() {
        }.getType();
        inWork.Obj = schedule;
        ApiClient.getInstance().postManagement("UpdateSchedule", inWork, new ResponseCallback<BaseObjRV<Schedule>>(type) {

            @Override
            public void onSuccess(BaseObjRV<Schedule> object) {
                // Set on any reply, before Result is checked.
                saved = true;
                if (object.Result.equals("ok")) {
                    ToastUtils.show("日程修改成功！");
                    Intent data = new Intent();
                    data.putExtra(CreateScheduleActivity.SCHEDULE_EXTRA_KEY, schedule);
                    setResult(Activity.RESULT_OK, data);
                    // Despite its name, this holds the lead in milliseconds; the 30-minute option
                    // gives 1,800,000.
                    long minutes = 0;
                    switch (remindType) {
                        case remind_no:
                            break;
                        case remind_min:
                            minutes = 10 * 60 * 1000;
                            break;
                        case remind:
                            minutes = 30 * 60 * 1000;
                            break;
                        case remind_max:
                            minutes = 1 * 60 * 60 * 1000;
                            break;
                    }
                    // A calendar event is written only when the event is further away than the
                    // lead. For example, an event 20 minutes away with the 30-minute option takes
                    // the else branch, which deletes the calendar whose account_name is the
                    // schedule ID.
                    if (timeMillis - System.currentTimeMillis() > minutes) {
                        syncCalendarEvent(object, false);
                    } else {
                        getContentResolver().delete(Uri.parse(calendarsUri), "account_name=" + schedule.ID + "", null);
                    }

                    finish();
                } else {
                    // A reply other than "ok" enables the button again so the user can retry.
                    submitButton.setEnabled(true);
                    ToastUtils.show("网络异常，日程创建失败");
                }
            }
        });
    }

    private void syncCalendarEvent(BaseObjRV<Schedule> scheduleToShow, boolean again) {
        // The schedule's old calendar is removed before a new one named after the returned
        // schedule ID is created, and that calendar's _id is then looked up by account name. When
        // no row is found, the schedule ID itself becomes the calendar id.
        getContentResolver().delete(Uri.parse(calendarsUri), "account_name=" + schedule.ID + "", null);
        createCalendarAccount(scheduleToShow.Obj.ID + "");
        ContentResolver contentResolver = getContentResolver();
        Cursor userCursor = contentResolver.query(Uri.parse(calendarsUri), null, "Calendars.ACCOUNT_NAME=?",
                new String[]{String.valueOf(scheduleToShow.Obj.ID)}, null);
        System.out.println("-------userCursor.getCount()-----*" + userCursor.getCount());
        String calId = "";
        if (userCursor.moveToNext()) {
            System.out.println("--------moveToNext--------");
            calId = userCursor.getString(userCursor.getColumnIndex("_id"));
        }
        if (calId == null || calId.equals("")) {
            calId = scheduleToShow.Obj.ID + "";
            System.out.println("--------finish------null--");
        }
        // The event starts and ends at timeMillis, has its alarm flag set, and uses the device's
        // current time zone.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(Events.TITLE, scheduleToShow.Obj.Name);
        contentvalues.put(Events.DESCRIPTION, scheduleToShow.Obj.Remark);
        contentvalues.put(Events.CALENDAR_ID, calId);
        contentvalues.put(Events.DTSTART, timeMillis);
        contentvalues.put(Events.DTEND, timeMillis);
        contentvalues.put(Events.HAS_ALARM, 1);
        contentvalues.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());
        try {
            Uri newEvent = getContentResolver().insert(Uri.parse(eventsUri), contentvalues);
            // The provider returns the new event's URI, whose last path segment is the event ID
            // the reminder row needs.
            long id = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Reminder minutes match the chosen lead: 0, 10, 30 or 60.
            switch (remindType) {
                case remind_no:
                    values.put(CalendarContract.Reminders.MINUTES, 0);
                    break;
                case remind_min:
                    values.put(CalendarContract.Reminders.MINUTES, 10);
                    break;
                case remind:
                    values.put(CalendarContract.Reminders.MINUTES, 30);
                    break;
                case remind_max:
                    values.put(CalendarContract.Reminders.MINUTES, 60);
                    break;
                default:
                    break;
            }
            getContentResolver().insert(Uri.parse(remindersUri), values);
        } catch (Exception e) {
            System.out.println("------catch-------" + e.getMessage());
            // Any failure while inserting the event or reminder retries the whole sync once with
            // again set; a second failure is only printed.
            if (!again) {
                syncCalendarEvent(scheduleToShow, true);
            }
        }

    }
}
