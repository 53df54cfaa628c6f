/*
 * Wraps one DailyReport in a public field; final accessors read and write that same field and
 * cannot be overridden.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReport;

public class GetDailyReportRV extends BaseReturnValue {

    public DailyReport DailyReport;

    public final DailyReport getDailyReport() {
        return DailyReport;
    }

    public final void setDailyReport(DailyReport dailyReport) {
        DailyReport = dailyReport;
    }

}
