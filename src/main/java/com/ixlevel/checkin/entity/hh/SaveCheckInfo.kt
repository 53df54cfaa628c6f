/*
 * Data class holding one check record; DlyOrder is its only var, so it alone can change after
 * construction.
 */
package com.ixlevel.checkin.entity.hh

data class SaveCheckInfo(
    /**
     * 单据类型
     */
    val VchType: Int,
    val VchCode: Int,
    val Unit: Int,
    var DlyOrder: Double,
    val PTypeID: String,
    /**
     * 总盘点量（辅单位数量）
     */
    val Qty: Double,
    /**
     * 总盘点量（基本单位数量）
     */
    val Quantity: Double,
    val CheckedQty: Double,
    val UnitRate: Double,
    val Unit1: String,
    val AnewCheck: Boolean
)
