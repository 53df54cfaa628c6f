package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReport;

/**
 * The DailyReport field has the same name as its type, so the bare name refers to the field.
 */
public class CreateDailyReportRV extends BaseReturnValue {
	public DailyReport DailyReport;

	/**
	 * 获取DailyReport
	 * 
	 * @return the dailyReport
	 */
	public DailyReport getDailyReport() {
		return DailyReport;
	}

	/**
	 * 设置DailyReport
	 * 
	 * @param dailyReport
	 *            the dailyReport to set
	 */
	public void setDailyReport(DailyReport dailyReport) {
		DailyReport = dailyReport;
	}
}
