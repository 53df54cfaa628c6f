/*
 * A mutable holder for one detail row; as a plain class rather than a data class, instances
 * compare by identity.
 */
package com.ixlevel.checkin.vo.`in`

class SuiteProductDetial
{
    var CostMode: Int = 0
    var DDOrderCode: Int = 0
    var DDVchCode: Int = 0
    var DDVchType: Int = 0
    // Amount fields are Double, so values carry binary floating-point rounding.
    var DisCountTotal = 0.0
    var Discount = 0.0
    var DiscountPrice = 0.0
    var GoodPrice = 0.0
    var GoodsOrder: Int = 0
    var GoodsOrderID: Int = 0
    var OrderPDlyCode: Int = 0
    var PStatus: Int = 0
    var PTypeType: Int = 0
    var Price = 0.0
    var Qty = 0.0
    var Total = 0.0
    var URate = 0.0
    var Unit: Int = 0
    var Unit1: String = ""
    // Nullable strings start as empty text, so null appears only when something assigns it.
    var PUserCode: String? = ""
    var PFullName: String = ""
    var KTypeID: String? = ""
    var PTypeID: String = ""
    var IsTypeID: String = ""
    var JobNumber: String? = ""
    var OutFactoryDate: String? = ""
    var UsefulEndDate: String? = ""
    var BarCode: String? = ""
    var Comment: String? = ""
    var GoodsBatchID: String? = ""


}
