/*
 * Paged gift statistics request with the same four ID filters and date range as the detail
 * request. It adds an int chart type used for grouping and a ParID string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GiftStatisticsIn extends BaseListIN {
    public String PTypeID;
    public String KTypeID;
    public String BTypeID;
    public String ETypeID;
    public String BeginDate;
    public String EndDate;
    public int ChartType;   //分组
    public String ParID;

}
