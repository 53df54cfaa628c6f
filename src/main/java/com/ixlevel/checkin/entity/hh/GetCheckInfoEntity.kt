package com.ixlevel.checkin.entity.hh

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Check record; Serializable so it can be passed whole, so every field type must stay
 * serializable. Each @SerializedName is the remote field name.
 */
data class GetCheckInfoEntity(
    /**
     * 盘点单号
     */
    @SerializedName("Number") val number: String,
    /**
     * 单据编码
     */
    @SerializedName("VchCode") val vchCode: Int,
    /**
     * 商品名称
     */
    @SerializedName("KFullName") val kFullName: String,
    /**
     * 仓库名称
     */
    @SerializedName("BFullName") val bFullName: String,
    /**
     * 数量
     */
    @SerializedName("Qty") val qty: Double,
    /**
     * 状态
     */
    @SerializedName("Status") val status: Int,
    /**
     * 备注
     */
    @SerializedName("Summary") val summary: String,
    /**
     * 时间
     */
    @SerializedName("Date") val date: String,
    /**
     * 单据类型
     */
    @SerializedName("VchType") val vchType: Int
) : Serializable
