/*
 * Callbacks for cloud printing: printer lists and print-template lists, each wrapped in a
 * BaseListRV, one result for print or order actions, and show/hide loading.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.YunPrintInfoModel
import com.ixlevel.checkin.entity.hh.YunPrinterModel
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue

interface YunPrinterView {
    /***
     * 显示打印机管理列表
     */
    fun showPrinters(rv: BaseListRV<YunPrinterModel>?)
    /***
     * 显示云打印模板列表
     */
    fun showPrintInfos(rv: BaseListRV<YunPrintInfoModel>?)
    /***
     * 显示加载动画
     */
    fun showLoading()
    /***
     * 隐藏加载画面
     */
    fun hideLoading()

    /**
     * 显示打印，下单结果
     */
    fun showResult(rv: BaseReturnValue?)
}
