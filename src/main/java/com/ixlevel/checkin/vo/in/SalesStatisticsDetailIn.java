/*
 * List query input holding short ID strings such as BID and EID next to full type IDs such as
 * BTypeID, plus ParID, a String QueryType and dates.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SalesStatisticsDetailIn extends BaseListIN {
    public String PTypeID;
    public String BID;
    public String EID;
    public String KID;
    public String PID;
    public String DID;
    public String STypeID;
    public String SID;
    public String QueryType;
    public String BeginDate;
    public String EndDate;

    public String ParID;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
    public String DTypeID;

}
