/*
 * List result of per-employee sales, with a separate Top10 list and the total and average sales
 * volume.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.EmployeeSales;

import java.util.List;

public class EmployeeSalesVolume extends BaseListRV<EmployeeSales> {
    public List<EmployeeSales> Top10;
    /**
     * 销售总量
     */
    public double SalesVolumeTotal;
    /**
     * 销售平均量
     */
    public double SalesVolumeAvg;
}
