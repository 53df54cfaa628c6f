/*
 * Holds four optional BlueToothPage sections, each left null when absent, and Moshi maps it to and
 * from JSON.
 */
package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pages(
    val EndPage: BlueToothPage? = null,
    val HanderPage: BlueToothPage? = null,
    val TablePage: BlueToothPage? = null,
    val TitlePage: BlueToothPage? = null
)
