/*
 * Paged request, through BaseListIN, for the weekly reports of one year and one week of that year.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetWeeklyReportsAndMyReportByPermissionIn extends BaseListIN{

    /**
     * 年
     */
    public int Year;

    /**
     * 年中的某一周
     */
    public int WeekOfYear;
}
