package com.ixlevel.checkin.entity.hh

import java.io.Serializable

/**
 * Check record; Serializable so it can be passed whole, so every field type must stay
 * serializable. Property names match the remote field names exactly.
 */
data class GetCheckInfoEntity(
    /**
     * 盘点单号
     */
    val Number: String,
    /**
     * 单据编码
     */
    val VchCode: Int,
    /**
     * 商品名称
     */
    val KFullName: String,
    /**
     * 仓库名称
     */
    val BFullName: String,
    /**
     * 数量
     */
    val Qty: Double,
    /**
     * 状态
     */
    val Status: Int,
    /**
     * 备注
     */
    val Summary: String,
    /**
     * 时间
     */
    val Date: String,
    /**
     * 单据类型
     */
    val VchType: Int
) : Serializable
