/*
 * Callbacks that show one person's account list, which may be null, and the loading state.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.GetETypeAccountRv

interface ETypeAccountView{
    /***
     * 显示加载动画
     */
    fun showLoading()
    /***
     * 隐藏加载画面
     */
    fun hideLoading()

    /**
     * 显示单人往来账款列表
     */
    fun showAccount(rv: GetETypeAccountRv?)
}
