/*
 * Pairs a city's adcode with its name; both are required non-null strings.
 */
package com.ixlevel.checkin.entity

data class City(
    val adcode: String,
    val name: String,
)
