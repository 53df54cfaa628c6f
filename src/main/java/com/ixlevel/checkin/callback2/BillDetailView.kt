/*
 * Callbacks a bill detail screen implements. It receives item details and same-kind transfer
 * details, the results of audit, red reversal, deletion and posting, and toggles for loading and
 * for the posting button.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.PTypeDetail
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.SameAllocationRv
import com.ixlevel.checkin.vo.out.AuditingOut

interface BillDetailView {
    /***
     * 显示或隐藏过账按钮
     */
    fun setPostingVisible(visible: Boolean)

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
     * Receives the audit outcome as an AuditingOut, while red reversal and deletion results arrive
     * as a BaseReturnValue.
     */
    fun showAuditResult(rv: AuditingOut)

    /**
     * 显示红冲结果
     */
    fun showRedResult(rv: BaseReturnValue)

    /**
     * 显示删除结果
     */
    fun showDeleteResult(rv: BaseReturnValue)

    /**
     * 显示过账结果
     */
    fun showPostResult(msg: String)
}
