/*
 * Holds one announcement photo: an id, a thumbnail URL and a full URL, each a public field with a
 * direct getter and setter.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class AnnouncePhoto implements Serializable {

    private static final long serialVersionUID = 3315990966728259593L;
    /**
     * Back-reference to the owning Announce; if that Announce also lists this photo, the two
     * objects refer to each other.
     */
    public Announce Announce;

    public int ID;

    public String ThumUrl;

    public String Url;

    public Announce getAnnounce() {
        return Announce;
    }

    public int getID() {
        return ID;
    }

    public String getThumUrl() {
        return ThumUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setAnnounce(Announce announce) {
        Announce = announce;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setThumUrl(String thumUrl) {
        ThumUrl = thumUrl;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
