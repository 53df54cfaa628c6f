/*
 * List request for daily reports on one date, given as a string.
 */
package com.ixlevel.checkin.vo.out;

/**
 *
 * 工作日报接口 IN参数
 *
 * 获取对应情况下的日报列表
 */

public class GetDailyReportAndMyDailyReportByPermissionIn extends BaseListIN{
    public String Date;
}
