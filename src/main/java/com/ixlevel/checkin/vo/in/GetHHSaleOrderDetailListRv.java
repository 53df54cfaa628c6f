/*
 * No extra members; binds BaseListRV's element type to HHOrderInfo.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.HHOrderInfo;

public class GetHHSaleOrderDetailListRv extends BaseListRV<HHOrderInfo> {
}
