/*
 * Holds a table result: rows as maps with string keys, plus head/tail text, a size and a title.
 */
package com.ixlevel.checkin.vo.`in`

data class AiTableAnalysisData(
    var tableHeadTail: String? = null,
    var tableRes: List<Map<String, String>>? = null,
    var size: Int = 0,
    var title: String? = null
)
