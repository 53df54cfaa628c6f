/*
 * Pages through an employee's account entries from the GetETypeAccountList call on FmcgService,
 * filtered by the startDate to endDate range (both default to today), and hands each page to the
 * attached view. reload resets page to 0, and loadNextPage increments it before requesting, so the
 * first call after reload asks for page 1. eTypeIdQueue is a LinkedList used as a stack that
 * starts with one entry, so isQueueSingle stays true until the caller pushes another ID.
 * detachView clears the view so later callbacks do nothing.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback2.ETypeAccountView
import com.ixlevel.checkin.entity.hh.GetETypeAccountIn
import com.ixlevel.checkin.entity.hh.GetETypeAccountRv
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.TimeUtils
import java.util.LinkedList

/**
 * 手持，员工往来账
 */
class EmployeeReceivableAndPayablePresenter(view: ETypeAccountView?) {
    var page = 0
        private set

    //当前查看的对象ETypeID
    val eTypeIdQueue by lazy {
        LinkedList<String>().apply {
            push("00000")
        }
    }

    val isQueueSingle: Boolean
        get() = eTypeIdQueue.size == 1

    //查询开始日期
    var startDate: String = TimeUtils.getToday()

    //查询结束日期
    var endDate: String = TimeUtils.getToday()

    var view: ETypeAccountView? = view
        private set

    fun detachView() {
        view = null
    }

    private fun loadPage(eTypeID: String, page: Int, BDate: String, EDate: String) {
        view?.hideLoading()
        val type = ResultTypeToken().type
        val input = GetETypeAccountIn(eTypeID, BDate, EDate)
        input.Page = page
        ApiClient.getInstance().postToService(
            "GetETypeAccountList",
            "FmcgService",
            input,
            object : BaseResultCallback<GetETypeAccountRv>(type) {
                override fun onSuccess(rv: GetETypeAccountRv?) {
                    view?.showLoading()
                    view?.showAccount(rv)
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    super.onFailure(e, errorMsg)
                    view?.showLoading()
                }
            })
    }

    fun reload(eTypeID: String) {
        page = 0
        loadPage(eTypeID, 0, startDate, endDate)
    }

    fun loadNextPage(eTypeID: String) {
        // The prefix increment changes the field before the request, so a failed request still
        // advances the page counter.
        loadPage(eTypeID, ++page, startDate, endDate)
    }

    companion object
}
