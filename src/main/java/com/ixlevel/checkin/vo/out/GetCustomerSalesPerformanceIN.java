/*
 * List request for a customer's sales performance, bounded by string dates, a date range type and
 * employee or group IDs.
 */
package com.ixlevel.checkin.vo.out;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取客户业绩详细信息
 */

public class GetCustomerSalesPerformanceIN extends BaseListIN implements Serializable {

    /**
     * A fixed version ID keeps serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = 4779057809528483882L;

    public String BeginDate;
    public int CustomerID;
    /**
     * 业绩时间范围类型
     */
    public int DateRangeType;
    public ArrayList<Integer> EmpOrGroupIDs;
    public String EndDate;
    public int QueryRangeType;
    public int SalesChanceOrder;
}
