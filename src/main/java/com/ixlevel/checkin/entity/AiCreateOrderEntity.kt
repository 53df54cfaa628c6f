/*
 * Mutable holder of vchType, which defaults to 0, and the nullable kTypeId and bTypeId.
 */
package com.ixlevel.checkin.entity

data class AiCreateOrderEntity(
    var vchType: Int = 0,
    var kTypeId: String? = null,
    var bTypeId: String? = null,
)
