/*
 * A mutable Serializable record of vchType, two ID strings and a data string.
 */
package com.ixlevel.checkin.vo.`in`

import java.io.Serializable

data class ShareCreateResultEntity(
    var vchType: Int = 0,
    var kTypeId: String? = null,
    var bTypeId: String? = null,
    var data: String? = null
) : Serializable
