/*
 * Announcement data on top of BaseIN with IsCompany, GroupIDs, Title and Content; only Title and
 * Content have accessors.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class CreateAnnounceIN extends BaseIN {

    public boolean IsCompany;
    /**
     * Null until it is assigned, because no accessor sets it.
     */
    public ArrayList<Integer> GroupIDs;
    public String Title;
    public String Content;


    public String getContent() {
        return Content;
    }


    public String getTitle() {
        return Title;
    }


    public void setContent(String content) {
        Content = content;
    }


    public void setTitle(String title) {
        Title = title;
    }
}
