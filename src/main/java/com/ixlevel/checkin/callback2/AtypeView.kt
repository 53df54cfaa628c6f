/*
 * Callbacks a screen implements to receive type-name entities and a coordinate pair, with separate
 * toggles for the loading and saving indicators.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.GetAllAtypeInfoEntity

interface AtypeView {
    /**
     * 显示类型名称
     */
    fun showAtypes(list: List<GetAllAtypeInfoEntity>)

    /**
     * 显示坐标
     */
    fun showLocation(latitude: Double, longitude: Double)

    /**
     * 显示或隐藏加载
     */
    fun setLoading(show: Boolean)

    /**
     * 显示或隐藏保存动画
     */
    fun setSaving(show: Boolean)
}
