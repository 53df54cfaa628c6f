/*
 * Paged response of DDOrderEntity items that adds no fields of its own.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.DDOrderEntity;

public class GetDDOrdersRv extends BaseListRV<DDOrderEntity> {

}
