/*
 * Callbacks that show customer details, which may be null, with show and hide loading calls.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.GetUnitDetailslListRv

interface UnitDetailsView {
    /***
     * 显示加载动画
     */
    fun showLoading()
    /***
     * 隐藏加载画面
     */
    fun hideLoading()

    /**
     * 显示客户详情
     */
    fun showUnitDetails(rv: GetUnitDetailslListRv?)
}
