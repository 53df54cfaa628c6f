/*
 * List result of daily reports, with one more report kept outside the list.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReport;

public class GetDailyReportAndMyDailyReportByPermissionRv extends BaseListRV<DailyReport> {
    public DailyReport MyDailyReport;//当前人的日报,若有直接返回
}
