package com.ixlevel.checkin.entity.hh

/**
 * Total is held as given; nothing here derives it from the other amounts.
 */
data class StatisticEntity(
    val ETypeID: String,
    val EFullName: String,
    val Receivables: Double,
    val Payables: Double,
    val YReceivables: Double,
    val YPayables: Double,
    val Total: Double,
    val ESonnum: Int
)
