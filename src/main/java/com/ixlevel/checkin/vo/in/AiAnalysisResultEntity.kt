/*
 * A serializable analysis result. `type` says whether `data` holds common rows or table rows,
 * using the constants below.
 */
package com.ixlevel.checkin.vo.`in`

import java.io.Serializable

data class AiAnalysisResultEntity(
    var type: Int = 0,
    var vchType: Int = 0,
    var kTypeId: String? = null,
    var bTypeId: String? = null,
    var data: List<Map<String, String>>? = null,
    var aiFieldMapType: Int = 0

) : Serializable {
    companion object {
        const val TYPE_COMMON = 0
        const val TYPE_TABLE = 1
    }
}
