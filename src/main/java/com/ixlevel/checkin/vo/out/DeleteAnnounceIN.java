/*
 * Request object naming the announcement to delete by its ID, with a plain getter and setter.
 */
package com.ixlevel.checkin.vo.out;

/** 企业沟通-删除公告
 * 入参
 * AnnounceID:公告ID
 */

public class DeleteAnnounceIN extends BaseIN {

    public int AnnounceID;

    public int getAnnounceID() {
        return AnnounceID;
    }

    public void setAnnounceID(int announceID) {
        AnnounceID = announceID;
    }
}
