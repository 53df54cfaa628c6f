/*
 * Fetches business info for a date range from FmcgService and passes it to a LoadView. The range
 * is held in two fields that the setters fill. If a setter is not called before loadBusinessInfo,
 * that field is sent as an empty string. detachView clears the view, and every view call is
 * null-safe, so a response that arrives after detaching reaches no view.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback.LoadView
import com.ixlevel.checkin.entity.hh.BusinessInfoRv
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.vo.`in`.CommonIn
import com.google.gson.reflect.TypeToken

class HHCustomerAnalysisPresenter(private var view: LoadView<BusinessInfoRv>?) {
    private var beginDate: String=""
    private var endDate: String=""
    /**
     * 返回view
     */
    fun getView(): LoadView<BusinessInfoRv>? {
        return view
    }
    fun setBeginDate(begin: String){ beginDate=begin}
    fun setEndDate(end:String){ endDate=end}
    /**
     * 解除绑定的view
     */
    fun detachView(){ view=null}

    fun loadBusinessInfo() {
        view?.hideLoading()
        // The dates are read when the request is built, so a setter called later affects only the
        // next load.
        val input = CommonIn().apply {
            BeginDate = beginDate
            EndDate = endDate
        }
        val type = object : TypeToken<BusinessInfoRv>() {}.type
        ApiClient.getInstance().postToService(
            "BusinessInfo",
            "FmcgService", input, object : BaseResultCallback<BusinessInfoRv>(type) {
                override fun onFailulreResult(result: BusinessInfoRv?) {
                    super.onFailulreResult(result)
                    view?.showLoading()
                }

                override fun onSuccess(result: BusinessInfoRv?) {
                    view?.showLoading()
                    view?.showData(result)
                }
            }
        )
    }
}
