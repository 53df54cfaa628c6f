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
     * Shows the created bill; addOrReplace is passed through to the view.
     */
    fun showCreateResult(obj: CreateBaseObj, addOrReplace: Boolean)
}
