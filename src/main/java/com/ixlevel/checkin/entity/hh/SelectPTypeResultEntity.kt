/*
 * Serializable result carrying chosen PType items and an Int mapping type that defaults to
 * TYPE_COMMON, with TYPE_TABLE defined alongside.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.entity.PType

import java.io.Serializable

data class SelectPTypeResultEntity(
    val pTypeList: List<PType>,
    val aiFieldMapType: Int = TYPE_COMMON
) : Serializable {
    companion object {
        const val TYPE_COMMON = 0
        const val TYPE_TABLE = 1
    }
}
