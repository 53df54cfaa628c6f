/*
 * Request holding an announcement's ID, company-wide flag, title, content and group ID list. Only
 * the ID, title and content have accessors; IsCompany and GroupIDs are set through their public
 * fields.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

/**
 * 编辑公告
 */

public class UpdateAnnounceIN  extends BaseIN{

    public int AnnounceID;
    public boolean IsCompany;
    public String Title;
    public String Content;
    // 部门id
    public ArrayList<Integer> GroupIDs;

    public int getAnnounceID() {
        return AnnounceID;
    }

    public void setAnnounceID(int announceID) {
        AnnounceID = announceID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
