package com.ixlevel.checkin.vo;

/**
 * Wraps the custom field settings, and only the daily report field is carried.
 */
public class CustomFields {
	public CustomField DailyReportField;

	/**
	 * 获取DailyReportField
	 * 
	 * @return the dailyReportField
	 */
	public CustomField getDailyReportField() {
		// Returns null until it is set, so callers must check before reading its configs.
		return DailyReportField;
	}

	/**
	 * 设置DailyReportField
	 * 
	 * @param dailyReportField
	 *            the dailyReportField to set
	 */
	public void setDailyReportField(CustomField dailyReportField) {
		DailyReportField = dailyReportField;
	}
}
