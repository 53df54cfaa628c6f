package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Request for monthly statistics, where Year and Month are plain ints and are not checked here.
 */
public class GetMonthlyReportStatisticsIn extends BaseIN {
	public int Year;
	public int Month;

	/**
	 * 获取Year
	 * 
	 * @return the year
	 */
	public int getYear() {
		return Year;
	}

	/**
	 * 设置Year
	 * 
	 * @param year
	 *            the year to set
	 */
	public void setYear(int year) {
		Year = year;
	}

	/**
	 * 获取Month
	 * 
	 * @return the month
	 */
	public int getMonth() {
		// Month is returned exactly as it was set, so whether it starts at 0 or 1 depends on the
		// caller.
		return Month;
	}

	/**
	 * 设置Month
	 * 
	 * @param month
	 *            the month to set
	 */
	public void setMonth(int month) {
		Month = month;
	}
}
