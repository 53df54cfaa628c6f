package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.entity.DailyReport;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries daily reports together with a position, and its serialVersionUID must stay fixed for
 * stored or sent copies to still load.
 */
public class DailyReportDetailInfo implements Serializable {

	private static final long serialVersionUID = -3442253970030693733L;

	/**
	 * The position is an int with no checks, so it is not bounded by the size of dailyReports
	 * here.
	 */
	public int position;
	public ArrayList<DailyReport> dailyReports;

	/**
	 * 获取position
	 * 
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 设置position
	 * 
	 * @param position
	 *            the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 获取dailyReports
	 * 
	 * @return the dailyReports
	 */
	public ArrayList<DailyReport> getDailyReports() {
		return dailyReports;
	}

	/**
	 * 设置dailyReports
	 * 
	 * @param dailyReports
	 *            the dailyReports to set
	 */
	public void setDailyReports(ArrayList<DailyReport> dailyReports) {
		// Stores the reference as given, without copying it, and accepts null.
		this.dailyReports = dailyReports;
	}
}
