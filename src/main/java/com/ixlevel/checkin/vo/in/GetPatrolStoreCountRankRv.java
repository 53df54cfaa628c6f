/*
 * Paged ranking of per-employee patrol store counts, with a separate top ten list, the average and
 * total patrol counts, and per-date patrol counts.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.DatePatrolStoreCount;
import com.ixlevel.checkin.entity.report.EmployeePatrolStoreCount;

import java.util.List;

public class GetPatrolStoreCountRankRv extends BaseListRV<EmployeePatrolStoreCount> {

    /**
     * 排序前十的
     */
    public List<EmployeePatrolStoreCount> Top10;

    /**
     * 平均巡店数量排行
     */
    public double AvgPatrolStoreCount;

    /**
     * 总的巡店数量
     */
    public int TotalPatrolStoreCount;

    /**
     * 日期的巡店次数
     */
    public List<DatePatrolStoreCount> DatePatrolStoreCounts;

}
