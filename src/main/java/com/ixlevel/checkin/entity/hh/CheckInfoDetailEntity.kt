package com.ixlevel.checkin.entity.hh

/**
 * DlyOrder, CheckedQty, Quantity and AnewCheck are mutable while checking; Quantity starts at 0.0,
 * AnewCheck at false.
 */
data class CheckInfoDetailEntity(
    val Unit1: String,//商品单位
    val Unit: Int,
    var DlyOrder: Double, //条码序号
    val PTypeID: String,
    val PFullName: String,
    val Qty: Double,
    val PUserCode: String,
    var CheckedQty: Double, //输入的数量
    var Quantity: Double = 0.0,
    val UnitRate: Double,
    val HHInspectionCount: Boolean,
    var AnewCheck: Boolean = false,
    val BarCodeList: List<String>
)
