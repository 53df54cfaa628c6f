/*
 * Lets the user create, view and delete a schedule entry, keeping a server record and a device
 * calendar event in step. onCreate wires the views and calls fillSchedule, which either proposes a
 * default time one hour ahead or, for an existing schedule, locks the form into read-only mode,
 * first fetching details through loadSchedule when the date is missing. Date and time come from
 * chained date and time pickers, and the reminder from a single-choice dialog that sets
 * remindType. saveSchedule validates and posts the schedule, and on success syncToCalendar writes
 * a per-schedule calendar, event and reminder; deleteSchedule removes both the server record and
 * that calendar.
 */
package com.ixlevel.checkin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.provider.CalendarContract.Reminders;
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
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.CustomDatePickerDialog;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.Schedule;
import com.ixlevel.checkin.vo.out.BaseIdIN;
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

@PageTitle("新建日程页")
public class CreateScheduleActivity extends Activity implements View.OnClickListener {

    /**
     * Key for the Schedule extra in both directions: read from the starting intent in onCreate,
     * read from the edit screen's result, and used to return the created schedule to the caller.
     */
    public static String SCHEDULE_EXTRA_KEY = "CREATE_SCHEDULE";
    /**
     * Key under which deleteSchedule returns the removed schedule's ID to the caller.
     */
    public static String DELETE_ID_EXTRA_KEY = "DELETE_SCHEDULE_ID";

    private CustomDatePickerDialog datePickerDialog;
    private SingleChoiceDialog remindDialog;
    private EditText nameEdit, remarkEdit;
    private TextView dateText, remindText, submitText, actionText;
    private LinearLayout deleteLayout;
    /**
     * Requests WRITE_CALENDAR at runtime before the save and delete paths write to the calendar
     * provider.
     */
    private RxPermissions permissions;

    /**
     * Provider URIs for calendars, events and reminders; they stay empty until onCreate picks an
     * authority based on the SDK level, so they must not be used before onCreate runs.
     */
    public String calendarsUri = "";

    public String eventsUri = "";

    public String remindersUri = "";

    /**
     * Shared date cursor: it seeds the pickers' initial values, is moved one hour ahead for the
     * default time, is passed to the edit screen, and is reset to the chosen time by saveSchedule.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Date text built up by the pickers: the date picker writes "yyyy-MM-dd" and the time picker
     * appends " HH:mm".
     */
    private String dateTimeText = "";
    /**
     * Set by onTimeSet and read by the time picker's dismiss listener, which clears the date when
     * no time was chosen.
     */
    private boolean timeSelected;
    /**
     * True once fillSchedule has shown an existing schedule; it locks the form and turns the
     * title-bar action into opening the edit screen.
     */
    private boolean readOnly;
    /**
     * Chosen start time in epoch milliseconds, shared by the picker, saveSchedule, the sync
     * threshold check and the calendar event; 0 means no time has been parsed yet.
     */
    private long timeMillis = 0;
    private Remind_Type remindType = Remind_Type.remind_min;
    /**
     * Parses and formats every date string here; the pattern is exactly 16 characters long, which
     * the substring(0, 16) calls depend on.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    int textColor;
    /**
     * Set after a successful create so that a second tap on the title-bar action cannot post a
     * duplicate schedule.
     */
    private boolean created;
    private Schedule schedule;
    /**
     * Reminder choices, filled once on first use; each ID is the reminder offset in minutes.
     */
    private ArrayList<CustomValue> remindOptions = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Result of the edit screen started with this same request code in onClick; the
            // updated schedule replaces the current one and is shown again.
            if (requestCode == 4416) {
                schedule = (Schedule) data.getSerializableExtra(SCHEDULE_EXTRA_KEY);
                fillSchedule(schedule);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_schedule_datetime:
                datePickerDialog.show();
                break;
            case R.id.tv_schedule_remind:
                showRemindDialog();
                break;
            case R.id.tv_schedule_title_bartext:
                // In read-only mode the action opens the edit screen rather than saving, passing
                // the current calendar and schedule.
                if (readOnly) {
                    Intent intent = new Intent(this, UpdataScheduleActivity.class);
                    intent.putExtra("calendar", calendar);
                    intent.putExtra(SCHEDULE_EXTRA_KEY, schedule);
                    startActivityForResult(intent, 4416);
                } else if (!created) {
                    if (permissions.isGranted(Manifest.permission.WRITE_CALENDAR)) {
                        saveSchedule();
                    } else {
                        permissions.requestEach(Manifest.permission.WRITE_CALENDAR).subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    saveSchedule();
                                } else if (!permission.shouldShowRequestPermissionRationale) {
                                    ToastUtils.show("请打开权限");
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.ll_delete_click:
                // Deletion is confirmed first and, like saving, needs WRITE_CALENDAR, because
                // deleteSchedule also removes the schedule's device calendar.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_tip_title)
                        .setMessage(R.string.dialog_delete_msg)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (permissions.isGranted(Manifest.permission.WRITE_CALENDAR)) {
                                            deleteSchedule();
                                        } else {
                                            permissions.requestEach(Manifest.permission.WRITE_CALENDAR).subscribe(new Consumer<Permission>() {
                                                @Override
                                                public void accept(Permission permission) {
                                                    if (permission.granted) {
                                                        deleteSchedule();
                                                    } else if (!permission.shouldShowRequestPermissionRationale) {
                                                        ToastUtils.show("请打开权限");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null).show();
                break;
            case R.id.tv_back_title:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_create);
        permissions = new RxPermissions(this);
        created = false;
        int sysVersion = Integer.parseInt(Build.VERSION.SDK);
        // SDK level 8 and up use the com.android.calendar authority; anything lower gets the bare
        // calendar authority.
        if (sysVersion >= 8) {
            calendarsUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";
        } else { // older systems use the legacy calendar provider authority
            calendarsUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }

        // An optional Calendar extra overrides the current time as the starting point for the
        // pickers and the default time.
        Calendar calendarExtra = (Calendar) getIntent().getSerializableExtra("calendar");
        if (calendarExtra != null) {
            calendar = calendarExtra;
        }
        nameEdit = (EditText) findViewById(R.id.et_schedule_title);
        remarkEdit = (EditText) findViewById(R.id.et_schedule_remark);
        dateText = (TextView) findViewById(R.id.tv_schedule_datetime);
        remindText = (TextView) findViewById(R.id.tv_schedule_remind);
        submitText = (TextView) findViewById(R.id.tv_schedule_title_bartext);
        actionText = (TextView) findViewById(R.id.tv_submitbar_text);
        dateText.setOnClickListener(this);
        remindText.setOnClickListener(this);
        remarkEdit.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // The date picker must be built before fillSchedule runs, since it reads the calendar
        // before fillSchedule can move it one hour ahead.
        initDatePicker();

        // A null extra means create mode; a non-null one shows that schedule, or loads it first.
        schedule = (Schedule) getIntent().getSerializableExtra(SCHEDULE_EXTRA_KEY);
        fillSchedule(schedule);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDatePicker() {
        datePickerDialog = new CustomDatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months run from 0, so one is added before padding; for
                        // example month 2, day 5 becomes "-03-05".
                        monthOfYear += 1;
                        dateTimeText = "" + year + "-"
                                + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-"
                                + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

                        dateText.setText(dateTimeText);
                        // Reset before the time picker opens so that its dismiss listener can tell
                        // whether a time was actually chosen.
                        timeSelected = false;
                        TimePickerDialog timePickerDialog = new TimePickerDialog(
                                CreateScheduleActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(
                                            TimePicker timePicker,
                                            int hourOfDay, int minute) {

                                        dateTimeText += " "
                                                + (hourOfDay < 10 ? ("0" + hourOfDay)
                                                : hourOfDay)
                                                + ":"
                                                + (minute < 10 ? ("0" + minute)
                                                : minute);
                                        timeSelected = true;
                                        // Trims the text to the 16 characters of "yyyy-MM-dd
                                        // HH:mm" so it parses with dateFormat.
                                        dateTimeText = dateTimeText.substring(0, 16);
                                        try {
                                            Date date = dateFormat.parse(dateTimeText);
                                            timeMillis = date.getTime();
                                        } catch (ParseException e) {
                                            // On a parse failure timeMillis keeps its earlier
                                            // value, while the displayed text still updates.
                                            ToastUtils.show(e.getMessage());
                                        }
                                        dateText.setText(dateTimeText);
                                    }
                                }, calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE), true);
                        timePickerDialog
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {

                                        // This relies on onTimeSet running before the dismiss
                                        // listener: cancelling the time picker leaves timeSelected
                                        // false, so the half-filled date is cleared and
                                        // saveSchedule will reject the blank date.
                                        if (!timeSelected) {
                                            dateText.setText("");
                                        }
                                        // Reset so the next pick starts clean.
                                        timeSelected = false;
                                    }
                                });
                        timePickerDialog.show();

                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showRemindDialog() {
        // The options and dialog are built only once; building them again would add duplicate
        // entries to remindOptions.
        if (remindDialog == null) {
            CustomValue itemNoRemind = new CustomValue();
            itemNoRemind.ID = 0;
            itemNoRemind.Name = getString(R.string.remind_no);
            remindOptions.add(itemNoRemind);

            CustomValue itemMin = new CustomValue();
            itemMin.ID = 10;
            itemMin.Name = getString(R.string.remind_min);
            remindOptions.add(itemMin);

            CustomValue item30 = new CustomValue();
            item30.ID = 30;
            item30.Name = getString(R.string.remind_half);
            remindOptions.add(item30);

            CustomValue itemMax = new CustomValue();
            itemMax.ID = 60;
            itemMax.Name = getString(R.string.remind_max);
            remindOptions.add(itemMax);

            ArrayDataAdapter<CustomValue> adapter = new ArrayDataAdapter<>(remindOptions);

            remindDialog = new SingleChoiceDialog(this);
            remindDialog.setTitle("选择提醒时间")
                    .setAdapter(adapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The checked item's ID is the minute offset, and it is mapped to a
                            // Remind_Type. These four values must match the offsets used in
                            // saveSchedule and syncToCalendar.
                            int remindType = ((CustomValue) remindDialog.getCheckedItem()).ID;
                            switch (remindType) {
                                case 0:
                                    CreateScheduleActivity.this.remindType = Remind_Type.remind_no;
                                    remindText.setText(R.string.remind_no);
                                    break;
                                case 10:
                                    CreateScheduleActivity.this.remindType = Remind_Type.remind_min;
                                    remindText.setText(R.string.remind_min);
                                    break;
                                case 30:
                                    CreateScheduleActivity.this.remindType = Remind_Type.remind;
                                    remindText.setText(R.string.remind_half);
                                    break;
                                case 60:
                                    CreateScheduleActivity.this.remindType = Remind_Type.remind_max;
                                    remindText.setText(R.string.remind_max);
                                    break;
                            }
                        }
                    });
        }
        remindDialog.show();
    }

    public void saveSchedule() {

        String title = nameEdit.getText().toString().trim();

        // The date is read back from the displayed text, not from dateTimeText, so the default
        // time from fillSchedule (which never sets timeMillis) is parsed here too.
        String dateTimeText = dateText.getText().toString().trim();
        try {
            Date date = dateFormat.parse(dateTimeText);
            timeMillis = date.getTime();

        } catch (ParseException e) {
            // If parsing fails, timeMillis keeps its earlier value; when it is still 0 the check
            // below rejects the save in edit mode.
            e.printStackTrace();
        }
        String remarkText = remarkEdit.getText().toString().trim();
        String remind = remindText.getText().toString().trim();

        if (isBlank(title)) {
            ToastUtils.show(R.string.validate_schedule_title);
            return;
        }

        // The AND binds before the OR, so a blank date always fails, while a non-positive time
        // fails only when the form is not read-only.
        if (isBlank(dateTimeText) || timeMillis <= 0
                && !readOnly) {
            ToastUtils.show(R.string.validate_schedule_datetime);
            return;
        }

        BaseObjIN<Schedule> vo = new BaseObjIN<>();

        // An existing schedule object is reused, so its ID carries into the request; otherwise a
        // new one is created.
        if (schedule == null) {
            schedule = new Schedule();
        }

        schedule.Name = title;
        schedule.CompanyID = PreferenceUtils.getCompanyId();
        schedule.CreatorID = PreferenceUtils.getEmployeeId();
        schedule.ExpandID = 0;
        schedule.ExpandType = 0;
        schedule.ScheduleDate = dateTimeText;
        // Stores the reminder's display label, not a number; fillSchedule later compares it with
        // the same string resources to recover remindType.
        schedule.RemindMinutes = StringUtils.isEmpty(remind) ? "" : remind;

        schedule.CreateDate = dateFormat.format(new Date(System
                .currentTimeMillis()));
        Date remindSet = new Date();
        remindSet.setTime(timeMillis);
        // Moves the shared calendar to the chosen time, so a later visit to the edit screen starts
        // there.
        calendar.setTime(remindSet);
        schedule.Remark = remarkText;

        // RemindDate is the start time minus the reminder offset; for example, a 10:00 schedule
        // with remind_min gets a RemindDate of 09:50. With no reminder, it equals the schedule
        // date.
        switch (remindType) {
            case remind_no:
                schedule.RemindDate = dateTimeText;
                break;
            case remind_min:
                remindSet.setTime(timeMillis - 10 * 60 * 1000);
                schedule.RemindDate = dateFormat.format(remindSet);
                break;
            case remind:
                remindSet.setTime(timeMillis - 30 * 60 * 1000);
                schedule.RemindDate = dateFormat.format(remindSet);
                break;
            case remind_max:
                remindSet.setTime(timeMillis - 60 * 60 * 1000);
                schedule.RemindDate = dateFormat.format(remindSet);
                break;
        }

        Type type = new TypeToken<BaseObjRV<Schedule>>() {
        }.getType();

        vo.Obj = schedule;
        vo.EmployeeID = PreferenceUtils.getEmployeeId();

        // Disabled while the request is in flight to prevent double submission; both callbacks
        // enable it again.
        submitText.setEnabled(false);
        ApiClient.getInstance()
                .postManagement("CreateSchedule", vo, new ResponseCallback<BaseObjRV<Schedule>>(type) {

                    @Override
                    public void onFailulreResult(BaseObjRV<Schedule> rv) {
                        super.onFailulreResult(rv);
                        submitText.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(BaseObjRV<Schedule> rv) {
                        submitText.setEnabled(true);
                        // Marks the create as done even when the response carries no object, which
                        // blocks further saves from the title-bar action.
                        created = true;
                        if (rv.Obj != null) {
                            ToastUtils.show("日程创建成功！");
                            Intent data = new Intent();
                            data.putExtra(SCHEDULE_EXTRA_KEY, rv.Obj);
                            // This result code differs from the one deleteSchedule sets, and the
                            // created schedule travels under SCHEDULE_EXTRA_KEY.
                            setResult(18, data);
                            long min = 0;
                            // Offset in milliseconds matching the chosen reminder; it must agree
                            // with the offsets above.
                            switch (remindType) {
                                case remind_no:
                                    min = 0;
                                    break;
                                case remind_min:
                                    min = 10 * 60 * 1000;
                                    break;
                                case remind:
                                    min = 30 * 60 * 1000;
                                    break;
                                case remind_max:
                                    min = 60 * 60 * 1000;
                                    break;
                            }

                            // The calendar is written only when the reminder can still fire in the
                            // future; for example, an event 20 minutes away with a 30-minute
                            // reminder gives 20 < 30, so it is not synced.
                            if (timeMillis - System.currentTimeMillis() > min) {
                                syncToCalendar(rv, false);
                            }

                            // In read-only mode the form is locked again and the screen stays
                            // open; otherwise the activity closes after creating.
                            if (readOnly) {
                                dateText.setEnabled(false);
                                remindText.setEnabled(false);
                                remarkEdit.setEnabled(false);
                                nameEdit.setEnabled(false);

                                dateText.setTextColor(textColor);
                                remindText.setTextColor(textColor);
                                remarkEdit.setTextColor(textColor);
                                nameEdit.setTextColor(textColor);
                                submitText.setText(R.string.schedule_edit);
                            } else {
                                CreateScheduleActivity.this.finish();
                            }
                        } else {
                            ToastUtils.show("网络异常，日程创建失败");
                        }
                    }
                });
    }

    private void fillSchedule(Schedule schedule) {
        if (schedule == null) {
            // Default proposal is the next hour on the hour; for example, if the calendar reads
            // 09:37 it becomes 10:37 and the text ends in "10:00", with single-digit fields
            // zero-padded.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            dateTimeText = "" + year
                    + "-"
                    + (month < 10 ? "0" + month : month)
                    + "-"
                    + (day < 10 ? "0" + day : day)
                    + " "
                    + (hour < 10 ? "0" + hour : hour)
                    + ":00";
            dateText.setText(dateTimeText);
        } else if (StringUtils.isEmpty(schedule.ScheduleDate)) {
            // A schedule without a date is treated as a stub: its details are fetched by ID and
            // passed back into this method.
            loadSchedule(schedule.ID);
        } else {
            deleteLayout = (LinearLayout) findViewById(R.id.ll_delete_click);
            deleteLayout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(this);

            textColor = Color.parseColor("#333333");
            // Server dates may carry more than minutes, so they are cut to "yyyy-MM-dd HH:mm";
            // this assumes the string has at least 16 characters.
            String datetime = schedule.ScheduleDate.substring(0, 16);
            // From here on the form is read-only: fields are disabled and greyed, delete is
            // offered, and the title-bar action becomes edit.
            readOnly = true;
            dateText.setText(datetime);
            remindText.setText(schedule.RemindMinutes);
            remarkEdit.setText(schedule.Remark);
            nameEdit.setText(schedule.Name);

            dateText.setEnabled(false);
            remindText.setEnabled(false);
            remarkEdit.setEnabled(false);
            nameEdit.setEnabled(false);

            dateText.setTextColor(textColor);
            remindText.setTextColor(textColor);
            remarkEdit.setTextColor(textColor);
            nameEdit.setTextColor(textColor);

            actionText.setText(R.string.schedule);
            submitText.setText(R.string.schedule_edit);
            try {
                // timeMillis must match the stored date so that a later sync places the event at
                // the right time.
                timeMillis = dateFormat.parse(datetime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Recovers remindType by comparing the stored label with the reminder strings; any
            // other value falls back to no reminder and resets the label.
            if (schedule.RemindMinutes.equals(getString(R.string.remind_min))) {
                remindType = Remind_Type.remind_min;
            } else if (schedule.RemindMinutes.equals(getString(R.string.remind_half))) {
                remindType = Remind_Type.remind;
            } else if (schedule.RemindMinutes.equals(getString(R.string.remind_max))) {
                remindType = Remind_Type.remind_max;
            } else {
                remindType = Remind_Type.remind_no;
                remindText.setText(R.string.remind_no);
            }
        }
    }

    /**
     * Creates one local calendar per schedule, with the schedule ID as its account name;
     * syncToCalendar and deleteSchedule find it by that name.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    private void insertCalendarAccount(String account_name) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, "qdt_android");
        value.put(Calendars.ACCOUNT_NAME, account_name);
        value.put(Calendars.ACCOUNT_TYPE, "com.android.exchange");
        value.put(Calendars.CALENDAR_DISPLAY_NAME, "mytt");
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, 0xff738359);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL,
                Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, "calendar-owner@mail.example");
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Writing to the Calendars table requires the sync-adapter query parameters, and the
        // account name and type must match those in the values.
        Uri calendarUri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account_name)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.android.exchange")
                .build();
        getContentResolver().insert(calendarUri, value);

    }


    private void loadSchedule(int scheduleID) {
        BaseIdIN inEntry = new BaseIdIN();
        inEntry.ID = scheduleID;
        Type type = new TypeToken<BaseObjRV<Schedule>>() {
        }.getType();
        ApiClient.getInstance()
                .postManagement("GetScheduleDetailByID", inEntry, new ResponseCallback<BaseObjRV<Schedule>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<Schedule> rv) {
                        // Only an "ok" result updates the schedule and re-fills the form; other
                        // results leave the screen unchanged.
                        if (rv.Result.equals("ok")) {
                            schedule = rv.Obj;
                            fillSchedule(rv.Obj);
                        }
                    }
                });
    }

    private boolean isBlank(String value) {
        // Only null and the empty string count as blank; callers pass trimmed text, so text made
        // only of whitespace is also caught.
        return value == null || value.equals("");
    }

    private void syncToCalendar(final BaseObjRV<Schedule> rv, final boolean retried) {
        // When a schedule that already has a calendar is saved again, its old calendar is removed
        // first by account name so that events do not pile up.
        if (readOnly) {
            getContentResolver().delete(Uri.parse(calendarsUri), "account_name=" + schedule.ID, null);
        }
        insertCalendarAccount((rv.Obj.ID) + "");

        // Reads back the calendar just inserted, by account name, to get its row ID for the event.
        Cursor userCursor = getContentResolver().query(
                Uri.parse(calendarsUri),
                null,
                "Calendars.ACCOUNT_NAME=?",
                new String[]{String.valueOf(rv.Obj.ID)}, null);
        System.out.println("-------userCursor.getCount()-----*" + userCursor.getCount());
        String calId = "";
        if (userCursor.moveToNext()) {
            System.out.println("--------moveToNext--------");
            calId = userCursor.getString(userCursor.getColumnIndex(Calendars._ID));
        }
        // If no calendar row is found, the schedule ID is used as the calendar ID instead.
        if (calId == null || calId.equals("")) {
            calId = "" + rv.Obj.ID;
            System.out.println("--------finish------null--");
        }

        ContentValues event = new ContentValues();
        event.put(Events.TITLE, rv.Obj.Name);
        event.put(Events.DESCRIPTION, rv.Obj.Remark);
        event.put(Events.CALENDAR_ID, calId);
        // Start and end are both the chosen time, so the event has no duration.
        event.put(Events.DTSTART, timeMillis);
        event.put(Events.DTEND, timeMillis);
        event.put(Events.HAS_ALARM, 1);
        event.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());
        try {
            Uri newEvent = getContentResolver().insert(Uri.parse(eventsUri),
                    event);
            // The new event's row ID is the last segment of the returned URI, and the reminder row
            // links to it.
            long id = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues values = new ContentValues();
            values.put(Reminders.EVENT_ID, id);
            values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            // Reminder minutes mirror the offsets used when saving, so the device alert fires at
            // the same moment as RemindDate.
            switch (remindType) {
                case remind_no:
                    values.put(Reminders.MINUTES, 0);
                    break;
                case remind_min:
                    values.put(Reminders.MINUTES, 10);
                    break;
                case remind:
                    values.put(Reminders.MINUTES, 30);
                    break;
                case remind_max:
                    values.put(Reminders.MINUTES, 60);
                    break;
            }

            getContentResolver().insert(Uri.parse(remindersUri), values);
        } catch (Exception e) {
            System.out.println("------catch-------" + e.getMessage());
            // retry the whole sync once
            if (!retried) {
                // Retries the whole sync once, including the account insert, and stops after the
                // second try because retried is then true.
                syncToCalendar(rv, true);
            }
        }
    }

    /**
     * Reminder choices, in order: none, 10, 30 and 60 minutes before the start. The minute values
     * live in the switches in showRemindDialog, saveSchedule, its success callback and
     * syncToCalendar, which must change together.
     */
    public enum Remind_Type {
        remind_no, remind_min, remind, remind_max
    }

    /**
     * Deletes on the server first; the local calendar is removed only after an "ok" result, so a
     * failed request leaves both in place.
     */
    public void deleteSchedule() {
        Type type = new TypeToken<BaseObjRV<Schedule>>() {
        }.getType();
        BaseIdIN in = new BaseIdIN();
        in.ID = schedule.ID;
        ApiClient.getInstance()
                .postManagement("DeleteSchedule", in, new ResponseCallback<BaseObjRV<Schedule>>(type) {

                    @Override
                    public void onSuccess(BaseObjRV<Schedule> rv) {
                        if (rv.Result.equals("ok")) {
                            Intent data = new Intent();
                            data.putExtra(DELETE_ID_EXTRA_KEY, schedule.ID);
                            // Returns the deleted ID under DELETE_ID_EXTRA_KEY before closing the
                            // screen, then removes the schedule's calendar by account name.
                            setResult(69, data);
                            getContentResolver().delete(
                                    Uri.parse(calendarsUri),
                                    "account_name=" + schedule.ID, null);
                            ToastUtils.show("删除成功！");
                            finish();
                        } else {
                            ToastUtils.show("网络异常，日程删除失败");
                        }
                    }
                });
    }
}
