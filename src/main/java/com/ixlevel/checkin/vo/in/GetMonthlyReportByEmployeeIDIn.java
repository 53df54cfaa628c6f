/*
 * Request for one monthly report, picked by an int year and month.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetMonthlyReportByEmployeeIDIn extends BaseIN {

    /**
     *@desc 年
     */
    public int Year;

    /**
     *@desc 月
     */
    public int Month;
}
