/*
 * A data model read from JSON, holding a report name, a kind code, a page setting and an ordered
 * list of template pages.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CPPPrintModel(
        val ReportName: String,
        val ReportKind: Int,
        val PageSetting: PageSetting,
        val Pages: List<TemplatePage>
)
