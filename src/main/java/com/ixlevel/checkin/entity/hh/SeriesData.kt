/*
 * A single name and value pair, both kept as strings.
 */
package com.ixlevel.checkin.entity.hh

data class SeriesData(
    val name: String,
    val value: String,
)
