/*
 * Request for the monthly reports of one year, given as an int.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetMonthlyReportListByEmployeeIDAndYearIn extends BaseIN {

    /**
     *@desc 年
     */
    public int Year;
}
