package com.ixlevel.checkin.entity.hh

/**
 * One row per month; ProfitTotal is taken as supplied, not recomputed from the income and cost
 * totals here.
 */
data class ProfitAnalysisDetail(
        val Month: Int, //月份
        val SaleIncomeTotal: Double, //销售收入
        val OtherIncomeTotal: Double, //其他收入
        val SaleCostTotal: Double, //销售成本
        val OtherCostTotal: Double, //其他成本
        val ProfitTotal: Double, //利润
)
