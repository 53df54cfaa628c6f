/*
 * Request naming a sales order by its number and date.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetSalesOrderDraftAgainIn extends BaseIN {
    public String OrderNo;
    public String OrderDate;//yyyy-MM-dd
}
