/*
 * Extends BaseReturnValue with one PatrolStoreItemValue held in Value.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStoreItemValue;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

public class CreatePatrolStoreItemValueRv extends BaseReturnValue {
    public PatrolStoreItemValue Value;
}
