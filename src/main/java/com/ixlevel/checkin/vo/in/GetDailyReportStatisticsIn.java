/*
 * Request holder adding a single date string to BaseIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 获取日报统计数据入参
 */
public class GetDailyReportStatisticsIn extends BaseIN {
    public String Date;
}
