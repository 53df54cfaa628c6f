/*
 * List query input with short ID filters such as BID and full type ID filters such as BTypeID, a
 * String QueryType, dates, ParID, and int ListType and SortType selectors.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SalesStatisticsIn extends BaseListIN {

    public String BID;
    public String EID;
    public String STypeID;
    public String BeginDate;
    public String EndDate;
    public String DID;
    public String KID;
    public String PID;
    public String SID;
    public String QueryType;
    public int ListType;

    public String ParID;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
    public String PTypeID;
    public String DTypeID;

    public int SortType;
}
