/*
 * Response adding a list of store zones to BaseReturnValue, null until assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.StoreZone;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetStoreZonesRv extends BaseReturnValue {
    public List<StoreZone> StoreZones;
}
