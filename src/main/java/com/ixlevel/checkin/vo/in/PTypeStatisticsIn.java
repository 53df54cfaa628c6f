/*
 * List query input with a ChartType selector, ParID, a date range and four type ID filters.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class PTypeStatisticsIn extends BaseListIN {

    public int ChartType;
    public String ParID;
    public String PTypeID;
    public String BeginDate;
    public String EndDate;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
}
