/*
 * Wraps one non-null list of SeriesData, with no default value or serialization annotation.
 */
package com.ixlevel.checkin.entity.hh

data class EmployeeReceivableChartEntity(

        val  seriesData:List<SeriesData>
)
