/*
 * List result of per-employee sales, with a separate Top10 list and the total and average order
 * amounts.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.EmployeeSales;

import java.util.List;

public class EmployeeSalesAmount extends BaseListRV<EmployeeSales> {
    public List<EmployeeSales> Top10;
    /**
     * 订单总金额
     */
    public double OrderAmountTotal;
    /**
     * 订单平均金额
     */
    public double OrderAmountAvg;
}
