/*
 * Order count, sales volume and order amount for one order date.
 */
package com.ixlevel.checkin.entity.report;

public class SalesTrend {
    public String OrderDate;  //订单日期

    public int OrderCount;  //订单数量

    public int SalesVolume;  //销量

    public double OrderAmount;

}
