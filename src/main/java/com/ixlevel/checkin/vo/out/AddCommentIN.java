/*
 * Carries comment Content for the DailyReportID it targets, plus a ReplyToEmpID, on top of the
 * BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class AddCommentIN extends BaseIN {

    public String Content;
    public int DailyReportID;
    /**
     * No accessor exists for this field, so it stays 0 unless it is assigned directly.
     */
    public int ReplyToEmpID;

    public String getContent() {
        return Content;
    }

    public int getDailyReportID() {
        return DailyReportID;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDailyReportID(int dailyReportID) {
        DailyReportID = dailyReportID;
    }
}
