/*
 * Extends PhotoVo with an integer AnnounceID and its plain accessors.
 */
package com.ixlevel.checkin.vo.out;

public class AnnouncePhotoVo extends PhotoVo {

    public int AnnounceID;

    public int getAnnounceID() {
        return AnnounceID;
    }

    public void setAnnounceID(int announceID) {
        AnnounceID = announceID;
    }

}
