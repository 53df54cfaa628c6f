/*
 * Loads one page of check records from the FmcgService "GetCheckInfo" call and hands them to a
 * view. The filters are startDate, endDate, typeId, keyword and vchType, and the page number is
 * page. All of them are mutable fields that are read only when loadCheckInfo builds its request,
 * so callers set them first and then load. The view can be detached to null, so every view call,
 * including those in the response callback, is null-safe and does nothing after detachView.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback2.CheckInfoListView
import com.ixlevel.checkin.entity.hh.GetCheckInfoEntity
import com.ixlevel.checkin.entity.hh.GetCheckInfoIn
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CheckInfoListPresenter(view: CheckInfoListView?) {
    var view: CheckInfoListView? = view
        private set
    var startDate: String = DateUtils.getToday()
    var endDate: String = DateUtils.getToday()
    var typeId = "00000"
    var keyword = ""
    var page = 0
    private var vchType: Int = 0

    private fun buildRequest(): GetCheckInfoIn {
        // The constructor takes no page, so Page is set on the new request afterwards from the
        // current page field.
        return GetCheckInfoIn(startDate, endDate, typeId, keyword, vchType).also {
            it.Page = page
        }
    }

    private fun newCallback() = CheckInfoListCallback(CheckInfoListTypeToken().type)

    fun setVchType(vchType: Int) {
        this.vchType = vchType
    }

    fun detachView() {
        view = null
    }

    fun loadCheckInfo() {
        view?.setLoading(true)
        // A new callback is built for each request, so every response is handled by its own
        // instance.
        ApiClient.getInstance().postToService("GetCheckInfo", "FmcgService", buildRequest(), newCallback())
    }

    fun reload() {
        page = 0
        loadCheckInfo()
    }

    inner class CheckInfoListCallback(type: Type) : BaseResultCallback<BaseListRV<GetCheckInfoEntity>>(type) {
        override fun onSuccess(result: BaseListRV<GetCheckInfoEntity>) {
            view?.setLoading(false)
            view?.showCheckInfoList(result.ListData)
            // The server's HasNext flag decides whether refreshing stays enabled.
            view?.setRefreshing(result.HasNext)
        }

        override fun onFailulreResult(rv: BaseListRV<GetCheckInfoEntity>?) {
            super.onFailulreResult(rv)
            view?.setLoading(false)
            view?.setRefreshing(false)
        }
    }

    /**
     * Subclassing captures the full generic type, so the response can be deserialized into
     * BaseListRV of GetCheckInfoEntity.
     */
    class CheckInfoListTypeToken : TypeToken<BaseListRV<GetCheckInfoEntity>>()
}
