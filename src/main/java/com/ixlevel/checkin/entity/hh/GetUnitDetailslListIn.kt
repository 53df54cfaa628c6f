/*
 * Input for a list query keyed by ETypeID; the dates and PType are optional and default to null.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseListIN

data class GetUnitDetailslListIn(
    val ETypeID : String,
    val BeginDate: String? = null,
    val EndDate : String? = null,
    val PType : String ? = null
) : BaseListIN() {
}
