/*
 * Response adding one patrol store item value to BaseReturnValue; null until assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStoreItemValue;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

public class UpdatePatrolStoreItemValueRv extends BaseReturnValue {
    public PatrolStoreItemValue Value;
}
