/*
 * Pairs an ID with a typeID; both are required non-null strings.
 */
package com.ixlevel.checkin.entity

data class FilterEntity(
    val ID: String,
    val typeID: String,
)
