/*
 * Request naming one daily report by ID; its accessors are final, so subclasses cannot override
 * them.
 */
package com.ixlevel.checkin.vo.out;

public class GetDailyReportIN extends BaseIN {
    public int DailyReportID;

    public final int getDailyReportID() {
        return this.DailyReportID;
    }

    public final void setDailyReportID(int dailyReportID) {
        this.DailyReportID = dailyReportID;
    }
}
