/*
 * Company report setting with a name, remark, work day and deadline strings, and flags saying
 * whether monthly and weekly reports are required.
 */
package com.ixlevel.checkin.entity;

public class DailyPoint {
    public String Remark;
    public int ID;
    public String Name;
    public String WorkDay;
    public String DeadLine;
    public int CompanyID;
    public boolean IsNeedMonthlyReport;
    public boolean IsNeedWeeklyReport;
}
