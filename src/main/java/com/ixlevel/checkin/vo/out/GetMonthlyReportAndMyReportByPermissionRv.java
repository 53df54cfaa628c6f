/*
 * Paged list of MonthlyReport entries, with one more MonthlyReport held apart from the list in
 * MyMonthlyReport.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.vo.in.BaseListRV;

/**
 * 获取月报列表和当前用户月报信息
 */

public class GetMonthlyReportAndMyReportByPermissionRv extends BaseListRV<MonthlyReport> {
    public MonthlyReport MyMonthlyReport;
}
