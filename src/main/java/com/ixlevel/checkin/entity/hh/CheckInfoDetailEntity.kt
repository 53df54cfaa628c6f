/*
 * Holds one detail line of a check parsed with Gson, with each annotated field read from the JSON
 * key named in its SerializedName. dlyOrder, checkedQty, quantity and anewCheck are var, so they
 * can be changed after parsing.
 */
package com.ixlevel.checkin.entity.hh

import com.google.gson.annotations.SerializedName

/**
 * HHInspectionCount has no SerializedName, so Gson reads it from a key spelled exactly like the
 * property.
 */
data class CheckInfoDetailEntity(
    @SerializedName("Unit1") val unit1: String,//商品单位
    @SerializedName("Unit") val unit: Int,
    @SerializedName("DlyOrder") var dlyOrder: Double, //条码序号
    @SerializedName("PTypeID") val pTypeID: String,
    @SerializedName("PFullName") val pFullName: String,
    @SerializedName("Qty") val qty: Double,
    @SerializedName("PUserCode") val pUserCode: String,
    @SerializedName("CheckedQty") var checkedQty: Double, //输入的数量
    @SerializedName("Quantity") var quantity: Double = 0.0,
    @SerializedName("UnitRate") val unitRate: Double,
    val HHInspectionCount: Boolean,
    @SerializedName("AnewCheck") var anewCheck: Boolean = false,
    @SerializedName("BarCodeList") val barCodeList: List<String>
)
