package com.ixlevel.checkin.vo.out;

/** 入参
 * 参数名	类型	必须	描述	其他
 * DateTime	string		yyyy-MM-dd 只用月份
 */

public class GetDailyReportsByEmployeeIDAndMonthIN extends BaseIN{
    /**
     * Per the class comment only the month of this string is used; the format is not checked here.
     */
    public String DateTime;
}
