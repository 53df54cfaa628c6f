/*
 * Shows a short toast for each filter header whose child ID is "1", "2" or "3", matching the
 * print-status options; headers with a null child ID or any other ID are skipped.
 */
package com.ixlevel.checkin.fragment.hh.report

import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.view.filter.FilterView
import com.ixlevel.checkin.view.filter.Header

object FilterDismissListener : FilterView.onWindowDismiss {
    override fun dismiss(header: List<Header>) {
        header.forEach { content ->
            when (content.childID ?: return@forEach) {
                "1" -> {
                    ToastUtils.showShort("全部")
                }
                "2" -> {
                    ToastUtils.showShort("成功")
                }
                "3" -> {
                    ToastUtils.showShort("异常")
                }
            }
        }
    }

}
