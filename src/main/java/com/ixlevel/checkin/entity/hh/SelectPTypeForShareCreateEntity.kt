package com.ixlevel.checkin.entity.hh

import java.io.Serializable

/**
 * 分享使用的实体类
 */
data class SelectPTypeForShareCreateEntity(
    var vchType: Int = 0,
    var kTypeId: String? = null,
    var bTypeId: String? = null,

    // 新建商品用
    var pTypeName: String? = null,
    var unitName: String? = null,
    var orderId: Int = 0
) : Serializable
