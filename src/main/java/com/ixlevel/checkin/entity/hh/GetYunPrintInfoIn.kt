/*
 * Input for a list query that combines a filter name, its filter type and a date range.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseListIN

data class GetYunPrintInfoIn(
    val FilterName: String,
    val FilterType:Int,
    val BeginDate: String,
    val EndDate: String

) :BaseListIN()
