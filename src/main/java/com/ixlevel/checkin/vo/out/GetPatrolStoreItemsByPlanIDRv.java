/*
 * Return value that holds a PatrolStoreItem list, with the same shape as GetPatrolStoreItemsRv.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetPatrolStoreItemsByPlanIDRv extends BaseReturnValue {
    public List<PatrolStoreItem> PatrolStoreItems;
}
