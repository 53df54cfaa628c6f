/*
 * A result that returns the updated DailyReport, readable through the public field or its getter
 * and setter.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReport;

public class UpdateDailyReportRV extends BaseReturnValue {
    public DailyReport DailyReport;

    public DailyReport getDailyReport() {
        return DailyReport;
    }

    public void setDailyReport(DailyReport dailyReport) {
        DailyReport = dailyReport;
    }
}
