/*
 * Request naming one monthly report comment by its ID. The getter and setter read and write the
 * public field directly, and the int defaults to 0 when unset.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class DeleteMonthlyReportCommentIn extends BaseIN{
    public int MonthlyReportCommentID;

    public int getMonthlyReportCommentID() {
        return MonthlyReportCommentID;
    }

    public void setMonthlyReportCommentID(int monthlyReportCommentID) {
        MonthlyReportCommentID = monthlyReportCommentID;
    }
}
