/*
 * Return value carrying a year's monthly reports as an ArrayList, which is null until set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.MonthlyReport;

import java.util.ArrayList;

public class GetMonthlyReportListByEmployeeIDAndYearRv extends BaseReturnValue {

    public ArrayList<MonthlyReport> MonthlyReports;
}
