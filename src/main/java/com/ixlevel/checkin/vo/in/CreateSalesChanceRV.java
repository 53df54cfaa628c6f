/*
 * Return value that adds one public SalesChance field to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.SalesChance;

public class CreateSalesChanceRV extends BaseReturnValue {
    public SalesChance SalesChance;
}
