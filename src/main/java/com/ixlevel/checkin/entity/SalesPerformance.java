/*
 * Plain holder pairing an ID and name with a query range type and an amount total.
 */
package com.ixlevel.checkin.entity;

public class SalesPerformance {
    public int ID;
    public String Name;
    public int QueryRangeType;//查询范围类型
    public float AmountSum;//回款金额
}
