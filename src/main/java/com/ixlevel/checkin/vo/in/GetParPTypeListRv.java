/*
 * Return value listing parent product type entries as PTypeSelect items.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.PTypeSelect;

import java.util.List;

public class GetParPTypeListRv extends BaseReturnValue {
    public List<PTypeSelect> ParList;
}
