/*
 * Callbacks for a sales dashboard covering today's, this month's and this year's totals, a
 * seven-day trend, errors and loading. Every data argument is nullable.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.SalesTrendModel
import com.ixlevel.checkin.vo.`in`.GetSalesCountRv

interface SalesView {
    /***
     * 今日销售额
     */
    fun showTodaySales(rv: GetSalesCountRv?)
    /***
     * 显示7天销售额
     */
    fun showSalesTrend(entity: SalesTrendModel?)
    /***
     * 显示加载动画
     */
    fun showLoading()

    /***
     * 隐藏加载动画
     */
    fun hideLoading()
    /***
     * 本月销售额
     */
    fun showMonthSales(rv: GetSalesCountRv?)

    fun showError(msg: String?)

    /***
     * 显示今年销售额
     */
    fun showYearSales(rv: GetSalesCountRv?)
}
