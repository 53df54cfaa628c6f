/*
 * Request to add a comment to a monthly report: the comment text, the report ID and the ID of the
 * employee being replied to.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class AddMonthlyReportCommentIn    extends BaseIN {
    public String       Comment; // 评论
    public int          MonthlyReportID; // 月报告的评论
    /**
     * Has no accessor, so it is set through the public field.
     */
    public int          ReplyToEmpID;

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getMonthlyReportID() {
        return MonthlyReportID;
    }

    public void setMonthlyReportID(int monthlyReportID) {
        MonthlyReportID = monthlyReportID;
    }
}
