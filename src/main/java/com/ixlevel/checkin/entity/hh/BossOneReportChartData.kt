/*
 * Immutable chart payload made of series data, colour strings, an authority flag and a text.
 */
package com.ixlevel.checkin.entity.hh

data class BossOneReportChartData(
        val seriesData:List<SeriesData>,
        val color: List<String>,
        val authority : Boolean,
        val text :String
)
