/*
 * Chart data that pairs integer x-axis values with a list of Series.
 */
package com.ixlevel.checkin.entity.hh

data class HHProfitAnalysisChartData(val xAxis:List<Int>,val series:List<Series>)
