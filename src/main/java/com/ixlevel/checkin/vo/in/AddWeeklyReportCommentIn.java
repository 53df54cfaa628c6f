/*
 * Request to add a comment to a weekly report: the comment text, the report ID and the ID of the
 * employee being replied to.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class AddWeeklyReportCommentIn        extends BaseIN {
    public String       Comment; // 评论
    /**
     * Has no accessor, unlike the other two fields, so it is set directly.
     */
    public int          ReplyToEmpID;
    public int            WeeklyReportID; // 周报告的评论

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getWeeklyReportID() {
        return WeeklyReportID;
    }

    public void setWeeklyReportID(int weeklyReportID) {
        WeeklyReportID = weeklyReportID;
    }
}
