/*
 * Return value holding a month's daily reports as an ArrayList, which is null until set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReport;

import java.util.ArrayList;

public class GetDailyReportsByEmployeeIDAndMonthRV extends BaseReturnValue {
    public ArrayList<DailyReport> DailyReports;
}
