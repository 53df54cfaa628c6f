/*
 * A GridView that draws a calendar through a CalendarAdapter, either as a full month grid or, when
 * isTop is set, as a single week row. initClanderView must run before any other use, because init
 * builds the color and drawable lists, creates the adapter and installs the click handler that the
 * other methods read. A tap goes through onItemClick: it turns the tapped position into a global
 * cell index, restyles the previously selected cell through the handler model held by the
 * OnClanderSelectChangeListener, records the new selection in the adapter and reports the day to
 * OnTodayScheduleListener and the optional date label. The selected day is shared with
 * CalendarAdapter through its static Select_Day and week_Select_Day fields, chosen by isTop.
 */
package com.ixlevel.checkin.view.clander;

import com.ixlevel.checkin.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日历gridview控件
 */
@SuppressLint("NewApi")
public class ClanderView extends GridView {

    /**
     * Created in init; moveOver, goToday, addTextToTopTextView, both setSelect_Day overloads and
     * onItemClick all dereference it, so none of them may run before initClanderView.
     */
    public CalendarAdapter cal_Adapter;
    public static final int ISTOCUH = 1878;
    /**
     * The selected cell. In month mode it is a global grid index. In week mode init and goToday
     * set it to a column (currentFlag % 7), and onItemClick maps a value below 7 to a global index
     * before comparing. -1 means no selection.
     */
    public int onclick_Index = -1;
    /**
     * Today's year, month and day joined by "-" without zero padding, captured once in init;
     * goToday re-parses this string, so it keeps the date from init rather than the date of the
     * goToday call.
     */
    private String currentDate = "";
    private TextView tv_Time;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Nothing in the shown code assigns this, so it stays true and the "!isToMonth" alternative in
     * the click test is false.
     */
    private boolean isToMonth = true;// 是否跳转
    public static final int GOTODAY = 1400;
    /**
     * True for the week-row header; chooses the week_* or plain static selection fields of
     * CalendarAdapter and how tapped positions are mapped to global indexes.
     */
    private boolean isTop;



    // 日历flag颜色，及其背景
    private ArrayList<Integer> calendar_Colors; // 颜色集合
    /**
     * Filled in init in a fixed order: index 0 is the today border and index 1 the selected-cell
     * background; onItemClick reads them by these indexes.
     */
    private ArrayList<Drawable> calendar_BG; // 背景集合


    /**
     * The current onClanderSelectChangeListener is handed to the adapter here, and onItemClick
     * calls it without a null check, so setOnClanderSelectChangeListener must be called before
     * initClanderView.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SimpleDateFormat")
    private void init(Context context) {
        Date date = new Date();// 取时间
        // Without zero padding, split("-") gives plain numbers for parseInt.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        currentDate = formatter.format(date);

        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        Resources resource = getResources();

        // The insertion order fixes the indexes used by onItemClick: 0 weekday, 1 selected, 2
        // weekend, 3 day with a schedule.
        calendar_Colors = new ArrayList<Integer>();
        calendar_Colors.add(resource.getColor(//工作日文字颜色
                R.color.calendar_weekday_text));
        calendar_Colors.add(resource.getColor(//选中项文字颜色
                R.color.calendar_selected_text));
        calendar_Colors.add(resource.getColor(//周末颜色
                R.color.calendar_weekend_text));
        calendar_Colors.add(resource.getColor(//有日程的文字颜色
                R.color.calendar_schedule_text));

        calendar_BG = new ArrayList<Drawable>();
        calendar_BG.add(resource.getDrawable(//今日边框
                R.drawable.calendar_today_border));
        calendar_BG.add(resource//选中项背景
                .getDrawable(R.drawable.calendar_selected_bg));
        // Because the adapter is only created when absent, a second initClanderView call keeps the
        // existing adapter with its original start month and mode; only the listener and isTop
        // field are updated.
        if (cal_Adapter == null) {
            cal_Adapter = new CalendarAdapter(context, calendar_Colors,
                    calendar_BG, startMonth, year_c, month_c, day_c, isTop);
        }
        cal_Adapter
                .setOnClanderSelectChangeListener(onClanderSelectChangeListener);
        setAdapter(cal_Adapter);//设置到CalendarAdapter 监听
        // With currentFlag 17, week mode stores column 17 % 7 = 3, while month mode keeps the
        // global index 17.
        if(isTop){
            onclick_Index = cal_Adapter.currentFlag%7;
        }else{
            onclick_Index = cal_Adapter.currentFlag;
        }
        System.out.println(System.currentTimeMillis()+"------onclick——index----"+onclick_Index);
        this.setOnItemClickListener(onItemClick);
    }



    /**
     * Its handler model exposes ll_Background and tv_Day of the selected cell; onItemClick
     * restyles those views when the selection moves.
     */
    private OnClanderSelectChangeListener onClanderSelectChangeListener;

    public interface OnClickNextorLoadListener {
        boolean onNextorLoad(boolean isToMonth, int position);

    }

    public interface OnMoveListener {
        void onMove(boolean move);
    }

    public OnClickNextorLoadListener onClickNextListener = null;

    /**
     * Receives a day value derived from the selection (the formula differs by branch in
     * onItemClick) and the raw tapped position.
     */
    public interface OnTodayScheduleListener {
        void onTodayData(int i, int position);
    }


    public void setOnClanderSelectChangeListener(
            OnClanderSelectChangeListener onClanderSelectChangeListener) {
        this.onClanderSelectChangeListener = onClanderSelectChangeListener;
    }

    public void setOnClickNextorLoadListener(
            OnClickNextorLoadListener onClickNextorLoadListener) {
        this.onClickNextListener = onClickNextorLoadListener;
    }

    public void setOnTodayScheduleListener(
            OnTodayScheduleListener onTodayScheduleListener) {
        this.onTodayScheduleListener = onTodayScheduleListener;
    }

    public OnTodayScheduleListener onTodayScheduleListener;


    /**
     * Each tap in range updates onclick_Index and the adapter's recorded position, calls
     * notifyDataSetChanged, then labels and reports the day: the current month if the selected
     * index lies between the adapter's start and end positions, else the previous or next month in
     * week mode.
     */
    public AdapterView.OnItemClickListener onItemClick = new OnItemClickListener() {
        @Override
        @SuppressLint("NewApi")
        public void onItemClick(AdapterView<?> av, final View v,
                                final int position, final long id) {
            // Grid positions of the first and last day of the shown month; they decide which month
            // a selected cell belongs to.
            int startPositon = cal_Adapter.getStartPositon();
            int endPosition = cal_Adapter.getEndPosition();
            // In week mode a stored column becomes global by adding the row offset: column 3 with
            // week_Position 2 gives 3 + 2 * 7 = 17; a negative value becomes -1.
            int week_selectDay = onclick_Index;

            //处理表头星期为全局Index
            if (week_selectDay < 7 && isTop) {
                if(week_selectDay>=0){
                    week_selectDay = week_selectDay+cal_Adapter.week_Position*7;
                }else{
                    week_selectDay = -1;
                }

            }
            // 点击位置转为全局Index
            int selectPosition=0;
            // In month mode, and for positions of 7 or more, positions are taken as already global;
            // lower header positions are mapped through the current week row.
            if(position>=7 || !isTop){
                selectPosition = position;
            }else{
                // With week_Position 2, tapped column 3 becomes 2 * 7 + 3 = 17.
                selectPosition = cal_Adapter.week_Position*7 + position;
            }

            // Month mode reacts only to taps on days of the shown month; week mode reacts to every
            // tap.
            if ((startPositon <= position && position <= endPosition
                    && !isTop) || isTop) {
                System.out.println(position+"------"+onclick_Index+"---工作日-----week-"+week_selectDay);
                // The test below groups as (model present && week_selectDay >= 0 && week_selectDay
                // != position) || (stored static selection >= 0 && !isToMonth), because && binds
                // tighter than ||.
                boolean istop = isTop;
                //进入判断有无之前点击项
                if ((onClanderSelectChangeListener.getSelectHanlderModle() != null) &&
                        week_selectDay >= 0 && week_selectDay != position || (isTop?CalendarAdapter.week_Select_Day:CalendarAdapter.Select_Day) >= 0 &&
                        !isToMonth) {
                    // Column of the previous selection, e.g. onclick_Index 13 gives 6.
                    int tmp_week = onclick_Index % 7;
                    if (!isTop || onclick_Index < 7) {
                        onClanderSelectChangeListener.getSelectHanlderModle();
                    }

                    System.out.println(onclick_Index + "-------之前有选中--------"+week_selectDay);

                    int backupIndex = onclick_Index;
                    boolean backUpIsTop = isTop;
                    if ((onClanderSelectChangeListener.getSelectHanlderModle() != null)) {
                        // Only columns 5 and 6 pass: 0 is excluded explicitly and no other value
                        // from 1 to 6 is divisible by 5 or 6. They get the weekend color; the rest
                        // the weekday color.
                        if (tmp_week != 0 &&//周末
                                (tmp_week % 5 == 0 || tmp_week % 6 == 0)) {
                            System.out.println(week_selectDay + "---------双休日-灰色");
                            if (isTop) {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(2));
                            } else {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(2));
                            }
                        } else {
                            System.out.println(week_selectDay + "---------工作日-黑色");
                            if (isTop) {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(
                                        null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(0));
                            } else {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(
                                        null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(0));
                            }

                        }
                        //当前选中项是否是今日
                        if (cal_Adapter.currentFlag == week_selectDay) {
                            System.out.println(week_selectDay + "---------今日-加边框");
                            if (isTop) {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(
                                        calendar_BG.get(0));
                            } else {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(
                                        calendar_BG.get(0));
                            }
                        }
                        //当前选中项是否有日程
                        if (cal_Adapter.schDateTagFlag[week_selectDay]) {
                            // week_selectDay indexes schDateTagFlag directly, so it must be a
                            // global index inside the array; the entry test already requires it to
                            // be non-negative on the path that leads here. The schedule color
                            // overrides the weekday or weekend color just set.
                            System.out.println(week_selectDay + "---------之前有日程");
                            if (isTop) {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(3));
                            } else {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(3));
                            }
                            // The background was cleared just above, so today's border has to be
                            // put back.
                            if (cal_Adapter.currentFlag == week_selectDay) {
                                if (isTop) {
                                    onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(
                                            calendar_BG.get(0));
                                } else {
                                    onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(
                                            calendar_BG.get(0));
                                }
                            }

                        }
                        System.out.println("----选中索引改变----");
                        // Only when a previous model existed does this path move the index to the
                        // new cell.
                        onclick_Index = selectPosition;
                    }
                    System.out.println("-------之前有选中--over------");

                }
                // This branch runs only while there is no handler model yet, so the cell is
                // highlighted only once one exists; the redraw below shows the tapped day as selected.
                if ((onClanderSelectChangeListener.getSelectHanlderModle() == null)
                        && cal_Adapter.currentFlag != selectPosition) {
                    System.out.println("---onclick_Index---" + onclick_Index);
                    //第一次点击
                    boolean isstop = isTop;
                    if (onClanderSelectChangeListener.getSelectHanlderModle() != null) {//之前有点击对象执行
                        System.out.println(week_selectDay+""+"---------第一次点击");
                        int tmp_week = onclick_Index % 7;
                        if (tmp_week != 0 && // 周末
                                (tmp_week % 5 == 0 || tmp_week % 6 == 0)) {
                            System.out.println("----------"+ "双休日-灰色");
                            if (isTop) {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(2));
                            } else {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(2));
                            }
                        } else {
                            System.out.println("----------"+ "工作日-黑色");
                            if (isTop) {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(0));
                            } else {
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(null);
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(0));
                            }
                        }
                        if (cal_Adapter.iscurrentFlag_Calendar) {
                            if (isTop) {
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(3));
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background
                                        .setBackground(calendar_BG.get(0));
                            } else {
                                onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                        .setTextColor(calendar_Colors.get(3));
                                onClanderSelectChangeListener.getSelectHanlderModle().ll_Background
                                        .setBackground(calendar_BG.get(0));
                            }
                        }
                        if (isTop) {
                            onClanderSelectChangeListener.getSelectHanlderModle().ll_Background
                                    .setBackground(calendar_BG.get(0));
                        } else {
                            onClanderSelectChangeListener.getSelectHanlderModle().ll_Background
                                    .setBackground(calendar_BG.get(0));
                        }
                        onclick_Index = selectPosition;
                    }
                    // The new global index is stored, and setPosition_Record below tells the
                    // adapter which cell to draw as selected.
                    onclick_Index = selectPosition;
                    if (onClanderSelectChangeListener.getSelectHanlderModle() != null) {
                        onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(calendar_BG
                                .get(1));
                        onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                .setTextColor(calendar_Colors.get(1));
                    }
                    cal_Adapter.setPosition_Record(selectPosition);
                } else {
                    // 显示点击项
                    cal_Adapter.setPosition_Record(selectPosition);
                    // Even when the tapped cell is today, the selection is recorded and the held
                    // model gets the selected background and text color.
                    onclick_Index = selectPosition;
                    if (onClanderSelectChangeListener.getSelectHanlderModle() != null) {
                        onClanderSelectChangeListener.getSelectHanlderModle().ll_Background.setBackground(calendar_BG
                                .get(1));
                        onClanderSelectChangeListener.getSelectHanlderModle().tv_Day
                                .setTextColor(calendar_Colors.get(1));
                    }
                }
                // The redraw lets the adapter repaint every visible cell from the recorded
                // position, covering cells other than the held model.
                cal_Adapter.notifyDataSetChanged();

                // Inside the shown month. Week mode converts the grid index to a day number: start
                // 3 and selectPosition 10 give 10 - (3 - 1) = 8. Month mode reports the grid index
                // unchanged.
                if (startPositon <= selectPosition && selectPosition <= endPosition) {
                    if (onTodayScheduleListener != null) {
                        if (isTop) {
                            onTodayScheduleListener.onTodayData(
                                    selectPosition - (cal_Adapter.getStartPositon() - 1), position);
                        } else {
                            onTodayScheduleListener.onTodayData(selectPosition, position);
                        }
                    }

                    if (null != tv_Time) {
                        setSelect_Day(selectPosition, tv_Time);
                    }

                } else {

                    if (isTop) {
                        // A tap before the first day in the top row belongs to the previous month.
                        // If getLastDaysOfMonth() returns 30, start 3 and selectPosition 1 give 30
                        // + (1 - 2) = 29.
                        if (cal_Adapter.week_Position == 0
                                && position < startPositon) {

                            if (null != tv_Time) {
                                setSelect_Day(false, selectPosition,
                                        tv_Time);
                            }

                            if (onTodayScheduleListener != null) {
                                onTodayScheduleListener
                                        .onTodayData(cal_Adapter
                                                        .getLastDaysOfMonth()
                                                        + (selectPosition - (cal_Adapter
                                                        .getStartPositon() - 1)),
                                                position);
                            }
                            System.out.println("------onTodayData------"
                                    +"cal_Adapter.getLastDaysOfMonth()----" + cal_Adapter.getLastDaysOfMonth());
                        } else if ((cal_Adapter.week_Position == 6
                                && position > endPosition)||selectPosition>endPosition) {

                            // Past the last day: the label uses the next month and the listener
                            // gets getEndPosition() - selectPosition, e.g. end 32 and
                            // selectPosition 34 give -2.
                            if (null != tv_Time) {
                                setSelect_Day(true, selectPosition,
                                        tv_Time);
                            }
                            if (onTodayScheduleListener != null) {
                                onTodayScheduleListener
                                        .onTodayData(
                                                cal_Adapter
                                                        .getEndPosition()
                                                        - selectPosition,
                                                position);
                            }
                            System.out.println("------onTodayData------"
                                    +"cal_Adapter.getEndPosition()----" + cal_Adapter.getEndPosition());
                        } else {
                            // Other out-of-range week taps update only the label and do not notify
                            // the schedule listener.
                            if (null != tv_Time) {
                                setSelect_Day(selectPosition, tv_Time);
                            }
                        }
                    } else {
                        if (null != tv_Time) {
                            setSelect_Day(selectPosition, tv_Time);
                        }

                        if (onTodayScheduleListener != null) {
                            onTodayScheduleListener.onTodayData(selectPosition, position);
                        }
                    }
                }

            }
        }
    };

    /**
     * Passed to the CalendarAdapter constructor in init; initClanderView sets it first.
     */
    private int startMonth = 0;

    /**
     * No constructor calls init; the owner must call initClanderView after inflation.
     */
    public ClanderView(Context context) {
        super(context);
    }

    public ClanderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClanderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化控件
     *
     * @param context
     * @param startMonth 起始月份
     * @param istop      是否是日历头
     */
    public void initClanderView(Context context, int startMonth, boolean istop) {
        // Both fields are assigned before init because init reads startMonth and isTop when
        // building the adapter and the first selection.
        this.startMonth = startMonth;
        this.isTop = istop;
        System.out.println("--calendar-------------initClanderView-----------"+istop);
        init(context);
    }

    /**
     * 增加控件内容到表头
     *
     * @param tv_Top_Date 控件
     */
    public void addTextToTopTextView(TextView tv_Top_Date) {
        if (tv_Top_Date == null)
            return;
        // Week mode shows year, "年", month, "月" and a tab; month mode shows only the year.
        StringBuffer textDate = new StringBuffer();
        if (isTop) {
            textDate.append(cal_Adapter.getShowYear()).append("年")
                    .append(cal_Adapter.getShowMonth()).append("月")
                    .append("\t");
        } else {
            textDate.append(cal_Adapter.getShowYear());
        }

        tv_Top_Date.setText(textDate);
    }

    /**
     * 移动到指定周
     *
     * @param week_Position 周所在的行，小于0时移动到今日所在的周
     */
    public void moveOver(int week_Position) {
        // A negative argument selects today's row: currentFlag 17 gives 17 / 7 = 2, and a flag of
        // 0 or less gives row 0. That row is also stored in the static first-week field for this
        // mode; a non-negative argument only sets week_Position.
        if (week_Position < 0) {
            cal_Adapter.week_Position = cal_Adapter.currentFlag > 0 ? cal_Adapter.currentFlag / 7
                    : 0;
            System.out
                    .println("------cal_Adapter.week_Position------="
                            + cal_Adapter.week_Position);
            if (isTop) {
                CalendarAdapter.week_week_Frist = cal_Adapter.week_Position;
            } else {
                CalendarAdapter.week_Frist = cal_Adapter.week_Position;
            }

        } else {
            cal_Adapter.week_Position = week_Position;
        }

        cal_Adapter.notifyDataSetChanged();
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a MeasureSpec,
     * so AT_MOST with it lets GridView measure every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，显示全部行
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 跳回今天
     */
    public void goToday() {
        // Resets the selection to today's flag with month and year 0 in the static fields for this
        // mode, and onclick_Index as init does. It calls neither notifyDataSetChanged nor
        // moveOver, so the grid repaints only when something else triggers it.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        if(isTop) {
            CalendarAdapter.week_Select_Day = cal_Adapter.currentFlag;
            CalendarAdapter.week_Select_Month = 0;
            CalendarAdapter.week_Select_Year = 0;
        }else {
            CalendarAdapter.Select_Day = cal_Adapter.currentFlag;
            CalendarAdapter.Select_Month = 0;
            CalendarAdapter.Select_Year = 0;
        }
        if(isTop){
            onclick_Index = cal_Adapter.currentFlag%7;
        }else{
            onclick_Index = cal_Adapter.currentFlag;
        }
    }

    /**
     * 设置当前选中时间
     *
     * @param position 索引
     */
    public void setSelect_Day(int position, TextView tv_Time) {
        if (tv_Time == null)
            return;
        // The part before the first "." of the adapter's string for the cell is used as the day;
        // the month comes from the shown month.
        String[] date = cal_Adapter.getDateByClickItem(position).split("\\.");
        String day = date[0];
        String dateformat = cal_Adapter.getShowMonth() + "月" + day + "日";

        System.out.println("-----setSelect_Day----" + dateformat);
        // onItemClick updates the label only when tv_Time is set, so the label follows taps only
        // after an outside call has passed it here.
        this.tv_Time = tv_Time;
        this.tv_Time.setText(dateformat);
    }

    /**
     * 设置当前选中时间
     *
     * @param startMonth true为下个月，false为上个月
     * @param position   索引
     */
    public void setSelect_Day(boolean startMonth, int position, TextView tv_Time) {
        if (tv_Time == null)
            return;
        String[] date = cal_Adapter.getDateByClickItem(position).split("\\.");
        String day = date[0];
        // getShowMonth() must hold a numeric string. The month moves by one and wraps: 12 + 1
        // gives 1, 1 - 1 gives 12; no year is shown.
        int month = Integer.parseInt(cal_Adapter.getShowMonth());
        if (startMonth) {
            month = month + 1;
        } else {
            month = month - 1;
        }
        // 跨年时月份回绕
        if (month > 12) {
            month = 1;
        } else if (month < 1) {
            month = 12;
        }
        String dateformat = month + "月" + day + "日";
        System.out.println("-----setSelect_Day----" + dateformat);
        this.tv_Time = tv_Time;
        this.tv_Time.setText(dateformat);
    }
}
