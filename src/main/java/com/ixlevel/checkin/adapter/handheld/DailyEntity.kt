/*
 * Holds one daily report entry: a name, its total as display text, and text and background colors.
 */
package com.ixlevel.checkin.adapter.handheld

/**
 * Describe: 每日汇报数据实体类
 */
data class DailyEntity(val name: String, val total: String, val textColor: Int, val backgroundColor: Int) {
    override fun toString(): String {
        return "HHRBBDailyEntity(name=$name, total=$total, textColor=$textColor, backgroundColor=$backgroundColor)"
    }
}
