/*
 * Holds one stock batch line: BigDecimal quantity, total and price, with its dates kept as
 * strings.
 */
package com.ixlevel.checkin.entity.hh

import java.math.BigDecimal

data class GoodsStocksBatch(
        val KTypeID:String,
        val PTypeID:String,
        val Qty: BigDecimal,
        val Total: BigDecimal,
        val Price: BigDecimal,
        val JobNumber:String,
        val OutfactoryDate:String,
        val UsefulendDate:String,
        var GoodsOrderID:Int,
        var GoodsBatchID:String?=null)
