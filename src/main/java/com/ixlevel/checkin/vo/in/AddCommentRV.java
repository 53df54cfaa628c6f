/*
 * Return value carrying one DailyReportComment on top of BaseReturnValue. The public field and its
 * getter and setter reach the same value.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReportComment;

public class AddCommentRV extends BaseReturnValue {
    public DailyReportComment DailyReportComment;

    public DailyReportComment getDailyReportComment() {
        return DailyReportComment;
    }

    public void setDailyReportComment(DailyReportComment dailyReportComment) {
        DailyReportComment = dailyReportComment;
    }
}
