/*
 * Groups a province name, held in the provice field, with its list of cities.
 */
package com.ixlevel.checkin.entity

data class CityCode(
    val city: List<City>,
    val provice: String,
)
