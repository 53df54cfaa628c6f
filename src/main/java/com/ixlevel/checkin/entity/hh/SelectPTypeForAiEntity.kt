/*
 * Serializable, fully mutable holder of selection parameters; every field has a default, so the
 * no-argument constructor works.
 */
package com.ixlevel.checkin.entity.hh

import java.io.Serializable

data class SelectPTypeForAiEntity(
    var type: Int = 0,
    var vchType: Int = 0,

    var kTypeId: String? = null,
    var bTypeId: String? = null,
    var data: List<Map<String, String>>? = null,

    // 新建商品用
    var pTypeName: String? = null,
    var unitName: String? = null,
    var orderId: Int = 0
) : Serializable
