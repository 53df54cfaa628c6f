/*
 * Response for account details: a BaseListRV of CompanyDetailedEntity plus a company name and
 * balance.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CompanyDetailedEntity;

public class GetAccountDetailedRv extends BaseListRV<CompanyDetailedEntity> {
    public String CompanyName;
    public double Balance;
}
