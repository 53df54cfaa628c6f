/*
 * Request naming one weekly report comment by its ID. The getter and setter read and write the
 * public field directly, and the int defaults to 0 when unset.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class DeleteWeeklyReportCommentIn extends BaseIN {
    public int WeeklyReportCommentID;

    public int getWeeklyReportCommentID() {
        return WeeklyReportCommentID;
    }

    public void setWeeklyReportCommentID(int weeklyReportCommentID) {
        WeeklyReportCommentID = weeklyReportCommentID;
    }
}
