/*
 * Paged request for gift statistics detail. It filters by four ID strings, a date range kept as
 * unparsed strings, and a Number string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GiftStatisticsDetailIn extends BaseListIN {
    public String PTypeID;
    public String KTypeID;
    public String BTypeID;
    public String ETypeID;
    public String BeginDate;
    public String EndDate;
    public String Number;
}
