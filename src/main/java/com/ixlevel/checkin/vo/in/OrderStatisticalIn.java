/*
 * Statistics query input: a date range, QueryType, four type ID filters and a StatusCode, on top
 * of BaseListIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class OrderStatisticalIn extends BaseListIN {
    public String BeginDate;
    public String EndDate;
    public int QueryType;
    public String BTypeID;
    public String PTypeID;
    public String ETypeID;
    public String KTypeID;
    public int StatusCode;

}
