/*
 * Adds a YunPrinterID, 0 by default, to what BaseIN holds.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class GetCloudPrintTokenIn(
    var YunPrinterID: Int = 0
) : BaseIN()
