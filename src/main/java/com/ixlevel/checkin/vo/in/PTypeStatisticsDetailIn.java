/*
 * List query input with four type ID filters, a Number, and a BeginDate to EndDate range.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class PTypeStatisticsDetailIn extends BaseListIN {

    public String PTypeID;
    public String ETypeID;
    public String KTypeID;
    public String BTypeID;
    public String Number;
    public String BeginDate;
    public String EndDate;
}
