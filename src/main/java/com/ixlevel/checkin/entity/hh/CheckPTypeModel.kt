/*
 * Immutable holder of a PTypeID and PFullName with two check name/value pairs, each with its own
 * integer value-type field.
 */
package com.ixlevel.checkin.entity.hh

data class CheckPTypeModel(
    val PTypeID: String,
    val PFullName: String,
    val CheckFirstName: String,
    val CheckFirstValue: String,
    val CheckSecondName: String,
    val CheckSecondValue: String,
    val CostingAuth: Int,
    val FirstValueType: Int,
    val SecondValueType: Int
)
