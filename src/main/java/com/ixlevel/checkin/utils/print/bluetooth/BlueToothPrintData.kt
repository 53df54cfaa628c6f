/*
 * Moshi-serialized print payload wrapping an optional Pages value.
 */
package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlueToothPrintData(
    val Pages: Pages?
)
