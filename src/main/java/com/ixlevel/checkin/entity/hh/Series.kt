/*
 * Pairs a series name with its ordered list of string values.
 */
package com.ixlevel.checkin.entity.hh

data class Series(
    val name: String,
    val data: List<String>
)
