/*
 * Fills a 42-cell, six-row grid of day numbers for one month, padded with the tail of the previous
 * month and the head of the next, and serves it to a GridView either whole or, when isTop is set,
 * as the single seven-cell row chosen by week_Position. The constructor turns a month offset into
 * a year and month, then getCalendar and getweek compute the layout and fill dayNumber. The
 * selection lives in static fields shared by every instance, one set for month mode and one
 * prefixed week_, so a choice made on one page shows when any page redraws.
 */
package com.ixlevel.checkin.view.clander;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
	private boolean isTop=false;
	/**
	 * Grid index (0 to 41) of the month-mode selection, or -1 for none; Select_Month holds the
	 * JumpMonth offset of the page it belongs to, so 0 means the page built with offset 0.
	 */
	public static int Select_Day = -1;
	public static int Select_Month =0;
	public static int Select_Year;
	public static int change_Day=-1;
	public static int week_Frist=-1;
	public static boolean isSelectDay = false;
	public static int week_change_Day=-1;
	/**
	 * Week-mode counterparts of the selection fields above, kept apart so the two modes never
	 * overwrite each other's choice.
	 */
	public static int week_Select_Day = -1;
	public static int week_Select_Month=0;
	public static int week_Select_Year;
	public static int week_week_Frist=-1;
	
	public static boolean week_isSelectDay = false;
	public String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
	/**
	 * Stays -1 when today is not in this page's own month, so no cell matches it in getView.
	 */
	public int currentFlag = -1; // 用于标记当天
	public boolean[] schDateTagFlag = new boolean[42]; // 存储当月所有的日程日期
	/**
	 * Row (0 to 5) shown in week mode; getView reads grid cell position + week_Position*7, so row
	 * 2, column 3 is cell 17.
	 */
	public int week_Position=0;
	public HanlderModle one_HM;
	public boolean iscurrentFlag_Calendar;
	int count=0;
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private Context context;
	private SpecialCalendar sc = null;
	private LunarCalendar lc = null;

	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";

	/**
	 * Month and day are written without leading zeros, which lets sys_month and sys_day compare
	 * equal to String.valueOf(month) and to the day string in getweek.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

	private ArrayList<Integer> colors_tv;
	private ArrayList<Drawable> calendar_BG;
	
	public int JumpMonth;
	public int JumpYear;

	private String showYear = ""; // 用于在头部显示的年份
	private String showMonth = ""; // 用于在头部显示的月份
	private String animalsYear = "";
	private String leapMonth = ""; // 闰哪一个月
	private String cyclical = ""; // 天干地支

	// 系统当前时间
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	private boolean isReferHM;

	/**
	 * Splits today's formatted date once into year, month and day strings that getweek compares
	 * each cell against.
	 */
	public CalendarAdapter() {
		Date date = new Date();
		sysDate=sdf.format(date);
		sys_year = sysDate.split("-")[0];
		sys_month=sysDate.split("-")[1];
		sys_day=sysDate.split("-")[2];
	}
	private OnClanderSelectChangeListener onClanderSelectChangeListener;
	public void setOnClanderSelectChangeListener(OnClanderSelectChangeListener onClanderSelectChangeListener) {
		this.onClanderSelectChangeListener=onClanderSelectChangeListener;
	}
	public CalendarAdapter(Context context,ArrayList<Integer> colors_tv,ArrayList<Drawable> calendar_BG,
			int Jumpmonth,
			int year_c, int month_c, int day_c,boolean isTop) {
		// Runs the no-argument constructor first so the system-date fields are filled before
		// getweek reads them.
		this();
		this.isTop=isTop;
		System.out.println("--calendar-------------CalendarAdapter-----------"+isTop);
		this.context = context;
		this.colors_tv=colors_tv;

		if(this.isTop){
			// JumpMonth still holds its default 0 here because it is assigned below, so the test
			// is true only for a negative offset, and such a week page opens on its last row.
			if(this.JumpMonth>Jumpmonth){
				this.week_Position=5;
			}else{
				this.week_Position=0;
			}
		}else{
			this.week_Position=0;
		}
		
		this.JumpYear = 0;
		this.JumpMonth = Jumpmonth;
	
		
		this.calendar_BG=calendar_BG;
		sc = new SpecialCalendar();
		lc = new LunarCalendar();

		int stepYear;
		// Normalises month_c plus the offset into 1 to 12 with a year carry: 11 + 1 = 12 stays in
		// the same year as December; 11 + 2 = 13 gives January of the next year; 1 - 1 = 0 gives
		// December of the previous year; 1 - 13 = -12 gives December two years back.
		int stepMonth = month_c + Jumpmonth;
		if (stepMonth > 0) {
			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			stepYear = year_c - 1 + stepMonth / 12;
			stepMonth = stepMonth % 12 + 12;
		}
		currentYear = String.valueOf(stepYear); // 得到当前的年份
		currentMonth = String.valueOf(stepMonth); // 得到本月 （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
		currentDay = String.valueOf(day_c); // 得到当前日期是哪天

		getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

	}

	// 得到某年的某月的天数且这月的第一天是星期几
	public void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		// Week mode moves the first day one column left; a result of -1 is wrapped to column 6 in
		// getweek.
		if(isTop){
			dayOfWeek=dayOfWeek-1;
		}
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
		Log.d("DAY", isLeapyear + " ======  " + daysOfMonth + "  ============  " + dayOfWeek + "  =========   "
				+ lastDaysOfMonth);
		getweek(year, month);
	}

	// 将一个月中的每一天的值添加入数组dayNuber中
	private void getweek(int year, int month) {
		// Numbers the trailing days of the next month from 1.
		int j = 1;
		for (int i = 0; i < dayNumber.length; i++) {

			// 这一天中有三种情况
			// 1.本月上个月和下一个月的部分天数 2. 本月的全月天数
			if(dayOfWeek<0){
				dayOfWeek=7+dayOfWeek;
			}
			// Previous-month tail: with lastDaysOfMonth 30 and dayOfWeek 3, cells 0, 1 and 2 read
			// 28, 29 and 30.
			if (i < dayOfWeek) { // 前一个月
				dayNumber[i] = (lastDaysOfMonth - dayOfWeek + 1+i) + "";
			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期

				dayNumber[i] = ""+(i - dayOfWeek + 1);
				// 对于当前月才去标记当前日期
				if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month))
						&& sys_day.equals(day)) {
					// 标记当前日期
					currentFlag = i;
					System.out.println("---changeDay-----------getweek-----"+currentFlag);
					// Today seeds the selection of the active mode only while nothing is selected,
					// so a choice already made survives rebuilding the page.
					if(isTop){
						if(CalendarAdapter.week_Select_Day<0){
							CalendarAdapter.week_Select_Day=i;
						}
					}else{
						if(CalendarAdapter.Select_Day<0){
							CalendarAdapter.Select_Day=i;
						}
					}
					
				}
				// Rewritten with identical values on each in-month cell, so after the loop the
				// header fields describe this page's year and month.
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));
				setAnimalsYear(lc.animalsYear(year));
				setLeapMonth(lc.leapMonth == 0 ? "" : String.valueOf(lc.leapMonth));
				setCyclical(lc.cyclical(year));
			} else { // 下一个月
				dayNumber[i] = j + "";
				j++;
			}
		}

	}

	@Override
	public int getCount() {
		// Week mode serves only the row at week_Position, so seven cells; month mode serves all
		// 42.
		return isTop? 7:dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 得到上一个月的总天数
	public int getLastDaysOfMonth() {

		return lastDaysOfMonth;
	}

	// 得到具体的日期
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	// 得到本月中第一个有数字的天位置
	public int getStartPositon() {
		return dayOfWeek;
	}

	// 得到本月最后一天的位置
	public int getEndPosition() {
		// With day 1 at index 3 and 30 days, this returns 32.
		return (dayOfWeek + daysOfMonth - 1);
	}

	// 得到当前的年份
	public String getShowYear() {
		return showYear;
	}

	// 设置当前年份
	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	// 得到本月的月份
	public String getShowMonth() {
		return showMonth;
	}

	// 设置本月月份
	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	// 得到本月的生肖
	public String getAnimalsYear() {
		return animalsYear;
	}

	// 设置本月的生肖
	public void setAnimalsYear(String animalsYear) {
		this.animalsYear = animalsYear;
	}

	// 得到本月的闰月
	public String getLeapMonth() {
		return leapMonth;
	}

	// 设置本月的闰
	public void setLeapMonth(String leapMonth) {
		this.leapMonth = leapMonth;
	}

	// 得到本月的天干地支
	public String getCyclical() {
		return cyclical;
	}

	// 设置本月的天干地支
	public void setCyclical(String cyclical) {
		this.cyclical = cyclical;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final HanlderModle hanlderModle;
		// Inflates and caches the two child views in a HanlderModle tag only for a new cell; a
		// recycled view reuses its tag, so every style below must be set explicitly on each call.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(com.ixlevel.checkin.R.layout.calendar_item,null);
			hanlderModle=new HanlderModle();
			
			hanlderModle.tv_Day = (TextView) convertView.findViewById(com.ixlevel.checkin.R.id.tv_day);
			hanlderModle.ll_Background=(LinearLayout) convertView.findViewById(com.ixlevel.checkin.R.id.ll_background);
			convertView.setTag(hanlderModle);
		}else{
			hanlderModle=(HanlderModle) convertView.getTag();
		}
		
		hanlderModle.tv_Day.setText(dayNumber[position+week_Position*7]); // 设置日历中天的显示

		// 按照不同的情况对当天的日期设定背景
		if (currentFlag==(position+week_Position*7)) {
			if ((isTop?week_Select_Day:Select_Day)<0 && (isTop?week_Select_Month:Select_Month)==0 ) {
				// The listener is called without a null check, so setOnClanderSelectChangeListener
				// must run before a selected cell is drawn.
				onClanderSelectChangeListener.setSelectHanlderModle(hanlderModle);
				hanlderModle.ll_Background.setBackground(calendar_BG.get(1));
				hanlderModle.tv_Day.setTextColor(colors_tv.get(1));
				if(isTop){
					week_Select_Day=currentFlag;
				}else{
					Select_Day=currentFlag;
				}
				
				System.out.println("---changeDay-----------getView--22222---"+Select_Day);
			} else if ((isTop?week_Select_Day:Select_Day)==currentFlag ) {

				// one_HM keeps the holder when the selection is grid cell 0.
				if((isTop?week_Select_Day:Select_Day)==0){
					one_HM=hanlderModle;
					
				}
				onClanderSelectChangeListener.setSelectHanlderModle(hanlderModle);
				hanlderModle.ll_Background.setBackground(calendar_BG.get(1));
				hanlderModle.tv_Day.setTextColor(colors_tv.get(1));
			} else {
				setToMonthStyle(position,hanlderModle);
				hanlderModle.ll_Background.setBackground(calendar_BG.get(0));
			}
		} else if ((isTop?week_Select_Day:Select_Day)==(position+week_Position*7) && (isTop?week_Select_Month:Select_Month)==JumpMonth) {
			// Drawing the selection clears the pending-selection flag of the active mode.
			if(isTop){
				week_isSelectDay=false;
			}else{
				isSelectDay=false;
			}
			
			if((isTop?week_Select_Day:Select_Day)==0){
				one_HM=hanlderModle;
			}
			onClanderSelectChangeListener.setSelectHanlderModle(hanlderModle);
			hanlderModle.ll_Background.setBackground(calendar_BG.get(1));
			hanlderModle.tv_Day.setTextColor(colors_tv.get(1));
		} else {
			setToMonthStyle(position,hanlderModle);
		}
		
		
		
		// 把未来的任务数，以背景天数标注出来
		if(schDateTagFlag!=null){
			if (schDateTagFlag[position+week_Position*7]) {
				hanlderModle.ll_Background.setBackground(null);
				hanlderModle.tv_Day.setTextColor(colors_tv.get(3));
				if(currentFlag==(position+week_Position*7)){
					iscurrentFlag_Calendar=true;
					hanlderModle.ll_Background.setBackground(calendar_BG.get(0));
				}
				if((isTop?week_Select_Day:Select_Day)==(position+week_Position*7) && (isTop?week_Select_Month:Select_Month)==JumpMonth){
					if(isTop){
						week_isSelectDay=false;
					}else{
						isSelectDay=false;
					}
					
					if((isTop?week_Select_Day:Select_Day)==0){
						one_HM=hanlderModle;
					}
					onClanderSelectChangeListener.setSelectHanlderModle(hanlderModle);
					hanlderModle.ll_Background.setBackground(calendar_BG.get(1));
					hanlderModle.tv_Day.setTextColor(colors_tv.get(1));
				}
				
			}
		}
		

		return convertView;
	}
	/**
	 * Records a tapped grid index as the active mode's selection, tied to this page's JumpMonth so
	 * pages with another offset do not highlight the same index.
	 */
	public void setPosition_Record(int day){
		if(isTop){
			CalendarAdapter.week_Select_Month=JumpMonth;
			CalendarAdapter.week_Select_Year=JumpYear;
			CalendarAdapter.week_Select_Day=day;
		}else{
			CalendarAdapter.Select_Month=JumpMonth;
			CalendarAdapter.Select_Year=JumpYear;
			CalendarAdapter.Select_Day=day;
			System.out.println("---changeDay-----------setPosition_Record-----"+Select_Day);
		}
		
	}
	@SuppressLint("NewApi")
	private void setToMonthStyle(int position, HanlderModle hanlderModle) {
		hanlderModle.tv_Day.setTextColor(colors_tv.get(0));
		hanlderModle.ll_Background.setBackground(null);
		if(week_Position*7+position<dayOfWeek || week_Position*7+position>dayOfWeek+daysOfMonth-1 ){
			hanlderModle.tv_Day.setTextColor(colors_tv.get(2));
		}
	}
	/**
	 * Moves the shown row one down or up and returns true when that leaves rows 0 to 5; past the
	 * bottom it is clamped back to 5, while above the top it is left negative.
	 */
	public boolean onNextWeek(boolean isNextWeek){
		if(isNextWeek){
			week_Position++;
		}else{
			week_Position--;
		}
		if(week_Position<0){
			return true;
		}
		System.out.println("-------week_Position----*"+week_Position);
		if(week_Position>=6){
			week_Position=5;
			return true;
		}
		return false;
	}
	/**
	 * View holder stored as each cell's tag so getView need not look up the children again.
	 */
	public class HanlderModle {
		LinearLayout ll_Background;
		TextView tv_Day;
	}
}
