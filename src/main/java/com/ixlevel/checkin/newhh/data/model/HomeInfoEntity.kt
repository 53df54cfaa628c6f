/*
 * Immutable value holder for home summary figures; every amount is a Double except the Int
 * SaleCount.
 */
package com.ixlevel.checkin.newhh.data.model

data class HomeInfoEntity(
    val BuyQty: Double,
    val BuyTotal: Double,
    val Maori: Double,
    val MaoriRate: Double,
    val Receivables: Double,
    val SaleCount: Int,
    val SaleQty: Double,
    val SaleTotal: Double,
    val ReturnMoneyTotal: Double,
)
