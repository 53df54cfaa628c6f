/*
 * List request for the monthly reports of one year and month, both given as ints.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetMonthlyReportAndMyReportByPermissionIn extends BaseListIN {

    /**
     *@desc 年
     */
    public int Year;

    /**
     *@desc 月
     */
    public int Month;
}
