/*
 * Requests the weekly reports of one year. Year is 0 if it is never set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetWeeklyReportListByEmployeeIDAndYearIn extends BaseIN{
    public int Year;
}
