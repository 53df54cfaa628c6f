/*
 * Callbacks for a detail screen that receives two kinds of detail result and audit results. It has
 * a refresh toggle and separate show and hide loading calls.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv
import com.ixlevel.checkin.vo.`in`.GetDD_PDetailedRv
import com.ixlevel.checkin.vo.out.AuditingOut

interface DDDetailView {
    /**
     * 显示销退，调出明细
     */
    fun showDetail( getDD_PDetailedRv: GetDD_PDetailedRv)
    /***
     * 显示或取消加载动画
     */
    fun setRefreshing2(show:Boolean)

    /***
     * 显示加载动画
     */
    fun showLoading()

    /**
     * 显示单据明细
     */
    fun showDdDetail( rv:DDDetailedEntityRv)
    /***
     * 隐藏加载画面
     */
    fun hideLoading()
    fun showAuditResult( rv: AuditingOut)
}
