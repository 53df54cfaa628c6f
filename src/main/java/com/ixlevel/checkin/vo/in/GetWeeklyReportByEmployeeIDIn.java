/*
 * Selects a weekly report by year and week-of-year number. Both are ints and default to 0 when
 * unset.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetWeeklyReportByEmployeeIDIn extends BaseIN {

    public int Year;
    public int WeekOfYear;
}
