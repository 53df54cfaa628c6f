/*
 * Requests the profit analysis from the GetProfitAnalysis call on FmcgService with a plain BaseIN
 * and passes the parsed ProfitAnalysisRV to the attached view. Failures are handled through
 * onFailulreResult, which still calls the base handler first. detachView nulls the view, so
 * callbacks that arrive later are ignored.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback.LoadView
import com.ixlevel.checkin.entity.hh.ProfitAnalysisRV
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.vo.out.BaseIN

class ProfitAnalysisPresenter(view: LoadView<ProfitAnalysisRV>?) {

    var view: LoadView<ProfitAnalysisRV>? = view
        private set

    fun detachView() {
        view = null
    }

    fun loadProfitAnalysis() {
        view?.hideLoading()
        val type = ProfitAnalysisTypeToken().type
        ApiClient.getInstance().postToService(
            "GetProfitAnalysis",
            "FmcgService",
            BaseIN(),
            object : BaseResultCallback<ProfitAnalysisRV>(type) {
                override fun onSuccess(rv: ProfitAnalysisRV?) {
                    view?.showLoading()
                    view?.showData(rv)
                }

                override fun onFailulreResult(rv: ProfitAnalysisRV?) {
                    super.onFailulreResult(rv)
                    view?.showLoading()
                }

            })
    }

}
