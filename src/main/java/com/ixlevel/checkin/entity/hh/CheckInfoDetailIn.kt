/*
 * Adds immutable VchType, VchCode and BarCode to what BaseIN declares.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class CheckInfoDetailIn(
    val VchType: Int,
    val VchCode: Int,
    val BarCode: String
) : BaseIN()
