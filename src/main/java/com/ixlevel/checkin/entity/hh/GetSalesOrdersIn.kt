/*
 * Input for a sales order list query: a date range plus a status filter that defaults to 0.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseListIN

data class GetSalesOrdersIn (
        val BeginDate: String,
        val EndDate: String,
        val StatusFilterType:Int = 0,
) :BaseListIN()
