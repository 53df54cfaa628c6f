package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.WeeklyReport;

/**
 * 获取周报列表 和 我自己的周报
 */
public class GetWeeklyReportsAndMyReportByPermissionRv extends BaseListRV<WeeklyReport> {

    /**
     * 我自己的周报显示在第一行
     */
    public WeeklyReport MyWeeklyReport;
}
