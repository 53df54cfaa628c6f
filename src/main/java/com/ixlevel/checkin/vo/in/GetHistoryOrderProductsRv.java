/*
 * PType list result adding PriceCheckAuth and CostingAuth int values.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PType;

public class GetHistoryOrderProductsRv extends BaseListRV<PType> {
    //价格审核
    public int PriceCheckAuth;
    //成本价
    public int CostingAuth;
}
