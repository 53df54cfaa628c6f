/*
 * Pairs a display name with its value, both kept as text.
 */
package com.ixlevel.checkin.adapter.handheld

/**
 * Describe:名称与数值的实体类
 */
data class ItemEntity(val name: String, val value: String) {
    override fun toString(): String {
        return "HHRBBItemEntity(name=$name, value=$value)"
    }
}
