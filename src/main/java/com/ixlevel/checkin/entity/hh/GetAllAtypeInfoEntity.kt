/*
 * Immutable row describing one category in a tree, with its level, parent ID, name, code, Sonnum
 * and two BigDecimal totals.
 */
package com.ixlevel.checkin.entity.hh

import java.math.BigDecimal

data class GetAllAtypeInfoEntity(
        // 等级
        val RowLevel:Int,
        val ATypeID:String,
        // 父id
        val ParID:String,
        val Sonnum:Int,
        val Total:BigDecimal,
        val ttl:BigDecimal,
        // 分类名字
        val AFullName:String,
        val AUserCode:String
)
