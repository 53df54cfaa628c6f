/*
 * Returns the weekly reports found, as an ArrayList of WeeklyReport entries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.WeeklyReport;

import java.util.ArrayList;

public class GetWeeklyReportListByEmployeeIDAndYearRv extends BaseReturnValue {

    public ArrayList<WeeklyReport> WeeklyReports;
}
