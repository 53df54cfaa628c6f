/*
 * A list result whose items are SerialOrderInfo, with all its behavior inherited from BaseListRV.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.SerialOrderInfo;

public class SnManCodeTailRv extends BaseListRV<SerialOrderInfo> {
}
