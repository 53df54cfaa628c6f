/*
 * Return value that wraps a single PatrolStoreItemValue object in its public Value field.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStoreItemValue;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

public class GetPatrolStoreItemCustomFieldValuesRv extends BaseReturnValue {
    public PatrolStoreItemValue Value;
}
