package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.vo.out.BaseIN

/**
 * 付款请求参数
 */
data class HHOrderPayIn(
    val PayTotal: Double,
    val TempToken: String,
    val ErpBillNumber: String,
    val BTypeID: String,
    val BTypeName: String,
    val VchType: Int,
    val ATypeID: String,
) : BaseIN()
