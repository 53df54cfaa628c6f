/*
 * Paged Status list that also carries a single Leads object.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.entity.Status;

public class GetLeadsHomeRV extends BaseListRV<Status> {
    public Leads Leads;
}
