/*
 * List result of OrderStatisticalDetail rows plus count and money totals kept as double, and an
 * int PriceAuth.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.OrderStatisticalDetail;

public class OrderStatisticalRv extends BaseListRV<OrderStatisticalDetail> {


    public double CompleteNum;
    public double UnCompleteNum;
    public double OrderNum;
    public double OrderMoney;
    public double CompleteMoney;
    public double UnCompleteMoney;
    public int PriceAuth;
}
