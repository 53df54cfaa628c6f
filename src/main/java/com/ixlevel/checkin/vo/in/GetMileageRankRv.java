/*
 * Paged EmployeeMileageRank list plus a double total and average and a separate Top10 list of the
 * same element type.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.EmployeeMileageRank;

import java.util.List;

public class GetMileageRankRv extends BaseListRV<EmployeeMileageRank> {
    /**
     * 可见范围内的里程
     */
    public double TotalMileage;
    /**
     * 可见范围内的平均值
     */
    public double AvgMileage;
    /**
     * 前10位里程数
     */
    public List<EmployeeMileageRank> Top10;
}
