/*
 * Paged list request keyed by both a StoreID and a PatrolStoreID.
 */
package com.ixlevel.checkin.vo.out;

public class GetPatrolStoreCostListIN extends BaseListIN  {
    public int StoreID;
    public int PatrolStoreID;
}
