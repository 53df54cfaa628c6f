/*
 * Moshi-serialized page layout with blank lines, table flag and optional fields.
 */
package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlueToothPage(
    val BlankLine: Int = 0,
    val TableIndex: Boolean = true,
    val Fields: List<Field>? = null
)
