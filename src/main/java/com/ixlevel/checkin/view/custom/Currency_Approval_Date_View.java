/*
 * Lays out a start/end date row pair that, in edit mode, also splits the span into a first-day
 * portion, an optional middle range and a last-day portion whose sum becomes the total days.
 * init() inflates either a read-only or an editable layout, binds the begin row into the inherited
 * viewMode and the end row into vm_End, and seeds today from 09:00 to 18:00 through setContent. A
 * tap opens a DatePickerDialog, followed in leave mode by a 24-hour TimePickerDialog, and the
 * callbacks write text through setContent or setEndContent. In edit mode those setters call
 * refreshVacationDays, which reads both texts back, fills the breakdown rows and stores the day
 * counts for the getters. The isBegin field, the two calendars and the millisecond fields are
 * shared across callbacks, and getTime must run before getTimeLong because it creates the parser.
 * onActivityResult lets the begin row carry a region or product name chosen on another screen.
 */
package com.ixlevel.checkin.view.custom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.StoreZone;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ViewUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.CustomDatePickerDialog;
import com.ixlevel.checkin.view.wheelview.DatePickWheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Currency_Approval_Date_View extends CustomFramLayout {
    //是否选择了时分
    private boolean isSelectTime;
    /**
     * Base request codes; onActivityResult adds the view's numeric tag, so with tag "3" a product
     * result arrives as 2003 and a region result as 4003.
     */
    public static int SELECT_PRODUCT = 2000;
    public static int SELECT_REGION = 4000;
    /**
     * Total from the last refreshVacationDays: middle days (sum minus one) plus the first-day and
     * last-day portions.
     */
    private double mTotalDays;
    /**
     * Portion of the first day, read from et_frist_Day on each refresh.
     */
    private double mBeginDays;
    /**
     * Portion of the last day; set to 0 whenever the last-day row is hidden, which is the same-day
     * case.
     */
    private double mEndDays = 0;
    //请假专用时间组件
    private boolean isLeave;
    /**
     * Set only by a product result in onActivityResult.
     */
    private Product product;
    private TextView tv_Title;
    private Activity mActivity;
    private Context mContext;
    private TextView tv_Days;
    /**
     * Found only in the read-only layout and null in edit mode, hence the null check in
     * setSelectType.
     */
    private View tv_arrow;

    /**
     * Second ViewMode bound to the end row's views, mirroring the inherited viewMode used for the
     * begin row.
     */
    private CustomFramLayout.ViewMode vm_End;
    private DatePickWheelDialog datePickWheelDialog;
    private CustomDatePickerDialog datePicker;
    private CustomDatePickerDialog datePicker_Begin;
    private CustomDatePickerDialog datePicker_End;

    /**
     * Epoch millis of the last accepted begin and end in leave mode. A value of 0 means not yet
     * computed, and the time callback then parses that row's displayed text instead.
     */
    private long schedule_Begin_date_length = 0;
    private long schedule_End_date_length = 0;
    private SimpleDateFormat date_Format;
    /**
     * Text built across the date callback and then the time callback, which appends to it.
     */
    private String dateTimeStr;
    private LinearLayout ll_begin_parent;
    private LinearLayout ll_end_parent;

    /**
     * Row the open dialog edits; the dialog listeners read this field rather than the method
     * parameter.
     */
    private boolean isBegin;

    /**
     * With isShwo false the view is in edit mode and shows the clear icon. isLeave stays false
     * here, so the seeded text is date-only. init() does nothing unless init(Context) has already
     * set mContext.
     */
    public Currency_Approval_Date_View(Activity mActivity, boolean isShwo) {
        super(mActivity);
        this.isShwo = isShwo;
        init();
        this.mActivity = mActivity;
        if (!isShwo)
            viewMode.img_clear.setVisibility(VISIBLE);
    }
        //如果是请假组件，就要用到时分的占位
        private String getTime(Calendar mCalendar) {
            // Formats the calendar as yyyy-MM-dd with zero-padded month and day, adding "HH:mm"
            // only in leave mode. Outside leave mode the result still ends with the separating
            // space. Hour 9 and minute 0 give "09:00".
            int y = mCalendar.get(Calendar.YEAR);
            int mon = mCalendar.get(Calendar.MONTH) + 1;
            // Side effect needed by getTimeLong, which parses with this format; until getTime has
            // run once, date_Format is null.
            date_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            int d = mCalendar.get(Calendar.DAY_OF_MONTH);
            int h = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            String surestr = y + "-"
                    + (mon <= 9 ? "0" + mon : mon) + "-"
                    + (d <= 9 ? "0" + d : d) + " " + (isLeave ? (h <= 9 ? "0" + h : h) + ":"
                    + (minute <= 9 ? ("0" + minute) : minute) : "");
            return surestr;

        }

        //计算时间字符串的毫秒值
        private long getTimeLong(String time) {
                // Parses with the "yyyy-MM-dd HH:mm" format set by getTime, so a date-only string
                // does not parse. On failure a toast shows the parser message and the method
                // returns 0, the value callers treat as not yet computed.
                try {
                    Date date = date_Format.parse(time);
                    return date.getTime();
                } catch (ParseException e) {
                    ToastUtils2.showShortToast(e.getMessage());
                }
            return 0;
        }

    Calendar calendar_Begin;
    Calendar calendar_End;

    private void setSelectType() {
        // In edit mode a tap on the begin text opens the date dialog for the begin row; in
        // read-only mode the begin clear icon is hidden instead.
        if (!isShwo){
            viewMode.tv_Select.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shwoTimeDailog(true);

                }
            });
        } else {
            viewMode.img_clear.setVisibility(GONE);
        }
            // The end row is shown in both modes.
            ll_end_parent.setVisibility(VISIBLE);
            if (tv_arrow != null) {
                tv_arrow.setVisibility(VISIBLE);
            }
            if (!isShwo) {
                vm_End.tv_Select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the end row as pressed while its dialog is open; the dismiss
                        // listeners restore the normal background.
                        ll_end_parent.setBackgroundResource(R.color.select_row_pressed);
                        shwoTimeDailog(false);
                    }
                });
            } else {
                vm_End.img_clear.setVisibility(GONE);
            }

            // Seeds both rows with today from 09:00 to 18:00; the calendars also preset the
            // pickers. setContent receives "begin|end" and splits it at the bar.
            calendar_Begin = Calendar.getInstance();
            calendar_Begin.set(Calendar.HOUR_OF_DAY, 9);
            calendar_Begin.set(Calendar.MINUTE, 0);

            calendar_End = Calendar.getInstance();
            calendar_End.set(Calendar.HOUR_OF_DAY, 18);
            calendar_End.set(Calendar.MINUTE, 0);
            setContent(getTime(calendar_Begin) + "|" + getTime(calendar_End), false);
        }

    Calendar mCalendar = null;
    /**
     * 显示时间选择
     * 享用日期选择组件
     */
    private void shwoTimeDailog(boolean isBegin) {
        // Stored in the field because the dialog callbacks run later and read it from there.
        this.isBegin = isBegin;
            // mCalendar is the calendar of the row being edited; its fields preset the date dialog
            // and, in leave mode, the time dialog.
            if (isBegin) {
                datePicker = datePicker_Begin;
                mCalendar = calendar_Begin;
            } else {
                datePicker = datePicker_End;
                mCalendar = calendar_End;
            }
            if (datePicker == null) {
                datePicker = new CustomDatePickerDialog(mContext
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // DatePicker months are zero-based, so m is raised by one for the text and
                        // lowered again when stored in the calendar; month index 2 becomes "03".
                        m++;
                        dateTimeStr = "" + y + "-" + (m < 10 ? "0" + m : m) + "-" +
                                (d < 10 ? "0" + d : d);
                        isSelectTime = false;
                        // Captures the edited row's calendar time and stored millis so that a
                        // rejected leave-mode pick can be rolled back.
                        final Calendar pickedCalendar = Currency_Approval_Date_View.this.isBegin ? calendar_Begin : calendar_End;
                        final long previousMillis = pickedCalendar.getTimeInMillis();
                        final long previousLength = Currency_Approval_Date_View.this.isBegin ? schedule_Begin_date_length : schedule_End_date_length;
                        if (Currency_Approval_Date_View.this.isBegin) calendar_Begin.set(y, m - 1, d);
                        else calendar_End.set(y, m - 1, d);


                        // In leave mode the date alone is not committed: a 24-hour time dialog
                        // opens, preset to the edited calendar's hour and minute, and the row text
                        // is written only from onTimeSet.
                        if (isLeave) {
                            TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                                    new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker timePicker, int h, int minute) {
                                            // Pads hour and minute to two digits, so 9 and 5 give
                                            // " 09:05". isSelectTime tells the dismiss listener
                                            // that a time was set.
                                            dateTimeStr = dateTimeStr + " " + (h < 10 ? "0" + h : h) +
                                                    ":" + (minute < 10 ? "0" + minute : minute);
                                            isSelectTime = true;
                                            if (Currency_Approval_Date_View.this.isBegin) {
                                                calendar_Begin.set(Calendar.MINUTE, minute);
                                                calendar_Begin.set(Calendar.HOUR_OF_DAY, h);
                                            } else {
                                                calendar_End.set(Calendar.MINUTE, minute);
                                                calendar_End.set(Calendar.HOUR_OF_DAY, h);
                                            }
                                            // "yyyy-MM-dd HH:mm" is 16 characters; anything past
                                            // that is dropped before parsing.
                                            if (dateTimeStr.length() > 16)
                                                dateTimeStr = dateTimeStr.substring(0, 16);
                                            // Only the edited row's millis are recomputed from the
                                            // new text. The other row's value is parsed from its
                                            // displayed text only while it is still 0.
                                            if (Currency_Approval_Date_View.this.isBegin) {
                                                schedule_Begin_date_length =
                                                        getTimeLong(dateTimeStr);
                                                if (schedule_End_date_length == 0)
                                                    schedule_End_date_length =
                                                            getTimeLong(vm_End.tv_Select.getText().toString());
                                            } else {
                                                schedule_End_date_length = getTimeLong(dateTimeStr);
                                                if (schedule_Begin_date_length == 0)
                                                    schedule_Begin_date_length =
                                                            getTimeLong(viewMode.tv_Select.getText().toString());

                                            }
                                            // When the start is not before the end, a toast is
                                            // shown and neither field's text changes; the stored
                                            // millisecond value and calendar for the edited side
                                            // go back to their earlier values.
                                            if (schedule_Begin_date_length >=
                                                    schedule_End_date_length) {
                                                pickedCalendar.setTimeInMillis(previousMillis);
                                                if (Currency_Approval_Date_View.this.isBegin)
                                                    schedule_Begin_date_length = previousLength;
                                                else
                                                    schedule_End_date_length = previousLength;
                                                ToastUtils2.showToastResId(R.string.time_section_end_before_begin);
                                                ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                                return;
                                            }
                                            // An accepted pick goes to the matching row; in edit
                                            // mode the setter also reruns refreshVacationDays.
                                            if (!Currency_Approval_Date_View.this.isBegin) {

                                                setEndContent(dateTimeStr);
                                                ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                            } else {
                                                setContent(dateTimeStr, false);
                                                ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                                            }

                                        }
                                    }, mCalendar.get(Calendar.HOUR_OF_DAY),
                                    mCalendar.get(Calendar.MINUTE), true);
                            timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Restores the background only when the dialog closes without
                                    // a time having been set, then clears the flag for the next
                                    // pick.
                                    if (!isSelectTime) if (!Currency_Approval_Date_View.this.isBegin) {

                                        ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                    } else
                                        ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                                    isSelectTime = false;

                                }
                            });
                            timePickerDialog.show();
                        } else {

                            // Outside leave mode the date-only text is committed at once with no
                            // ordering check here; in edit mode refreshVacationDays is where a
                            // reversed range is reported.
                            if (!Currency_Approval_Date_View.this.isBegin) {

                                setEndContent(dateTimeStr);
                                ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                            } else {
                                setContent(dateTimeStr, false);
                                ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                            }

                        }
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                // Runs whenever the date dialog closes, whether picked or cancelled, and restores
                // the normal background on the edited row.
                datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!Currency_Approval_Date_View.this.isBegin) {

                            ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                        } else
                            ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                    }
                });
            }
            datePicker.show();
        }


    public double getBeginDays() {
        return mBeginDays;
    }

    /**
     * Returns the end row's displayed text, so its format follows the last setEndContent call.
     */
    public String getEndDate() {

        return vm_End.tv_Select.getText().toString();
    }

    public double getEndDays() {
        return mEndDays;
    }

    public Product getProduct() {
        return product;
    }

    public double getTotalDays() {
        return mTotalDays;
    }

    /**
     * Stores the context that init() needs; without it init() returns before inflating anything.
     */
    @Override
    void init(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    void initStyle(Context context, AttributeSet attrs) {
        // Attribute indexes: 0 is the hint, falling back to hint_select when blank; 1 marks the
        // field required, defaulting to false; 2 is the row name.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.Currency_Select_one_View);
        isDontNull = typedArray.getBoolean(1, false);
        viewMode.str_Hint = typedArray.getString(0);
        if (StringUtils2.isBlank(viewMode.str_Hint))
            viewMode.str_Hint = context.getString(R.string.hint_select);
        viewMode.str_Name = typedArray.getString(2);
    }

    /**
     * 接收返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Integer.parseInt needs the view's tag to be a numeric string, and a missing or
        // non-numeric tag throws. Only the first StoreZone of a region list is used. Both branches
        // put the chosen ID and name into the begin row.
        if (data != null) {
            if (requestCode == SELECT_REGION + Integer.parseInt(this.getTag().toString())) {
                ArrayList<StoreZone> dataList = (ArrayList<StoreZone>) data.getSerializableExtra("REGION_LIST");
                if (!ListUtils.isEmpty(dataList)) {
                    StoreZone storeZone = dataList.get(0);
                    if (storeZone != null) {
                        setIDValue(storeZone.ID);
                        setContent(storeZone.Name, false);
                    }
                }
            } else if (requestCode == SELECT_PRODUCT + Integer.parseInt(this.getTag().toString())) {
                product = (Product) data.getSerializableExtra("Product");
                if (product != null) {
                    setIDValue(product.ID);
                    setContent(product.Name, false);
                }
            }
        }
    }

    private Approval_Day_Model approval_day_model;

    /**
     * Holds the day-breakdown views of the editable layout: the first day, an optional middle
     * range, the last day and the total. It is built only in edit mode, so code that uses it runs
     * behind !isShwo checks.
     */
    class Approval_Day_Model {
        TextView tv_Title;
        TextView tv_Begin_Time;
        TextView tv_End_Time;
        TextView tv_Total_Day;
        TextView tv_center_Day;
        TextView tv_center_Time;
        EditText et_frist_Day;
        EditText et_last_Day;
        View v_End_Time;
        View v_Contnet_Time;
    }
/**
 * 计算时间差
 * @return 2 输入有误
 *          0 结束时间不晚于 起始时间
 *          1 结束时间大于 起始时间
 */
private int isEndTimeEarlierBegin() {
    // Returns 0 when the end is at or before the begin and 1 when it is later. It returns 2 when
    // DateUtils.parseMinuteDate gives null for either text.
    String begin = viewMode.tv_Select.getText().toString().trim();
    String end = vm_End.tv_Select.getText().toString().trim();
    Date date_Begin = DateUtils.parseMinuteDate(begin);
    Date date_End = DateUtils.parseMinuteDate(end);
    if (date_End != null && date_Begin != null)
        if (date_End.getTime() <= date_Begin.getTime())
            return 0;
        else
            return 1;
    return 2;
}
    /**
     * 刷新假期
     */
    private void refreshVacationDays() {
        // Recomputes the breakdown from the two row texts and does nothing while either is blank;
        // sum comes from DateUtils.daysBetween.
        String begin = viewMode.tv_Select.getText().toString();
        String end = vm_End.tv_Select.getText().toString();
        if (StringUtils2.isBlank(begin) || StringUtils2.isBlank(end))
            return;
        double sum = DateUtils.daysBetween(begin, end);
        // The result 0 or a negative day span stops here; otherwise an unparsable pair (2) still
        // goes on to the day count.
        if (isEndTimeEarlierBegin() == 0 || sum < 0){
            ToastUtils2.showToastResId(R.string.end_time_before_begin);
            return;
        }
        // substring(5, 10) takes the MM-dd part of a yyyy-MM-dd text and expects at least 10
        // characters.
        approval_day_model.tv_Begin_Time.setText(begin.substring(5, 10));
        // A blank portion field defaults to 1, a whole day.
        if (StringUtils2.isBlank(approval_day_model.et_frist_Day.getText().toString().trim()))
            ViewUtils.setIntText(approval_day_model.et_frist_Day, 1);
        // A positive sum shows the last-day row. A sum of 0, a same-day span, hides that row and
        // counts as one day, so the middle count below is zero.
        if (sum > 0) {
            approval_day_model.tv_End_Time.setText(end.substring(5, 10));
            approval_day_model.v_End_Time.setVisibility(View.VISIBLE);
        } else {
            approval_day_model.v_End_Time.setVisibility(View.GONE);
            sum = 1;
        }
        if (StringUtils2.isBlank(approval_day_model.et_last_Day.getText().toString().trim()))
            ViewUtils.setIntText(approval_day_model.et_last_Day, 1);
        // With more than one day, the middle row shows the dates from the day after begin to the
        // day before end, with sum - 1 days. As a double this prints as "2.0 天" for sum 3.
        if (sum > 1) {
            approval_day_model.v_Contnet_Time.setVisibility(View.VISIBLE);
            approval_day_model.tv_center_Time.setText(DateUtils.addDaysToDateString(begin, 1)
                    .substring(5, 10) + " 至 " + DateUtils.addDaysToDateString(end, -1).substring(5, 10));
            ViewUtils.setStringText(approval_day_model.tv_center_Day,
                    (sum - 1) + " 天");
        } else
            approval_day_model.v_Contnet_Time.setVisibility(View.GONE);

        // Portions are read back from the fields after the defaults above; while the last-day row
        // is hidden, its value counts as 0.
        mBeginDays = Double.parseDouble(approval_day_model.et_frist_Day.getText().toString());
        if (approval_day_model.v_End_Time.getVisibility() == View.VISIBLE)
           mEndDays=Double.parseDouble(approval_day_model.et_last_Day.getText().toString());
        else mEndDays=0;
        // Sum 3 with first 0.5 and last 1 gives 2 + 0.5 + 1 = 3.5. A same-day span with first 0.5
        // gives 0 + 0.5 + 0 = 0.5.
        mTotalDays=(sum-1)+mBeginDays+mEndDays;
        ViewUtils.setDoubleText( approval_day_model.tv_Total_Day,mTotalDays);
    }

    /**
     * 设置内容
     *
     * @param content
     * @param isFrist
     */
    @Override
    public void setContent(String content, boolean isFrist) {

        // Texts are cut to 10 characters (yyyy-MM-dd), or to 16 in leave mode. A "begin|end" pair
        // fills both rows; a single value fills only the begin row.
        int max=10;
        if (isLeave)max=16;
        String[] content_Arr = content.split("\\|");
        String begin = content_Arr[0];
        if (content_Arr.length == 2) {
            String end = content_Arr[1];
            // Only on a first fill are the calendars set from the texts through getTimeLong, so
            // later dialogs start at these values. A text that fails to parse gives 0 and sets the
            // calendar to the epoch.
            if (isFrist) {
                if (calendar_Begin==null)
                    calendar_Begin=Calendar.getInstance();
                calendar_Begin.setTimeInMillis(getTimeLong(begin));
                if (calendar_End==null)
                    calendar_End=Calendar.getInstance();
                calendar_End.setTimeInMillis(getTimeLong(end));
            }
            // An 11-character date text with a trailing space, as getTime builds outside leave
            // mode, becomes 10 characters here.
            if (end != null && end.length() > max)
                end = end.substring(0, max);
            // setEndContent runs before the begin text is updated. In edit mode
            // refreshVacationDays therefore runs once with the old begin text and again below with
            // both new texts.
            setEndContent(end);
            int bg=content_Arr[0].length();
            if (begin != null && begin.length() >bg)
                begin = begin.substring(0, bg);
            super.setContent(begin, isFrist);
            // Text color differs between read-only and edit modes.
            if (isShwo) {
                viewMode.tv_Select.setTextColor(getResources().getColor(R.color.time_section_show_text));
            } else {
                viewMode.tv_Select.setTextColor(getResources().getColor(R.color.time_section_edit_text));
            }

            if (!isShwo)refreshVacationDays();
        } else {
            // A single value goes only to the begin row; the end row keeps its text.
            if (begin != null && begin.length() > max)
                begin = begin.substring(0, max);
            super.setContent(begin, isFrist);
            if (!isShwo)refreshVacationDays();
        }
    }

    /**
     * tv_Days is bound only in the read-only layout.
     */
    public void setDays(double days) {
        tv_Days.setText(days + "天");
    }

    /**
     * 设置编辑模式下 结束日期的内容
     */
    public void setEndContent(String str_End) {
        // Sets the end text and its mode color; in edit mode it then reruns the breakdown.
        vm_End.tv_Select.setText(str_End);
        if (isShwo) {
            vm_End.tv_Select.setTextColor(getResources().getColor(R.color.time_section_show_text));
        } else {
            vm_End.tv_Select.setTextColor(getResources().getColor(R.color.time_section_edit_text));
        }
        if (!isShwo)refreshVacationDays();
    }

    /**
     * A required end field gets "*" and red text and sets the inherited isNull flag. It also
     * overwrites isDontNull for the whole view.
     */
    public void setEndTitle(String title, boolean isDontNull) {
        title = title == null ? "" : title;
        vm_End.str_Name = title;
        this.isDontNull = isDontNull;
        if (isDontNull) {
            vm_End.tv_Name.setText(vm_End.str_Name + "*");
            vm_End.tv_Name.setTextColor(Color.RED);
            isNull = true;
        } else {
            vm_End.tv_Name.setText(title);
            if (isShwo)
                vm_End.tv_Name.setTextColor(getResources().getColor(R.color.time_section_end_name_text));
        }
    }

    /**
     * 设置hint的模式
     *
     * @param IsDate 是否是时间选择
     */
    public void setHintStyle(boolean IsDate) {
        // Picks the required-date hint or the plain select hint and applies it to the begin row,
        // then to the end row when that row is bound.
        if (viewMode.tv_Select == null) return;
        if (IsDate) viewMode.str_Hint = mContext.getString(R.string.hint_select_required);
        else viewMode.str_Hint = mContext.getString(R.string.hint_select);

        viewMode.tv_Select.setHint(viewMode.str_Hint);
        if (vm_End == null || vm_End.tv_Select == null) return;
        if (IsDate) vm_End.str_Hint = mContext.getString(R.string.hint_select_required);
        else vm_End.str_Hint = mContext.getString(R.string.hint_select);

        vm_End.tv_Select.setHint(vm_End.str_Hint);
    }

    /**
     * Same required-marker scheme as setEndTitle, applied to the view's title without touching
     * isDontNull.
     */
    public void setLable(String title, boolean isLable) {
        title = title == null ? "" : title;
        if (isLable) {
            tv_Title.setText(title + "*");
            tv_Title.setTextColor(Color.RED);
        } else {
            tv_Title.setText(title);
            if (isShwo)
                tv_Title.setTextColor(getResources().getColor(R.color.time_section_end_name_text));
        }
    }

    /**
     * Affects later formatting and the dialog flow only; the text seeded by init() is not rebuilt.
     */
    public void setLeave() {
        isLeave = true;
    }


    /**
     * 设置回调事件
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {

        // Replaces the begin row's listener set in setSelectType, so the caller's listener takes
        // over and that row no longer opens the date dialog.
        viewMode.tv_Select.setOnClickListener(listener);
    }

    /**
     * In read-only mode the name gets the show-mode color after the inherited setup.
     */
    @Override
    public void setTitle(String title, boolean isDontNull) {
        super.setTitle(title, isDontNull);
        if (isShwo)
            viewMode.tv_Name.setTextColor(getResources().getColor(R.color.time_section_name_text));
    }

    /**
     * Inflates the read-only or editable layout into this view and binds both rows. It then calls
     * setSelectType, which needs every one of these views bound.
     */
    void init() {
        if (mContext == null) return;
        if (isShwo) {            //判断是显示还是编辑
            inflate(mContext, R.layout.currency_approval_date_show, this);
            tv_arrow = findViewById(R.id.tv_arrow);
            tv_Days = (TextView) findViewById(R.id.tv_Days);
            tv_Title = (TextView) findViewById(R.id.tv_Title);
        } else {
            inflate(mContext, R.layout.currency_approval_date, this);
            /**
             * 假期组件设置
             */
            approval_day_model = new Approval_Day_Model();
            tv_Title = (TextView) findViewById(R.id.tv_Title);
            approval_day_model.tv_Begin_Time = (TextView) findViewById(R.id.tv_Begin_Time);
            approval_day_model.tv_End_Time = (TextView) findViewById(R.id.tv_End_Time);
            approval_day_model.tv_center_Day = (TextView) findViewById(R.id.tv_center_Day);
            approval_day_model.tv_Total_Day = (TextView) findViewById(R.id.tv_Total_Day);
            approval_day_model.tv_center_Time = (TextView) findViewById(R.id.tv_center_Time);
            approval_day_model.et_frist_Day = (EditText) findViewById(R.id.et_frist_Day);
            approval_day_model.et_last_Day = (EditText) findViewById(R.id.et_last_Day);
            approval_day_model.v_Contnet_Time = findViewById(R.id.v_Contnet_Time);
            approval_day_model.v_End_Time = findViewById(R.id.v_End_Time);
            // Each portion field gets its own watcher, which holds the value between 0 and 1 and
            // reruns the breakdown.
            approval_day_model.et_frist_Day.addTextChangedListener(new DayNumberText(approval_day_model.et_frist_Day));
            approval_day_model.et_last_Day.addTextChangedListener(new DayNumberText(approval_day_model.et_last_Day));
        }
        viewMode.v_her = findViewById(R.id.v_her);
        viewMode.tv_Name = (TextView) findViewById(R.id.tv_Name);
        viewMode.tv_Select = (TextView) findViewById(R.id.tv_Select);
        viewMode.img_clear = (ImageView) findViewById(R.id.img_clear);
        vm_End = new CustomFramLayout.ViewMode();
        vm_End.tv_Select = (TextView) findViewById(R.id.tv_End_Select);
        vm_End.tv_Name = (TextView) findViewById(R.id.tv_End_Name);
        vm_End.img_clear = (ImageView) findViewById(R.id.end_img_clear);
        ll_end_parent = (LinearLayout) findViewById(R.id.ll_end_parent);
        ll_begin_parent = (LinearLayout) findViewById(R.id.ll_begin_parent);
        setSelectType();
    }

    /**
     * Watcher that keeps a portion field to a number from 0 to 1 with at most 4 characters.
     */
    class DayNumberText implements TextWatcher {
        String befroe;
        private EditText ed_Listener;

        public DayNumberText(EditText ed_Listener) {
            this.befroe = "";
            this.ed_Listener = ed_Listener;
        }

        /**
         * Blank text is left alone and no refresh runs. Text that is not a number, or is below 0
         * or above 1, is replaced with the text from before the edit, so "1.5" is rejected and
         * "0.5" passes. A valid value longer than 4 characters, such as "0.125", is cut to "0.12";
         * that setText re-enters this watcher, and the nested call runs the refresh.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                String after_data = editable.toString();
                if (StringUtils2.isBlank(after_data)) {
                    return;
                }
                // A parse failure leaves -1, so non-numeric text falls into the reject branch.
                double number = -1;
                try {
                    number = Double.parseDouble(after_data);
                } catch (Exception e) {
                }
                if (number < 0 || number > 1) {
                    ed_Listener.setText(befroe);
                    if (StringUtils2.isBlank(befroe))
                        ed_Listener.setSelection(befroe.length());
                } else if (after_data.length() > 4) {
                    after_data = after_data.substring(0, 4);
                    ed_Listener.setText(after_data);
                    ed_Listener.setSelection(after_data.length());
                    return;
                }
                refreshVacationDays();
            }
        }

        /**
         * Records the text before each change for the revert above.
         */
        @Override
        public void beforeTextChanged(CharSequence input_data, int i, int i1, int i2) {
            befroe = input_data.toString();
        }

        @Override
        public void onTextChanged(CharSequence input_data, int i, int i1, int i2) {

        }
    }
    /**
     * Same as the two-argument constructor, but sets isLeave before init(), so the seeded text
     * already carries 09:00 and 18:00.
     */
    public Currency_Approval_Date_View(Activity mActivity, boolean isShwo, boolean isLeave) {
        super(mActivity);
        this.isShwo = isShwo;
        this.isLeave=isLeave;
        init();
        this.mActivity = mActivity;
        if (!isShwo)
            viewMode.img_clear.setVisibility(VISIBLE);
    }
    /**
     * Does not call init(), so setSelectType's picker wiring is not set up by this constructor.
     */
    public Currency_Approval_Date_View(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        viewMode.img_clear.setVisibility(VISIBLE);
    }

    /**
     * Only the superclass constructor runs here; init() and setSelectType are not called.
     */
    public Currency_Approval_Date_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Currency_Approval_Date_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
