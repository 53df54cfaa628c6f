/*
 * Holds one month's profit figures, mapped by Gson from capitalised JSON keys: sales and other
 * income, sales and other cost, and resulting profit.
 */
package com.ixlevel.checkin.entity.hh

import com.google.gson.annotations.SerializedName

data class ProfitAnalysisDetail(
        @SerializedName("Month") val month: Int, //月份
        @SerializedName("SaleIncomeTotal") val saleIncomeTotal: Double, //销售收入
        @SerializedName("OtherIncomeTotal") val otherIncomeTotal: Double, //其他收入
        @SerializedName("SaleCostTotal") val saleCostTotal: Double, //销售成本
        @SerializedName("OtherCostTotal") val otherCostTotal: Double, //其他成本
        @SerializedName("ProfitTotal") val profitTotal: Double, //利润
)
