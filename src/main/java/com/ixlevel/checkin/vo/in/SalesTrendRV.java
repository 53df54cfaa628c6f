/*
 * Return value with whole-number totals, double averages, and three SalesTrendData lists for
 * volume, order and amount trends.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.SalesTrendData;

import java.util.List;

public class SalesTrendRV extends BaseReturnValue {

    /**
     * These totals are int while the averages are double, so a total holds no fraction.
     */
    public int SalesVolumeTotal;
    public int OrderTotal;
    public double OrderAmontTotal;
    public double SalesVolumeAvg;
    public double OrderAvg;
    public double OrderAmountAvg;
    public List<SalesTrendData> SalesVolumeTrend;
    public List<SalesTrendData> OrderTrend;
    public List<SalesTrendData> AmountTrend;
}
