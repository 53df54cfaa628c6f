/*
 * Request payload carrying a single VchType value, on top of BaseIN.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class YunPrintListIn(val VchType: Int) : BaseIN()
