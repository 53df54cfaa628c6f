/*
 * Paged per-employee plan completion rates, with counts of completed, uncompleted and total plans.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.EmployeePlaneCompletionRate;

public class GetPatrolStorePlaneCompletionRateRv extends BaseListRV<EmployeePlaneCompletionRate> {

    /**
     * 完成计划数量
     */
    public int CompletedCount;

    /**
     * 未完成的计划数量
     */
    public int UnCompletedCount;
    /**
     * 总共的数量
     */
    public int TotalCount;
}
