/*
 * Request object naming, by ID, the daily report comment to delete, with plain accessors.
 */
package com.ixlevel.checkin.vo.out;

/** 企业沟通-删除日报点评
 * 入参
 * ID:日报点评ID
 */

public class DeleteDailyReportCommentIN extends BaseIN {

    public int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
