/*
 * Paged request for sales account rows by date range, voucher type, type and five type IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetSalesAccountIn extends BaseListIN{
    public String BeginDate;
    public String EndDate;
    public int VchType;
    public int Type;
    public String DType;
    public String KType;
    public String PType;
    public String EType;
    public String BTypeID;
}
