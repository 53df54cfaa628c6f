/*
 * Loads one page of daily memos from the GetDlyMemo call on FmcgService, using the startDate,
 * endDate, page and eTypeId the caller sets beforehand, and passes the parsed result to the
 * attached view. Loading is set on before the request and off on both success and failure.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback2.DlyMemoView
import com.ixlevel.checkin.entity.hh.GetDlyMemoIn
import com.ixlevel.checkin.entity.hh.GetDlyMemoRv
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback

class DailyMemoPresenter(view: DlyMemoView?) {
    var view: DlyMemoView? = view
        private set
    var startDate = ""
    var endDate = ""

    var page = 0
    var eTypeId = ""

    fun loadMemo() {
        view?.setLoading(true)
        val input = GetDlyMemoIn(startDate, endDate, eTypeId)
        input.Page = page
        // The token tells BaseResultCallback to parse the response as GetDlyMemoRv.
        val type = DailyMemoTypeToken().type
        ApiClient.getInstance().postToService("GetDlyMemo",
                "FmcgService", input, object : BaseResultCallback<GetDlyMemoRv>(type) {
            override fun onSuccess(result: GetDlyMemoRv) {
                view?.setLoading(false)
                view?.showMemo(result)
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
                super.onFailure(e, errorMsg)
                view?.setLoading(false)
            }
        })
    }
}
