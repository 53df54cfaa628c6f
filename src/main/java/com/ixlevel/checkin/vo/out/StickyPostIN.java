/*
 * Request marking one announcement as sticky or not; Stickie defaults to false, and its getter
 * uses the is-prefix convention for booleans.
 */
package com.ixlevel.checkin.vo.out;

public class StickyPostIN extends BaseIN{

    public int AnnounceID;
    public boolean Stickie;

    public boolean isStickie() {
        return Stickie;
    }

    public void setStickie(boolean stickie) {
        Stickie = stickie;
    }

    public int getAnnounceID() {
        return AnnounceID;
    }

    public void setAnnounceID(int announceID) {
        AnnounceID = announceID;
    }
}
