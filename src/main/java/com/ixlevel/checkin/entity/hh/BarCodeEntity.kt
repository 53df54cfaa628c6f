/*
 * Immutable serializable barcode record; none of its four fields can be null.
 */
package com.ixlevel.checkin.entity.hh

import java.io.Serializable

data class BarCodeEntity(
    val PTypeID: String,
    val UnitID: Int,
    val BarCode: String,
    val OrdID: Int
) : Serializable
