/*
 * Requests one page of stock alarms for a warehouse id, alarm type and page number through
 * ApiMethodNames.GetStockAlarm, then passes the result to a LoadView. The three filters are
 * mutable fields read when loadStockAlarm builds the request. Each load creates its own anonymous
 * callback. That callback reads the view field when the response arrives, so calling detachView
 * beforehand makes it skip every view update.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback.LoadView
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.vo.`in`.GetStockAlarmIn
import com.ixlevel.checkin.vo.`in`.GetStockAlarmRv
import com.google.gson.reflect.TypeToken

class StockAlarmPresenter2(view: LoadView<GetStockAlarmRv>?) {
    var view: LoadView<GetStockAlarmRv>? = view
        private set
    var ktypeId = ""
    var alarmType = 0
    var page = 0

    /**
     * apply fills a fresh request with the field values as they are at call time.
     */
    private fun buildRequest() = GetStockAlarmIn().apply {
        KTypeID = ktypeId
        AlarmType = alarmType
        Page = page
    }

    fun detachView() {
        view = null
    }

    fun loadStockAlarm() {
        view?.hideLoading()
        val request = buildRequest()
        val callback = object : BaseResultCallback<GetStockAlarmRv>(StockAlarmRvToken().type) {
            override fun onSuccess(rv: GetStockAlarmRv?) {
                view?.showLoading()
                view?.showData(rv)
            }

            override fun onFailulreResult(rv: GetStockAlarmRv?) {
                super.onFailulreResult(rv)
                view?.showLoading()
            }
        }
        ApiClient.getInstance().postToService(ApiMethodNames.GetStockAlarm, "FmcgService", request, callback)
    }

    /**
     * Captures GetStockAlarmRv as the type used to deserialize the response.
     */
    class StockAlarmRvToken : TypeToken<GetStockAlarmRv>()
}
