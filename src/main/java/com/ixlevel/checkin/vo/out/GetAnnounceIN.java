/*
 * Request object carrying only the ID of the announcement to fetch.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 企业沟通：获取公告
 *
 */

public class GetAnnounceIN extends BaseIN {

    public int ID;
}
