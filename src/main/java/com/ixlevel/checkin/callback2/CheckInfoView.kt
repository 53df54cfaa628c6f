/*
 * Callbacks for one check-in record that deliver its position, accuracy, type and detail rows,
 * plus an empty state, messages and loading.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.CheckInfoDetailEntity

interface CheckInfoView {
    fun showCheckInfo(latitude: Double, longitude: Double, accuracy: Double, type: Int)

    fun showNoData()

    /**
     * 显示或隐藏加载
     */
    fun setLoading(show: Boolean)

    fun showMessage(msg: String)

    fun showCheckInfoDetails(list: List<CheckInfoDetailEntity>)
}
