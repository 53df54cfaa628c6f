/*
 * Holds one entry: exact BigDecimal Balance, Reduce and Increase amounts alongside string IDs,
 * voucher code and type, number, date and title.
 */
package com.ixlevel.checkin.entity.hh

import java.math.BigDecimal

data class GetDlyMemoEntity(
    /**
     * 余额
     */
    val Balance: BigDecimal,
    /**
     * 减少
     */
    val Reduce: BigDecimal,
    /**
     * 增加
     */
    val Increase: BigDecimal,
    /**
     * 收款方式编号
     */
    val ETypeID: String,
    /**
     * 收付款单ID
     */
    val ATypeID: String,
    /**
     * 单据编码
     */
    val VchCode: Int,
    /**
     * 单据类型
     */
    val VchType: Int,
    /**
     * 单号
     */
    val Number: String,
    /**
     * 收款方式名称
     */
    val EFullName: String,
    /**
     * 时间
     */
    val Date: String,
    /**
     * 标题
     */
    val VName: String
)
