/*
 * An open class that, unlike the list variant, has no JsonClass annotation and holds a single
 * AiTableAnalysisData.
 */
package com.ixlevel.checkin.vo.`in`

open class GetAiTableAnalysisResultRv(
    var success: Boolean = true,
    var code: String = "",
    var data: AiTableAnalysisData? = null,
    var msg: String? = null
)
