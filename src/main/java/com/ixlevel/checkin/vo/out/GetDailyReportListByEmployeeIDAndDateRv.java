/*
 * Response holding daily reports as a list, alongside the common return fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

/**
 * 返回对象：
 * PU
 * DailyReports: 日报集合
 */

public class GetDailyReportListByEmployeeIDAndDateRv extends BaseReturnValue {
    public List<DailyReport> DailyReports;
}
