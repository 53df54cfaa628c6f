/*
 * List query input that adds a BeginDate to EndDate range and three type ID filters to BaseListIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class OperatorDailyReportIn extends BaseListIN {
    public String BeginDate;
    public String EndDate;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
}
