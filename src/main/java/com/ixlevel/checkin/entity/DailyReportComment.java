/*
 * Serializable comment on a daily report. The author is stored both as an Employee object and as
 * EmployeeID, CreatorName and CreatorAvatar, and the report both as an object and as
 * DailyReportID. ReplyToEmpID and ReplyToEmpName name the employee being answered. Because
 * DailyReport also lists its comments, serializing either object can pull in the other.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class DailyReportComment implements Serializable {

    private static final long serialVersionUID = -965615404271697699L;
    public int ID;
    public String Time;
    public Employee Employee;
    public String Content;
    public DailyReport DailyReport;
    public int EmployeeID;
    public int DailyReportID;
    public String CreatorName;
    public String CreatorAvatar;
    public int ReplyToEmpID;
    public String ReplyToEmpName;

    public String getContent() {
        return Content;
    }

    public DailyReport getDailyReport() {
        return DailyReport;
    }

    public Employee getEmployee() {
        return Employee;
    }

    public int getID() {
        return ID;
    }

    public String getTime() {
        return Time;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDailyReport(DailyReport dailyReport) {
        DailyReport = dailyReport;
    }

    public void setEmployee(Employee employee) {
        Employee = employee;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setTime(String time) {
        Time = time;
    }

}
