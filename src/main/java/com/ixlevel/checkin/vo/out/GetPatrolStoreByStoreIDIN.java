/*
 * Paged list request narrowed to a single integer StoreID.
 */
package com.ixlevel.checkin.vo.out;

public class GetPatrolStoreByStoreIDIN extends BaseListIN
{
    public int StoreID;
}
