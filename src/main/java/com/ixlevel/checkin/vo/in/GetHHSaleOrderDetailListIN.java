/*
 * Paged request with BTypeID, BillNumber and begin and end date strings.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHHSaleOrderDetailListIN extends BaseListIN {
    public String BTypeID;
    public String BillNumber;
    public String BeginDate;
    public String EndDate;
}
