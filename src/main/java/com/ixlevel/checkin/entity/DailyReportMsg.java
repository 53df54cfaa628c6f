/*
 * Message an employee attaches to a daily report, with its creation date as a string.
 */
package com.ixlevel.checkin.entity;

public class DailyReportMsg {
	public int ID;
	public int DailyReportID;
	public int EmployeeID;
	public String Message;
	public String CreateDate;
}
