/*
 * A form row that lets the user pick a value and shows it, in either an editable or a display-only
 * layout: a single date, a begin–end range of dates, a product, a region or an HH_BType record.
 * setSelectType fixes the behaviour: for time kinds it sets the time format, seeds the begin and
 * end calendars and shows them as "begin|end" text, and its click handlers open a wheel dialog for
 * month-only values or Android date and time dialogs otherwise. Those dialog callbacks share
 * isBegin, mCalendar, dateTimeStr and the schedule_* millisecond fields to know which side they
 * edit and to refuse a range whose begin is not before its end. For product, region and BType
 * kinds a click starts an activity under a request code of a base plus the view's integer tag, and
 * onActivityResult turns the returned entity into an ID and a display name. setContent splits
 * "text|second" input, normalises time text with getTime and trims it for display, while
 * getContent joins the two range sides back together.
 */
package com.ixlevel.checkin.view.custom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DepartmentSelecctActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.HH_BType;
import com.ixlevel.checkin.entity.StoreZone;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.CustomDatePickerDialog;
import com.ixlevel.checkin.view.wheelview.DatePickWheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 公共 带 下拉，选择的view
 */
public class Currency_Select_one_View extends CustomFramLayout {

    /**
     * Set only by init(Context); init() inflates nothing while it is still null.
     */
    private Context mContext;
    /**
     * 时间格式化
     */
    private SimpleDateFormat date_Format;

    /**
     * 当前选择的是否为开始时间
     */
    private boolean isBegin;

    /**
     * Row holding the begin (or only) value; its background is set to the pressed colour while a
     * picker is open and restored when the pick ends.
     */
    private LinearLayout ll_begin_parent;

    /**
     * Row holding the end value; looked up and shown only when setSelectType is called with
     * Select_Time_Section.
     */
    private LinearLayout ll_end_parent;
    /**
     * 排期开始时间和结束时间
     */
    private long schedule_Begin_date_length = 0, schedule_End_date_length = 0;

    /**
     * 开始时间
     */
    Calendar calendar_Begin;

    /**
     * 结束时间
     */
    Calendar calendar_End;

    /**
     * Calendar of the side being edited, read by the dialogs for their starting year, month, day,
     * hour and minute.
     */
    Calendar mCalendar = null;

    /**
     * 开始是不是选取了时间
     */
    private boolean isSelectTime;

    /**
     * Chosen by getTimeFormat from the int passed to setSelectType: 0 gives yy_MM, 1 gives
     * yy_MM_dd, 2 gives yy_MM_dd_hh_mm, and any other value falls back to yy_MM_dd.
     */
    public static enum TimeFormat {
        yy_MM, yy_MM_dd, yy_MM_dd_hh_mm
    }

    /**
     * 选取商品的返回码
     */
    public static int SELECT_PRODUCT = 2000;
    /**
     * 选择区域
     */
    public static int SELECT_REGION = 4000;
    /**
     * 选择往来单位
     */
    public static int SELECT_BTYPE = 5000;

    /**
     * 返回的商品
     */
    private Product product;

    /**
     * Read by the click handler at the time of each click, so changing selectType later changes
     * what a click opens without re-registering the listener.
     */
    public static enum SelectType {
        Select_ONE, // 只是显示
        Select_Time, // 是显示日期
        Select_Time_Section, // 是选日期段
        Select_Product, // 显示商品
        Select_Region, // 显示区域
        Select_BType // 显示往来单位
    }

    /**
     * Layout constructors run init() after the superclass constructor; inflation happens only if
     * mContext was set by then through init(Context).
     */
    public Currency_Select_one_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Currency_Select_one_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Field initialisers run after the superclass constructor returns, so this default is in place
     * before each constructor's own init() call reads it.
     */
    private SelectType selectType = SelectType.Select_ONE;

    /**
     * Stays null until setSelectType runs for a time kind; getTime(String) and getTime(Calendar)
     * switch on it and so need it set before use.
     */
    private TimeFormat timeFormat;

    /**
     * 结束时间选框
     */
    private ViewMode vm_End;

    @Override
    void initStyle(Context context, AttributeSet attrs) {
        // The indices read below are positions in the Currency_Select_one_View styleable array: 0
        // is the hint, 1 the required flag and 2 the name.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.Currency_Select_one_View);
        isDontNull = typedArray.getBoolean(1, false);
        viewMode.str_Hint = typedArray.getString(0);
        // A blank hint attribute is replaced with the generic select hint so the field never shows
        // an empty placeholder.
        if (StringUtils2.isBlank(viewMode.str_Hint)) {
            viewMode.str_Hint = context.getString(R.string.hint_select);
        }
        viewMode.str_Name = typedArray.getString(2);
    }

    /**
     * Present only in the display-mode range layout; it stays null for every other layout.
     */
    private View tv_arrow;

    void init() {
        if (mContext == null) {
            return;
        }
        // The layout depends on isShwo and selectType, so constructors that accept them assign
        // both before calling init().
        if (isShwo) {
            if (selectType == SelectType.Select_Time_Section) {
                View.inflate(mContext, R.layout.currency_select_one_show_section, this);
                tv_arrow = findViewById(R.id.tv_arrow);
            } else {
                View.inflate(mContext, R.layout.currency_select_one_show, this);
            }
        } else {
            View.inflate(mContext, R.layout.currency_select_one, this);
        }

        // These lookups run for every layout, so each of the three layouts is expected to contain
        // these ids.
        viewMode.v_her = this.findViewById(R.id.v_her);
        viewMode.tv_Name = (TextView) this.findViewById(R.id.tv_Name);
        viewMode.tv_Select = (TextView) this.findViewById(R.id.tv_Select);
        viewMode.img_clear = (ImageView) this.findViewById(R.id.img_clear);
        ll_begin_parent = (LinearLayout) this.findViewById(R.id.ll_begin_parent);
    }

    /**
     * Only stores the context; inflation happens in init() afterwards.
     */
    @Override
    void init(Context context) {
        mContext = context;
    }

    /**
     * 初始化 选择类型
     *
     * @param isShwo           是否是显示模式
     * @param selectType       选择类型
     * @param time_format_Type 时间格式化类型（0 表示年月，1 表示年月日，2 表示年月日时分，其他情况为年月日）
     */
    public void setSelectType(SelectType selectType, int time_format_Type, boolean isShwo) {
        // Must run after init() because it writes to the views that init() looked up.
        this.selectType = selectType;
        // In edit mode the clear icon is shown for every kind, including Select_ONE, before the
        // early return below.
        if (!isShwo) {
            viewMode.img_clear.setVisibility(View.VISIBLE);
        }
        // Select_ONE (or null) only displays text: no click handler, no time format and no seeded
        // content.
        if (selectType == null || selectType == SelectType.Select_ONE) {
            return;
        }
        if (!isShwo) {
            // The listener is attached once here; setOnClickListener and setSelectClickListener
            // later replace it on the same TextView.
            viewMode.tv_Select.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Currency_Select_one_View.this.selectType == SelectType.Select_Product) {
                        // 选择商品
                        startSelectProduct();
                    } else if (Currency_Select_one_View.this.selectType == SelectType.Select_Region) {
                        // 选择区域
                        startSelectRegion();
                    } else if (Currency_Select_one_View.this.selectType == SelectType.Select_BType) {
                        // 选择往来单位
                        startSelectBtype();
                    } else {
                        // 选择时间
                        ll_begin_parent.setBackgroundResource(R.color.select_row_pressed);
                        // Month-only values use the wheel dialog; day and minute formats use the
                        // calendar date dialog, followed by a time dialog for the minute format.
                        if (timeFormat == TimeFormat.yy_MM) {
                            showDatePicker(true);
                        } else {
                            shwoTimeDailog(true);
                        }
                    }
                }

            });
        } else {
            // Display mode hides the clear icon even though it was not shown above.
            viewMode.img_clear.setVisibility(View.GONE);
        }
        // The end-side ViewMode is wired to the section layout's end views; for other kinds vm_End
        // stays null.
        if (selectType == SelectType.Select_Time_Section) {
            // 选择时间段
            vm_End = new ViewMode();
            ll_end_parent = (LinearLayout) this.findViewById(R.id.ll_end_parent);
            ll_end_parent.setVisibility(View.VISIBLE);
            if (tv_arrow != null) {
                tv_arrow.setVisibility(View.VISIBLE);
            }
            vm_End.tv_Select = (TextView) this.findViewById(R.id.tv_End_Select);
            vm_End.tv_Name = (TextView) this.findViewById(R.id.tv_End_Name);
            vm_End.img_clear = (ImageView) this.findViewById(R.id.end_img_clear);
            // The end row only becomes clickable in edit mode, and it always opens the end side
            // (is_begin false).
            if (!isShwo) {
                vm_End.tv_Select.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选择时间

                        ll_end_parent.setBackgroundResource(R.color.select_row_pressed);
                        if (timeFormat == TimeFormat.yy_MM) {
                            showDatePicker(false);
                        } else {
                            shwoTimeDailog(false);
                        }
                    }
                });
            }
        } else if (selectType == SelectType.Select_Product) {
            // 选择商品
            if (viewMode.tv_Select == null) {
                return;
            }
            // Display mode and edit mode use different hint texts; the chosen hint is kept in
            // str_Hint so later code can reuse it.
            if (isShwo) {
                viewMode.str_Hint = mContext.getString(R.string.hint_select_product_show);
            } else {
                viewMode.str_Hint = mContext.getString(R.string.hint_select_product);
            }
            viewMode.tv_Select.setHint(viewMode.str_Hint);
            // Product, region and BType kinds return here, so timeFormat and the calendars stay
            // unset for them.
            return;
        } else if (selectType == SelectType.Select_Region) {
            // 选择区域
            if (viewMode.tv_Select == null) {
                return;
            }
            if (isShwo) {
                viewMode.str_Hint = mContext.getString(R.string.hint_select_region_show);
            } else {
                viewMode.str_Hint = mContext.getString(R.string.hint_select_region);
            }
            viewMode.tv_Select.setHint(viewMode.str_Hint);
            return;
        } else if (selectType == SelectType.Select_BType) {
            // 选择往来单位
            if (viewMode.tv_Select == null) {
                return;
            }
            if (isShwo) {
                viewMode.str_Hint = mContext.getString(R.string.hint_select_btype_show);
            } else {
                viewMode.str_Hint = mContext.getString(R.string.hint_select_btype);
            }
            viewMode.tv_Select.setHint(viewMode.str_Hint);
            return;
        }
        // Reached only for Select_Time and Select_Time_Section; getTime(calendar_Begin) below also
        // sets date_Format, which getTimeLong needs before it can parse anything.
        timeFormat = getTimeFormat(time_format_Type);
        calendar_Begin = Calendar.getInstance();
        calendar_End = Calendar.getInstance();
        String str_date = getTime(calendar_Begin);
        // Seeds a non-empty range whose end is after its begin so the order check has a valid
        // starting point.
        if (isTimeSection()) {
            if (timeFormat == TimeFormat.yy_MM) {
                // Day is set to 1 before the month is increased so the result is always the first
                // of the next month; a lenient Calendar turns month 12 into January of the
                // following year.
                calendar_End.set(Calendar.DATE, 1);
                calendar_End.set(Calendar.MONTH, calendar_End.get(Calendar.MONTH) + 1);
            } else if (timeFormat == TimeFormat.yy_MM_dd) {
                // The day after today; day overflow rolls into the next month through Calendar
                // leniency.
                calendar_End.set(Calendar.DATE, calendar_End.get(Calendar.DATE) + 1);
            } else {
                // For the minute format the end starts five minutes after the begin.
                calendar_End.set(Calendar.MINUTE, calendar_End.get(Calendar.MINUTE) + 5);
            }
            // Produces "begin|end", which setContent splits back into the two sides.
            str_date = str_date + "|" + getTime(calendar_End);
        }
        // false leaves the calendars as they are, because they were just filled from the current
        // time.
        setContent(str_date, false);
    }

    /**
     * 获取返回值
     */
    @Override
    public String getContent() {
        // For a range, either side being blank makes the whole result empty, so callers see an
        // incomplete range as no value; otherwise the result is "begin|end".
        String content = super.getContent();
        String end_content = null;
        if (selectType == SelectType.Select_Time_Section) {
            end_content = vm_End.tv_Select.getText().toString();
            if (StringUtils2.isBlank(content) || StringUtils2.isBlank(end_content)) {
                content = "";
            } else {
                content = content + "|" + end_content;
            }

        }
        return content;
    }

    /**
     * 选择时间
     */
    private void showDatePicker(boolean is_begin) {
        // Stored in a field because the cached dialog's handler, built on the first call, must
        // read the side chosen by the current call.
        this.isBegin = is_begin;
        if (is_begin) {
            mCalendar = calendar_Begin;
        } else {
            mCalendar = calendar_End;
        }

        // The wheel dialog is built once and reused; later calls only reset its date and show it.
        if (datePickWheelDialog == null) {
            // Only the button labelled 确定 is given a handler here; the handler validates the pick
            // and writes it to the active side.
            datePickWheelDialog = new DatePickWheelDialog.Builder(mContext).setPositiveButton("取消", null)
                    .setTitle("请选择日期").setNegativeButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The wheel returns text in the month format, which getTimeLong parses
                            // with the date_Format set in setSelectType.
                            String str = datePickWheelDialog.getSelectDate();
                            if (isBegin) {
                                calendar_Begin.setTimeInMillis(getTimeLong(str));
                                mCalendar = calendar_Begin;
                            } else {
                                calendar_End.setTimeInMillis(getTimeLong(str));
                                mCalendar = calendar_End;
                            }
                            // The two schedule fields hold millisecond values for comparison; 0
                            // means a side has not been read yet.
                            if (isBegin) {
                                schedule_Begin_date_length = getTimeLong(str);
                                // When the begin is picked first in range mode, the end is read
                                // from the end text so the order check has something to compare.
                                if (schedule_End_date_length == 0 && selectType == SelectType.Select_Time_Section) {
                                    schedule_End_date_length = getTimeLong(vm_End.tv_Select.getText().toString());
                                }
                            } else {
                                schedule_End_date_length = getTimeLong(str);
                                // No range test is needed here because the end side can only be
                                // opened from the end row, which exists only in range mode.
                                if (schedule_Begin_date_length == 0) {
                                    schedule_Begin_date_length = getTimeLong(viewMode.tv_Select.getText().toString());
                                }
                            }
                            // Equal times are refused as well as reversed ones: picking the month
                            // the end already holds gives equal millisecond values, so begin >=
                            // end holds and the pick is rejected. An end of 0 (unparsed or empty)
                            // skips the check.
                            if (selectType == SelectType.Select_Time_Section
                                    && schedule_End_date_length > 0
                                    && schedule_Begin_date_length >= schedule_End_date_length) {
                                ToastUtils2.showToastResId(R.string.time_section_end_before_begin);
                                // Drops the rejected value so the side's calendar and schedule
                                // field match the text still on screen.
                                restoreShownTime();
                                // On rejection the end row's background is reset whichever side
                                // was being edited.
                                ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                datePickWheelDialog.dismiss();
                                return;
                            }
                            // In range mode the begin goes through setContent, whose one-part
                            // input skips the range branch and shows the text as it is.
                            if (selectType == SelectType.Select_Time_Section) {
                                if (isBegin) {
                                    setContent(str, false);
                                    ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                                } else {
                                    setEndContent(str);
                                    ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                }
                            } else {
                                setContent(str, false);
                                ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                            }
                            datePickWheelDialog.dismiss();
                        }
                    }).create();
            // The dialog is shown and dismissed once right after it is built; the dismiss listener
            // is attached only afterwards, so this first dismissal does not touch the row
            // backgrounds.
            datePickWheelDialog.show();
            datePickWheelDialog.dismiss();
            // Restores the background of the side that was opened, whether the pick was confirmed
            // or not.
            datePickWheelDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (selectType == SelectType.Select_Time_Section && !isBegin) {
                        ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                    } else {
                        ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                    }
                }
            });
        }
        // Reset on each open so the wheel starts at the active side's calendar rather than at its
        // last position.
        datePickWheelDialog.setDate(mCalendar);
        datePickWheelDialog.show();

    }

    /**
     * 选择往来单位
     */
    private void startSelectBtype() {
        Intent intent = new Intent();
        intent.setClass(mContext, DepartmentSelecctActivity.class);
        intent.putExtra("SELECTE_BTYPE", true);
        // Request code is the base plus the integer view tag, e.g. tag "3" gives 5003; the tag
        // must be integer text and mActivity must have been set, or this line throws.
        int request_code = SELECT_BTYPE + Integer.parseInt(getTag().toString());
        mActivity.startActivityForResult(intent, request_code);
    }

    /**
     * 选择区域
     */
    private void startSelectRegion() {
        Intent intent = new Intent();
        intent.setClass(mContext, DepartmentSelecctActivity.class);
        intent.putExtra("SELECTE_REGION", true);
        // Region codes (4000 plus tag) stay apart from BType codes (5000 plus tag) only while tags
        // are below 1000; tag 1000 would give 5000, the code of a BType view with tag 0.
        int requst_code = SELECT_REGION + Integer.parseInt(getTag().toString());
        mActivity.startActivityForResult(intent, requst_code);
    }

    /**
     * 启动选择商品
     */
    private void startSelectProduct() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentContentActivity.class);
        // The hosting activity is told which fragment class to show, and the bundle flag below
        // puts that fragment into select mode.
        intent.putExtra("EXTRA_FRAGMENT_NAME", ProductLibFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("IsSelectMode", true);
        intent.putExtras(bundle);
        // Product codes start at 2000, so they stay below the region range only while the tag is
        // under 2000.
        int requst_code = SELECT_PRODUCT + Integer.parseInt(getTag().toString());
        mActivity.startActivityForResult(intent, requst_code);
    }

    /**
     * Cached between calls to showDatePicker; null until the first month-only pick.
     */
    private DatePickWheelDialog datePickWheelDialog;

    /**
     * 将时间文本解析为毫秒数，解析失败返回 0
     *
     * @param time
     * @return
     */
    private long getTimeLong(String time) {
        // Blank input returns 0 with no toast; every caller treats 0 as "no time".
        long time_length = 0;
        if (StringUtils2.isBlank(time)) {
            return time_length;
        }
        try {
            // date_Format is set by getTime(Calendar); the text is first fitted to the current
            // format, and text that still fails to parse shows the parse message and returns 0.
            Date date_begin = date_Format.parse(getTime(time));
            time_length = date_begin.getTime();
        } catch (ParseException e) {
            ToastUtils2.showShortToast(e.getMessage());
        }
        return time_length;
    }

    /**
     * 选择未被接受时，恢复为当前显示的时间
     */
    private void restoreShownTime() {
        // Only the side being edited is reset; the other side's schedule value is kept for the
        // next comparison.
        if (isBegin) {
            // Zeroing forces the next pick of the other side to re-read this side from its
            // displayed text.
            schedule_Begin_date_length = 0;
            long shown = getTimeLong(viewMode.tv_Select.getText().toString());
            // If the shown text is empty or does not parse, the calendar keeps the rejected value.
            if (shown > 0) {
                calendar_Begin.setTimeInMillis(shown);
            }
        } else {
            schedule_End_date_length = 0;
            long shown = getTimeLong(vm_End.tv_Select.getText().toString());
            if (shown > 0) {
                calendar_End.setTimeInMillis(shown);
            }
        }
    }

    /**
     * 设置名称
     */
    @Override
    public void setTitle(String str_Name, boolean isDontNull) {
        super.setTitle(str_Name, isDontNull);
        // In display-mode range rows the name gets the range-specific name colour after the
        // superclass has applied its own styling.
        if (selectType == SelectType.Select_Time_Section && isShwo) {
            viewMode.tv_Name.setTextColor(getResources().getColor(R.color.time_section_name_text));
        }
    }

    /**
     * 设置内容
     */
    @Override
    public void setContent(String content, boolean is_Set_DateTime) {

        // The pipe is escaped because split takes a regex; input without a pipe gives one part,
        // and an empty string gives one empty part.
        String[] strs = content.split("\\|");
        // A range needs exactly two parts; a range input with any other count falls through and
        // shows only the first part.
        if (selectType == SelectType.Select_Time_Section && strs.length == 2) {
            // Original lengths are kept so normalised text can be cut back to them for display.
            int end_lenght = strs[1].length();
            String end_str = getTime(strs[1]);
            String start_str = getTime(strs[0]);
            // With true, both calendars are also moved to the parsed times, and a part that does
            // not parse sets its calendar to epoch 0.
            if (is_Set_DateTime) {

                if (calendar_Begin == null) {
                    calendar_Begin = Calendar.getInstance();
                }
                calendar_Begin.setTimeInMillis(getTimeLong(start_str));
                if (calendar_End == null) {
                    calendar_End = Calendar.getInstance();
                }
                calendar_End.setTimeInMillis(getTimeLong(end_str));
            }
            // Display keeps the shorter of the input and the normalised text: with the minute
            // format a 10-character end becomes 16 characters for parsing but is shown cut back to
            // 10, while with the day format a 16-character end is shown as its 10-character date.
            if (end_str != null && end_str.length() > end_lenght) {
                end_str = end_str.substring(0, end_lenght);
            }
            setEndContent(end_str);
            int start_lenght = strs[0].length();
            if (start_str != null && start_str.length() > start_lenght) {
                start_str = start_str.substring(0, start_lenght);
            }
            // The begin text goes to the superclass display; the colour is then chosen by display
            // or edit mode.
            super.setContent(start_str, is_Set_DateTime);
            if (selectType == SelectType.Select_Time_Section) {
                if (isShwo) {
                    viewMode.tv_Select.setTextColor(getResources().getColor(R.color.time_section_show_text));
                } else {
                    viewMode.tv_Select.setTextColor(getResources().getColor(R.color.time_section_edit_text));
                }
            }
            return;
        } else if (strs.length >= 2
                && (SelectType.Select_ONE == selectType || selectType == SelectType.Select_Product
                    || selectType == SelectType.Select_Region)) {
            // "name|id" input: the second part must be integer text, otherwise parseInt throws;
            // BType is not included and keeps only its name.
            setIDValue(Integer.parseInt(strs[1]));
        } else if (SelectType.Select_Time == selectType) {
            if (StringUtils2.isBlank(content)) {
                return;
            }
            // For a single date, true also replaces calendar_Begin, and the normalised text is
            // what gets shown, so a 7-character month shown in day format becomes 10 characters
            // with "-01".
            if (is_Set_DateTime) {
                strs[0] = getTime(strs[0]);
                calendar_Begin = Calendar.getInstance();
                calendar_Begin.setTimeInMillis(getTimeLong(strs[0]));
            }
        }

        // Text for these kinds longer than 15 characters is cut to 15 plus "...", so a
        // 20-character name is shown as 18 characters.
        if (SelectType.Select_ONE == selectType || SelectType.Select_Product == selectType
            || selectType == SelectType.Select_Region || selectType == SelectType.Select_BType) {
            if (strs[0].length() > 15) {
                content = strs[0].substring(0, 15) + "...";
            } else {
                content = strs[0];
            }
        } else {
            content = strs[0];
        }
        super.setContent(content, is_Set_DateTime);
    }

    /**
     * 设置结束内容
     *
     * @param content
     */
    public void setEndContent(String content) {
        // Requires vm_End, so it can only be called after setSelectType has set up range mode.
        vm_End.tv_Select.setText(content);
        if (isShwo) {
            vm_End.tv_Select.setTextColor(getResources().getColor(R.color.time_section_show_text));
        } else {
            vm_End.tv_Select.setTextColor(getResources().getColor(R.color.time_section_edit_text));
        }
    }

    /**
     * 设置结束名称
     *
     * @param str_Name
     * @param isDontNull
     */
    public void setEndTitle(String str_Name, boolean isDontNull) {
        // A null name is shown as empty text rather than "null".
        if (str_Name == null) {
            str_Name = "";
        }
        vm_End.str_Name = str_Name;
        this.isDontNull = isDontNull;
        // A required end marks its label with "*" in red and sets isNull to true, the same field
        // the begin side uses.
        if (isDontNull) {
            vm_End.tv_Name.setText(vm_End.str_Name + "*");
            vm_End.tv_Name.setTextColor(Color.RED);
            isNull = true;
        } else {
            vm_End.tv_Name.setText(str_Name);
            // In range display mode it is the begin label's colour that is set here; the end-name
            // colour applies only outside range mode.
            if (selectType == SelectType.Select_Time_Section) {
                if (isShwo) {
                    viewMode.tv_Name.setTextColor(getResources().getColor(R.color.time_section_name_text));
                }
            } else {
                if (isShwo) {
                    vm_End.tv_Name.setTextColor(getResources().getColor(R.color.time_section_end_name_text));
                }
            }
        }
    }

    /**
     * 返回完整排期内容
     *
     * @return
     */
    public String getSelectContent() {
        // Same joining rule as getContent: blank on either side gives "", otherwise "begin|end".
        String content = super.getContent();
        String end_content = null;
        if (selectType == SelectType.Select_Time_Section) {
            end_content = vm_End.tv_Select.getText().toString();
            if (StringUtils2.isBlank(content) || StringUtils2.isBlank(end_content)) {
                content = "";
            } else {
                content = content + "|" + end_content;
            }

        }
        return content;
    }

    /**
     * Holds the dialog for the current call; the date callback reads this field to attach its
     * dismiss listener.
     */
    private CustomDatePickerDialog datePicker;
    private CustomDatePickerDialog datePicker_End;

    private CustomDatePickerDialog datePicker_Begin;

    /**
     * 根据情况显示时间选择框
     */
    private void shwoTimeDailog(boolean is_begin) {
        // Stored in fields because the dialog callbacks run later and must know which side and
        // calendar they write to.
        this.isBegin = is_begin;
        if (is_begin) {
            datePicker = datePicker_Begin;
            mCalendar = calendar_Begin;
        } else {
            datePicker = datePicker_End;
            mCalendar = calendar_End;
        }
        // A new dialog is built when the field for this side is null, starting at mCalendar's
        // year, month and day.
        if (datePicker == null) {
            datePicker = new CustomDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                    // The month from the picker is zero-based, so 1 is added before padding: month
                    // index 2 and day 5 become "-03-05".
                    dateTimeStr = new StringBuilder().append("").append(startYear).append("-")
                            .append((startMonthOfYear + 1) < 10 ? ("0" + (startMonthOfYear + 1)) : (startMonthOfYear + 1))
                            .append("-").append(startDayOfMonth < 10 ? ("0" + startDayOfMonth) : startDayOfMonth).toString();
                    // Cleared so a later dismissal of the time dialog can tell that no time has
                    // been picked yet.
                    isSelectTime = false;
                    if (isBegin) {
                        calendar_Begin.set(startYear, startMonthOfYear, startDayOfMonth);
                    } else {
                        calendar_End.set(startYear, startMonthOfYear, startDayOfMonth);
                    }
                    // Only the minute format asks for hour and minute in a second dialog; the
                    // other formats use the date as the final value.
                    if (timeFormat == TimeFormat.yy_MM_dd_hh_mm) {
                        // Opens in 24-hour mode (last argument true) at the active calendar's hour
                        // and minute.
                        android.app.TimePickerDialog timePickerDialog = new android.app.TimePickerDialog(mContext,
                                new android.app.TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                        // Appending " HH:mm" to the 10-character date gives the
                                        // 16-character "yyyy-MM-dd HH:mm" form.
                                        dateTimeStr = new StringBuilder()
                                                .append(dateTimeStr)
                                                .append(" ")
                                                .append(hour < 10 ? ("0" + hour) : hour)
                                                .append(":")
                                                .append(minute < 10 ? ("0" + minute) : minute)
                                                .toString();
                                        // Tells the dismiss listener that this handler has already
                                        // restored the row background.
                                        isSelectTime = true;
                                        if (isBegin) {
                                            // The calendar is updated before validation; on
                                            // rejection restoreShownTime resets it from the shown
                                            // text.
                                            calendar_Begin.set(Calendar.MINUTE, minute);
                                            calendar_Begin.set(Calendar.HOUR_OF_DAY, hour);
                                        } else {
                                            calendar_End.set(Calendar.MINUTE, minute);
                                            calendar_End.set(Calendar.HOUR_OF_DAY, hour);
                                        }
                                        // Caps the text at 16 characters, the length of
                                        // "yyyy-MM-dd HH:mm".
                                        if (dateTimeStr.length() > 16) {
                                            dateTimeStr = dateTimeStr.substring(0, 16);
                                        }
                                        if (isBegin) {
                                            schedule_Begin_date_length = getTimeLong(dateTimeStr);
                                            if (schedule_End_date_length == 0
                                                && selectType == SelectType.Select_Time_Section) {
                                                schedule_End_date_length = getTimeLong(vm_End.tv_Select.getText()
                                                        .toString());
                                            }
                                        } else {
                                            schedule_End_date_length = getTimeLong(dateTimeStr);
                                            if (schedule_Begin_date_length == 0) {
                                                schedule_Begin_date_length = getTimeLong(viewMode.tv_Select.getText()
                                                        .toString());
                                            }
                                        }
                                        // Same order rule as the wheel dialog: equal or reversed
                                        // times are refused, and an end of 0 skips the check.
                                        if (selectType == SelectType.Select_Time_Section
                                            && schedule_End_date_length > 0
                                            && schedule_Begin_date_length >= schedule_End_date_length) {
                                            ToastUtils2.showToastResId(R.string.time_section_end_before_begin);
                                            restoreShownTime();
                                            ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                            return;
                                        }
                                        if (selectType == SelectType.Select_Time_Section) {
                                            if (isBegin) {
                                                setContent(dateTimeStr, false);
                                                ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                                            } else {
                                                setEndContent(dateTimeStr);
                                                ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                            }
                                        } else {
                                            setContent(dateTimeStr, false);
                                            ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                                        }
                                    }
                                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
                        // Resets the background only when the dialog closes without a time being
                        // set, then clears the flag for the next pick.
                        timePickerDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!isSelectTime) {
                                    if (selectType == SelectType.Select_Time_Section && !isBegin) {
                                        ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                    } else {
                                        ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                                    }
                                }
                                isSelectTime = false;
                            }
                        });
                        timePickerDialog.show();
                    } else {
                        // In date-only formats the date itself is final, so the dismiss listener
                        // restores whichever row was opened.
                        datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (selectType == SelectType.Select_Time_Section && !isBegin) {
                                    ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                                } else {
                                    ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                                }
                            }
                        });
                        // For a four-digit year the date built above is 10 characters, so this cap
                        // does not shorten it.
                        if (dateTimeStr.length() > 16) {
                            dateTimeStr = dateTimeStr.substring(0, 16);
                        }
                        if (isBegin) {
                            schedule_Begin_date_length = getTimeLong(dateTimeStr);
                            if (schedule_End_date_length == 0 && selectType == SelectType.Select_Time_Section) {
                                schedule_End_date_length = getTimeLong(vm_End.tv_Select.getText().toString());
                            }
                        } else {
                            schedule_End_date_length = getTimeLong(dateTimeStr);
                            if (schedule_Begin_date_length == 0) {
                                schedule_Begin_date_length = getTimeLong(viewMode.tv_Select.getText().toString());
                            }
                        }
                        // A rejected date leaves the shown text alone and resets only the edited
                        // side's calendar and schedule value.
                        if (selectType == SelectType.Select_Time_Section
                            && schedule_End_date_length > 0
                            && schedule_Begin_date_length >= schedule_End_date_length) {
                            ToastUtils2.showToastResId(R.string.time_section_end_before_begin);
                            restoreShownTime();
                            ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                            return;
                        }
                        if (selectType == SelectType.Select_Time_Section) {
                            if (isBegin) {
                                setContent(dateTimeStr, false);
                                ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                            } else {
                                setEndContent(dateTimeStr);
                                ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                            }
                        } else {
                            setContent(dateTimeStr, false);
                            ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                        }
                    }
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            // Covers the case where the date dialog is closed without a date being set.
            datePicker.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (selectType == SelectType.Select_Time_Section && !isBegin) {
                        ll_end_parent.setBackgroundResource(R.color.calendar_selected_text);
                    } else {
                        ll_begin_parent.setBackgroundResource(R.color.calendar_selected_text);
                    }
                }
            });
        }
        // Shown on every call, whether the dialog was just built or already existed.
        datePicker.show();
    }

    // 获取时间的文本类型
    private String dateTimeStr;

    /**
     * Pads or cuts text to the length of the current format: "yyyy-MM" is 7 characters,
     * "yyyy-MM-dd" 10 and "yyyy-MM-dd HH:mm" 16; null passes through unchanged.
     */
    private String getTime(String schedule_str) {
        String time = schedule_str;
        if (schedule_str != null) {
            switch (timeFormat) {
                case yy_MM:
                    if (schedule_str.length() > 7) {
                        time = time.substring(0, 7);
                    }
                    break;
                case yy_MM_dd:
                    if (schedule_str.length() > 10) {
                        time = schedule_str.substring(0, 10);
                    } else if (schedule_str.length() == 7) {
                        time = time + "-01";
                    }
                    break;
                case yy_MM_dd_hh_mm:
                    // The two checks run in order, so a 7-character month gains "-01" and then "
                    // 00:00", ending at 16 characters.
                    if (time.length() == 7) {
                        time = time + "-01";
                    }
                    // Text of other lengths, such as a full 16-character time, is left unchanged
                    // for the minute format.
                    if (time.length() == 10) {
                        time = time + " 00:00";
                    }
                    break;
                default:
                    break;
            }
        }
        return time;
    }

    /**
     * 获取时间段类型 是不是时间段
     *
     * @return
     */
    private boolean isTimeSection() {
        // The null test adds nothing to the equality test, since a null selectType never equals
        // Select_Time_Section.
        return selectType != null && selectType == Currency_Select_one_View.SelectType.Select_Time_Section;
    }

    /**
     * 获取时间格式
     *
     * @return
     */
    private TimeFormat getTimeFormat(int timeFormatInt) {
        TimeFormat format;
        switch (timeFormatInt) {

            case 0:
                format = TimeFormat.yy_MM;
                break;
            case 1:

                format = TimeFormat.yy_MM_dd;
                break;
            case 2:
                format = TimeFormat.yy_MM_dd_hh_mm;
                break;
            default:

                format = TimeFormat.yy_MM_dd;
                break;
        }
        return format;
    }

    /**
     * Besides returning zero-padded text, this sets date_Format to the matching pattern as a side
     * effect, and getTimeLong parses with that pattern.
     */
    private String getTime(java.util.Calendar calendar) {
        String str_date = null;
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        switch (timeFormat) {
            case yy_MM: {
                // Months are padded to two digits, so month 3 gives "-03" and month 11 gives
                // "-11".
                date_Format = new SimpleDateFormat("yyyy-MM");
                str_date = new StringBuilder().append(year).append("-").append(month <= 9 ? ("0" + month) : month)
                        .toString();
                break;
            }
            case yy_MM_dd_hh_mm: {
                date_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                int date = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
                int minute = calendar.get(java.util.Calendar.MINUTE);
                str_date = new StringBuilder().append(year).append("-").append(month <= 9 ? ("0" + month) : month)
                        .append("-").append(date <= 9 ? ("0" + date) : date).append(" ")
                        .append(hour <= 9 ? ("0" + hour) : hour).append(":").append(minute <= 9 ? ("0" + minute) : minute)
                        .toString();
                break;
            }
            case yy_MM_dd:
            default: {
                date_Format = new SimpleDateFormat("yyyy-MM-dd");
                int date = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                str_date = new StringBuilder().append(year).append("-").append(month <= 9 ? ("0" + month) : month)
                        .append("-").append(date <= 9 ? ("0" + date) : date).toString();
                break;
            }
        }
        return str_date;
    }

    /**
     * Set from each product result, so it becomes null again when a later product result has no
     * entity.
     */
    public Product getProduct() {
        return product;
    }

    /**
     * Needed by the start methods, which call startActivityForResult on this activity.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private Activity mActivity;

    /**
     * 启动页面返回时候的回调函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any result carrying an intent is handled.
        if (data == null) {
            return;
        }
        // The request code is recomputed from the tag, so the tag must not change between starting
        // the activity and handling its result.
        if (requestCode == SELECT_REGION + Integer.parseInt(getTag().toString())) {
            // Only the first zone of the returned list is used; an empty list or a null first
            // entry leaves the field unchanged.
            ArrayList<StoreZone> storezones = (ArrayList<StoreZone>) data.getSerializableExtra("REGION_LIST");
            if (ListUtils.isEmpty(storezones)) {
                return;
            }
            StoreZone storeZone = storezones.get(0);
            if (storeZone == null) {
                return;
            }
            setIDValue(storeZone.ID);
            setContent(storeZone.Name, false);
        } else if (requestCode == SELECT_PRODUCT + Integer.parseInt(getTag().toString())) {
            // The product field is overwritten before the null test, so a result without a product
            // clears what getProduct returns.
            Product mProduct = (Product) data.getSerializableExtra("Product");
            this.product = mProduct;
            if (mProduct == null) {
                return;
            }
            setIDValue(mProduct.ID);
            setContent(product.Name, false);
        } else if (requestCode == SELECT_BTYPE + Integer.parseInt(getTag().toString())) {

            // BType results arrive under the "PRODUCT_DATA" key and set the BType ID rather than
            // the general ID.
            HH_BType mHH_BType = (HH_BType) data.getSerializableExtra("PRODUCT_DATA");
            if (mHH_BType == null) {
                return;
            }
            // The full name has no pipe-separated ID, so setContent only shortens it for display.
            setBTypeIDValue(mHH_BType.BTypeID);
            setContent(mHH_BType.BFullName, false);
        }
    }

    /**
     * 是否显示为要填空状态
     */
    public void setHintStyle(boolean isNeedFilled) {
        // Without inflated views there is nothing to update.
        if (viewMode.tv_Select == null) {
            return;
        }
        if (isNeedFilled) {
            viewMode.str_Hint = mContext.getString(R.string.hint_select_required);
        } else {
            viewMode.str_Hint = mContext.getString(R.string.hint_select);
        }
        viewMode.tv_Select.setHint(viewMode.str_Hint);

        // The end side is updated only in range mode, where vm_End and its views exist.
        if (vm_End == null) {
            return;
        }
        if (vm_End.tv_Select == null) {
            return;
        }
        if (isNeedFilled) {
            vm_End.str_Hint = mContext.getString(R.string.hint_select_required);
        } else {
            vm_End.str_Hint = mContext.getString(R.string.hint_select);
        }
        vm_End.tv_Select.setHint(vm_End.str_Hint);
    }

    /**
     * Routes clicks to the value text rather than the whole row, replacing any handler
     * setSelectType attached there.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        viewMode.tv_Select.setOnClickListener(onClickListener);
    }

    /**
     * Same effect as setOnClickListener, under a separate name.
     */
    public void setSelectClickListener(OnClickListener onClickListener) {
        viewMode.tv_Select.setOnClickListener(onClickListener);
    }

    /**
     * Shows the clear icon without checking any mode, since isShwo is not set by this constructor.
     */
    public Currency_Select_one_View(Activity activity) {
        super(activity);
        init();
        this.mActivity = activity;
        viewMode.img_clear.setVisibility(View.VISIBLE);
    }

    /**
     * isShwo is assigned before init() so the display-mode layout is the one inflated.
     */
    public Currency_Select_one_View(Activity activity, boolean isShwo) {
        super(activity);
        this.isShwo = isShwo;
        init();
        this.mActivity = activity;
        if (isShwo) {
            return;
        }
        viewMode.img_clear.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化 显示模式
     *
     * @param isShwo     是否是显示模式
     * @param activity
     * @param selectType
     */
    public Currency_Select_one_View(Activity activity, boolean isShwo, SelectType selectType, int timeType) {
        super(activity);
        // Both isShwo and selectType are set before init() so the range display layout is chosen
        // when needed, and setSelectType then wires the views that layout provides.
        this.isShwo = isShwo;
        this.selectType = selectType;
        init();
        setSelectType(selectType, timeType, isShwo);
        // mActivity is assigned after setSelectType; the click handlers read it only when clicked,
        // so it is set in time.
        this.mActivity = activity;
        if (isShwo) {
            return;
        }
        viewMode.img_clear.setVisibility(View.VISIBLE);
    }

}
