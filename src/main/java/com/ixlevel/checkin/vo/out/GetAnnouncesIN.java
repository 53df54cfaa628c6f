/*
 * Request for one page of announcements of a given type.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 企业沟通：获取公告列表
 * 入参
 * AnnounceType:公告类型
 * Page:页码
 */

public class GetAnnouncesIN extends BaseIN {

    public int AnnounceType;
    public int Page;

    /**
     * Reads and writes the CompanyID inherited from BaseIN.
     */
    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int CompanyID) {
        this.CompanyID = CompanyID;
    }
}
