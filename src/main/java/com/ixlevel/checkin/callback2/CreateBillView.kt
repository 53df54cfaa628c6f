package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.vo.`in`.CreateBaseObj

/**
 * View for creating a bill.
 */
interface CreateBillView {
    /**
     * 显示错误对话框
     */
    fun showError(msg: String)

    fun setLoading(show: Boolean)

    /**
     * Shows the created bill; isGuoZhang is the posting flag the bill was created with.
     */
    fun showCreateResult(result: CreateBaseObj, isGuoZhang: Boolean)
}
