/*
 * Response model for an AI analysis result; Moshi uses the adapter generated for it because
 * generateAdapter is true.
 */
package com.ixlevel.checkin.vo.`in`

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAiAnalysisResultRv(
    var success: Boolean = true,
    var code: String = "",
    var data: List<Map<String, String>>? = null,
    var msg: String? = null
)
