/*
 * Serializable, so instances can be written through Java serialization; all three strings are
 * required.
 */
package com.ixlevel.checkin.entity

import java.io.Serializable

data class PTypeDefValue(
    val DisplayName: String,//自定义字段姓名
    val DefValue: String,//值
    val STypeID: String,//自定义字段ID
) : Serializable
