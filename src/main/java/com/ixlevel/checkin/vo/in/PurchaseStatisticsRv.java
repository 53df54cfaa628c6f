/*
 * List result of PurchaseStatisticsEntity rows with a double Total and TotalQuantity and an int
 * PriceCheckAuth.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PurchaseStatisticsEntity;

public class PurchaseStatisticsRv extends BaseListRV<PurchaseStatisticsEntity> {
    public double Total;
    public double TotalQuantity;
    public int PriceCheckAuth;
}
