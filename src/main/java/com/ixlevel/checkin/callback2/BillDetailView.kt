package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.PTypeDetail
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.SameAllocationRv
import com.ixlevel.checkin.vo.out.AuditingOut

/**
 * View for bill details, allocation items and audit, save and delete results.
 */
interface BillDetailView {
    /***
     * 显示下拉加载动画
     */
    fun setRefreshing(show: Boolean)

    /**
     * 显示同类调拨商品详情
     */
    fun showSameAllocation(rv: SameAllocationRv)

    /**
     * 显示单据明细
     */
    fun showPTypeDetails(list: List<PTypeDetail>)

    /***
     * 显示加载动画
     */
    fun showLoading()

    /***
     * 隐藏加载画面
     */
    fun hideLoading()

    /**
     * Shows the result of auditing the bill.
     */
    fun showAuditResult(rv: AuditingOut)

    /**
     * 显示保存结果
     */
    fun showSaveResult(rv: BaseReturnValue)

    /**
     * 显示删除结果
     */
    fun showDeleteResult(rv: BaseReturnValue)

    /**
     * 显示错误信息
     */
    fun showError(errMsg: String?)
}
