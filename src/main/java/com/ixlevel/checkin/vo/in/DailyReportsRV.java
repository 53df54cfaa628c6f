/*
 * Holds a list of daily reports and one report for the current user. Each getter and setter reads
 * or writes the public field directly, so both routes reach the same state. The setter stores the
 * given list reference without copying it, so later changes to that list show through here.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReport;

import java.util.ArrayList;

/**
 * 日报返回的数据实体类，包含日报集合和一条日报对象
 */

public class DailyReportsRV extends BaseReturnValue {
    /**
     * 日报集合
     */
    public ArrayList<DailyReport> DailyReports;
    /**
     * 我的日报
     */
    public DailyReport MyDailyReport;

    public ArrayList<DailyReport> getDailyReports() {
        return DailyReports;
    }

    public DailyReport getMyDailyReport() {
        return MyDailyReport;
    }

    public void setDailyReports(ArrayList<DailyReport> dailyReports) {
        DailyReports = dailyReports;
    }

    public void setMyDailyReport(DailyReport myDailyReport) {
        MyDailyReport = myDailyReport;
    }
}
