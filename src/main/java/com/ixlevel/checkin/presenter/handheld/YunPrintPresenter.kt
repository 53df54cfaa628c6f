/*
 * Drives the cloud printing screen through three independent requests to FmcgService: the printer
 * list, the print records of one printer, and printing a bill. Each call shows the view's loading
 * state first. Both onSuccess and the onFailulreResult hook hide it and pass the response to the
 * same view method, so the view has to handle failure payloads and null as well as normal results.
 * The filter fields are read only when loadPrintInfos runs and are never changed in this class.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.GetYunPrintInfoIn
import com.ixlevel.checkin.entity.hh.YunPrintBillIn
import com.ixlevel.checkin.entity.hh.YunPrintInfoModel
import com.ixlevel.checkin.entity.hh.YunPrinterModel
import com.ixlevel.checkin.callback2.YunPrinterView
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.out.BaseIN
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 云打印
 */
class YunPrintPresenter(view: YunPrinterView?) {
    var view: YunPrinterView? = view
        private set

    //设备编号
    var printerCode = ""

    //日期过滤查询条件
    var beginDate = ""
    var endDate = ""
    var page: Int = 0
    var rowsPerPage = 0

    /**
     * Responses that arrive afterwards skip every view call, since each one goes through the
     * nullable view.
     */
    fun detachView() {
        view = null
    }

    /**
     * 加载云打印机列表
     */
    fun loadPrinters() {
        view?.showLoading()
        val type: Type = object : TypeToken<BaseListRV<YunPrinterModel>>() {}.type
        val request = BaseIN()
        ApiClient.getInstance().postToService(
            "GetYunPrinterList",
            "FmcgService",
            request,
            object : BaseResultCallback<BaseListRV<YunPrinterModel>>(type) {
                override fun onFailulreResult(rv: BaseListRV<YunPrinterModel>?) {
                    // The base handling runs first, then the list goes to showPrinters just as it
                    // does on success.
                    super.onFailulreResult(rv)
                    view?.hideLoading()
                    view?.showPrinters(rv)
                }

                override fun onSuccess(rv: BaseListRV<YunPrinterModel>?) {
                    view?.hideLoading()
                    view?.showPrinters(rv)
                }

            })
    }

    /**
     * 加载某个云打印机的打印信息记录
     */
    fun loadPrintInfos() {
        view?.showLoading()
        val type: Type = object : TypeToken<BaseListRV<YunPrintInfoModel>>() {}.type
        val request =
            GetYunPrintInfoIn(printerCode, rowsPerPage, beginDate, endDate).apply {
                Page=page
            }
        ApiClient.getInstance().postToService(
            "GetYunPrintInfoList",
            "FmcgService",
            request,
            object : BaseResultCallback<BaseListRV<YunPrintInfoModel>>(type) {
                override fun onFailulreResult(rv: BaseListRV<YunPrintInfoModel>?) {
                    super.onFailulreResult(rv)
                    view?.hideLoading()
                    view?.showPrintInfos(rv)
                }

                override fun onSuccess(rv: BaseListRV<YunPrintInfoModel>?) {
                    view?.hideLoading()
                    view?.showPrintInfos(rv)
                }

            })
    }

    /**
     * 发起打印
     */
    fun printBill(request: YunPrintBillIn) {
        // The caller builds the request and it is sent unchanged; showResult receives the returned
        // value both on success and on a failure result.
        view?.showLoading()
        val type: Type = object : TypeToken<BaseReturnValue>() {}.type
        ApiClient.getInstance().postToService(
            "YunPrintBill",
            "FmcgService",
            request,
            object : BaseResultCallback<BaseReturnValue>(type) {
                override fun onFailulreResult(value: BaseReturnValue?) {
                    super.onFailulreResult(value)
                    view?.hideLoading()
                    view?.showResult(value)
                }

                override fun onSuccess(value: BaseReturnValue?) {
                    view?.hideLoading()
                    view?.showResult(value)
                }
            })
    }


}
