/*
 * Paged per-store patrol counts, with totals for matching stores and for patrols, repeat visits
 * counted each time.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.StorePatrolStoreCount;

public class GetPatrolStoreCoverageScaleRankRv extends BaseListRV<StorePatrolStoreCount> {

    /**
     * 门店数量（根据以上条件的门店数量）
     */
    public  int TotalStoreCount;
    /**
     * 巡店数量（根据以上条件门店的巡店数量，重复的记多次）
     */
    public  int PatrolStoreCount;
}
