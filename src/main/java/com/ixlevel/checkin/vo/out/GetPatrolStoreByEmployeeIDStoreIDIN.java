/*
 * Request that extends BaseIN with the integer StoreID to look up.
 */
package com.ixlevel.checkin.vo.out;

public class GetPatrolStoreByEmployeeIDStoreIDIN extends BaseIN
{
    public int StoreID;
}
