/*
 * List query input with VchType, five type ID filters, a number, a date range, and QueryType and
 * ApprovalType selectors.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class OrderListIn extends BaseListIN {

    public int VchType;
    public String ETypeID;
    public String BTypeID;
    public String PTypeID;
    public String DTypeID;
    public String KTypeID;
    public String Number;
    public String BeginDate;
    public String EndDate;
    public int QueryType;
    public int ApprovalType;
}
