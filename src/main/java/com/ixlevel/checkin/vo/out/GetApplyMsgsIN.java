/*
 * Request carrying only the page number for fetching approval-related notices.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 企业沟通：获取假,工资单,补签...通知
 *
 */

public class GetApplyMsgsIN extends BaseIN{

    public int Page;
}
