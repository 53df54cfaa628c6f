/*
 * Loads account transaction details for accountId between beginDate and endDate, one page at a
 * time, and hands each response to the view. reload restarts at page 0 and loadNextPage asks for
 * the page after the last one that loaded; both go through loadPage. page changes only on reload
 * or on a successful response. The view's hideLoading is called as a request starts and
 * showLoading when it ends, whether it succeeds or fails.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.GetUnitDetailslListIn
import com.ixlevel.checkin.entity.hh.GetUnitDetailslListRv
import com.ixlevel.checkin.callback2.UnitDetailsView
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.TimeUtils
import com.ixlevel.checkin.vo.out.BaseListIN
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 往来明细
 */
class AccountDetailsPresenter(
    val view: UnitDetailsView
) {
    var accountId: String = ""
    /**
     * Both dates start as today's date from TimeUtils.getToday, so the first load covers a single
     * day unless the caller changes them.
     */
    var beginDate: String = TimeUtils.getToday()
    var endDate: String = TimeUtils.getToday()
    var unitId: String = ""
    var keyword: String = ""
    var page: Int = 0
        private set
    fun loadNextPage() {
        // The page advances only once the request succeeds, so a retry of loadNextPage requests
        // the same page again.
        loadPage(accountId, page + 1, beginDate, endDate)
    }

    fun reload() {
        // page is reset before the request is sent, so it reads 0 even if this reload fails.
        page = 0
        loadPage(accountId, page, beginDate, endDate)
    }

    /**
     * 按账户和日期区间分页加载明细
     */
    private fun loadPage(accountID: String, page: Int, begin: String, end: String) {
        view.hideLoading()
        val type: Type = object : TypeToken<GetUnitDetailslListRv>() {}.type
        val input: BaseListIN = GetUnitDetailslListIn(accountID, begin, end)
        //进行分页
        input.Page = page
        ApiClient.getInstance().postToService(
            "GetETypeAccountDetailslList",
            "FmcgService",
            input,
            object : BaseResultCallback<GetUnitDetailslListRv>(type) {
                override fun onSuccess(rv: GetUnitDetailslListRv?) {
                    // The qualifier is needed because the parameter page shadows the property; for
                    // example, with page at 2, loadNextPage requests 3 and only this line moves
                    // page to 3.
                    this@AccountDetailsPresenter.page = page
                    //隐藏加载圈
                    view.showLoading()
                    //展示列表页
                    view.showUnitDetails(rv)
                }

                override fun onFailure(e: Throwable?, message: String?) {
                    super.onFailure(e, message)
                    view.showLoading()
                }
            })
    }

}
