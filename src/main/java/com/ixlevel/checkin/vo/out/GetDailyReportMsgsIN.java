/*
 * Request carrying only the page number of daily report comment notices.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 企业沟：获取点评过的日报通知
 */

public class GetDailyReportMsgsIN extends BaseIN {

    public int Page;
}
