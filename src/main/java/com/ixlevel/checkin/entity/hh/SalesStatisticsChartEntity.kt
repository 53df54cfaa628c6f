/*
 * Chart input: series data, a date type label and a display flag.
 */
package com.ixlevel.checkin.entity.hh

data class SalesStatisticsChartEntity(
        val seriesData: List<SeriesData>,
        val dateType: String = "", //日期类型
        val displayAuth: Boolean = true
)
