/*
 * Adds one Leads object to BaseReturnValue, null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Leads;

public class GetLeadsRV extends BaseReturnValue {
    public Leads Leads;
}
