/*
 * Loads counterpart unit details filtered by unitKeyword, accountId, unitId and endDate, one page
 * at a time, and passes each response to the view. reload starts at page 0 and loadNextPage moves
 * to the next page; both go through loadPage. As in the account details presenter, hideLoading is
 * called as a request starts and showLoading when it ends.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.GetUnitDetailslListIn
import com.ixlevel.checkin.entity.hh.GetUnitDetailslListRv
import com.ixlevel.checkin.callback2.UnitDetailsView
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.vo.out.BaseListIN
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 往来单位明细
 */
class UnitDetailsPresenter(
    val view: UnitDetailsView
) {
    var unitKeyword: String = ""
    var beginDate: String = ""
    var endDate: String = ""
    var accountId: String = ""
    var unitId: String = ""
    var page: Int = 0
        private set

    fun loadNextPage() {
        // page advances before the request, so it counts pages requested rather than loaded: if
        // the request for page 1 fails, the next call asks for page 2.
        page++
        loadPage(unitKeyword, endDate, accountId, unitId, page)
    }

    fun reload() {
        page = 0
        loadPage(unitKeyword, endDate, accountId, unitId, page)
    }


    /**
     * 分页加载单位明细
     */
    private fun loadPage(unitKeyword: String, endDate: String, accountID: String, unitID: String, page: Int) {
        view.hideLoading()
        val type: Type = object : TypeToken<GetUnitDetailslListRv>() {}.type
        val input: BaseListIN = GetUnitDetailslListIn(unitKeyword, accountID, unitID, endDate)
        //进行分页
        input.Page = page
        ApiClient.getInstance().postToService(
            "GetUnitDetailslList",
            "FmcgService",
            input,
            object : BaseResultCallback<GetUnitDetailslListRv>(type) {
                // Success leaves page alone, because loadNextPage or reload has already set it.
                override fun onSuccess(rv: GetUnitDetailslListRv?) {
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
