/*
 * Immutable value whose capitalised property names are also the exact JSON keys its Moshi adapter
 * reads and writes.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class TemplatePage(
    val ClassName: String,
    val Width: BigDecimal,
    val Height: BigDecimal,
    val GroupInfo: GroupInfo,
    val ReportElements: List<TableElement>
)
