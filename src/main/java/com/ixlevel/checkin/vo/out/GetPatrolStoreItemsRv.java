/*
 * Return value that holds a PatrolStoreItem list in its public PatrolStoreItems field, null unless
 * assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetPatrolStoreItemsRv extends BaseReturnValue {
    public List<PatrolStoreItem> PatrolStoreItems;
}
