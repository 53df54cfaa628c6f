/*
 * No members of its own; a BaseListRV whose elements are PType.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PType;

public class GetHH_PTypeByPageRV extends BaseListRV<PType> {
}
