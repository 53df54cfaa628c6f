/*
 * Drives a detail screen for one order identified by vchCode and vchType. loadDetail fetches the
 * order and keeps it in order, and audit and loadPTypeDetails then build their requests from that
 * stored order. Every call posts to FmcgService through ApiClient and reports back asynchronously
 * through DDDetailView callbacks. Callers set vchCode and vchType first and should let loadDetail
 * succeed before auditing.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv
import com.ixlevel.checkin.entity.hh.DPType
import com.ixlevel.checkin.callback2.DDDetailView
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.ToastUtils
import com.ixlevel.checkin.vo.`in`.AuditingIn
import com.ixlevel.checkin.vo.`in`.GetDDDetailedIn
import com.ixlevel.checkin.vo.`in`.GetDDPTypeListDetailIn
import com.ixlevel.checkin.vo.`in`.GetDD_PDetailedRv
import com.ixlevel.checkin.vo.out.AuditingOut
import com.google.gson.reflect.TypeToken

class DDOrderPresenter(val view: DDDetailView) {

    var auditing = false
    var vchCode = 0
    var vchType = 0
    var pending = false
    var ready = false
    /**
     * The last order returned by loadDetail, null until a load succeeds; loadPTypeDetails later
     * adds data to it in place.
     */
    var order: DDDetailedEntityRv? = null

    private fun buildDetailIn() = GetDDDetailedIn().apply {
        VchCode = this@DDOrderPresenter.vchCode
        VchType = this@DDOrderPresenter.vchType
    }

    /**
     * 审核单据
     */
    fun audit(auditType: Int, summary: String) {
        view.setRefreshing2(true)
        val input = AuditingIn().apply {
            // The !! unwraps require a loaded order with a non-null code, type and total;
            // otherwise this throws after the refresh indicator is on and before any request is
            // sent.
            VchCode = order?.VchCode!!
            VchType = order?.VchType!!
            AuditType = auditType
            Number = order?.Number
            Total = order?.Total!!
            BTypeID = order?.BTypeID
            InputNo = order?.InputNo
            AuditSummary = summary
        }
        ApiClient.getInstance().postToService(
            ApiMethodNames.auditing,
            "FmcgService",
            input,
            object : BaseResultCallback<AuditingOut>(AuditingTypeToken().type) {
                override fun onFailulreResult(result: AuditingOut) {
                    super.onFailulreResult(result)
                    view.setRefreshing2(false)
                    ToastUtils.showToast(result.Result)
                }

                override fun onSuccess(result: AuditingOut) {
                    view.setRefreshing2(false)
                    view.showAuditResult(result)
                }
            })
    }

    fun loadDetail() {
        // Here hideLoading marks the start of the request and showLoading marks its end on either
        // outcome, so the view's two loading calls pair this way round.
        view.hideLoading()
        ApiClient.getInstance().postToService(
            ApiMethodNames.ddDetailedList,
            "FmcgService",
            buildDetailIn(),
            object : BaseResultCallback<DDDetailedEntityRv>(DDDetailTypeToken().type) {
                override fun onFailulreResult(rv: DDDetailedEntityRv?) {
                    super.onFailulreResult(rv)
                    view.showLoading()
                }

                override fun onSuccess(rv: DDDetailedEntityRv?) {
                    // A null body leaves the previous order and screen as they were, but still
                    // ends the loading state.
                    rv?.let {
                        view.showDdDetail(it)
                        order = it
                    }
                    view.showLoading()
                }
            })
    }

    fun loadPTypeDetails(pTypes: List<DPType>, type: Int) {
        val input = GetDDPTypeListDetailIn().apply {
            BTypeID = order?.BTypeID
            PTypes = pTypes
            VchCode = this@DDOrderPresenter.vchCode
            VChType = vchType
        }
        view.hideLoading()
        ApiClient.getInstance().postToService(
            ApiMethodNames.ddPlistDetailed,
            "FmcgService",
            input,
            object : BaseResultCallback<GetDD_PDetailedRv>(PTypeDetailTypeToken().type) {
                override fun onFailulreResult(rv: GetDD_PDetailedRv?) {
                    super.onFailulreResult(rv)
                    view.showLoading()
                }

                override fun onSuccess(result: GetDD_PDetailedRv) {
                    view.showLoading()
                    // The result and the type argument are stored on the order, so the detail
                    // travels with it; with no order loaded they are dropped, though the view
                    // still shows the result.
                    order?.detailRV = result
                    order?.type = type
                    view.showDetail(result)
                }
            })
    }

    /**
     * Each TypeToken subclass captures its full response type, so BaseResultCallback can
     * deserialize the reply into the matching class.
     */
    private class DDDetailTypeToken : TypeToken<DDDetailedEntityRv>()

    private class PTypeDetailTypeToken : TypeToken<GetDD_PDetailedRv>()

    private class AuditingTypeToken : TypeToken<AuditingOut>()
}
