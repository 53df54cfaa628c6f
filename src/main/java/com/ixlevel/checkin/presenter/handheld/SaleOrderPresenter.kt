/*
 * Handles one sale order on a handheld detail screen. loadSaleOrder fetches it by vchCode and
 * vchType and keeps it in orderDetail, and the audit, delete, red-reversal, product-detail and
 * posting calls build their requests from that stored order and the presenter's fields. Each call
 * posts to FmcgService through ApiClient and reports back asynchronously via BillDetailView, most
 * of them wrapped in showLoading and hideLoading. The view may be null: audit, checkLimit and
 * loadPostingAccount return early then, while the others skip only the view calls. Load the order
 * first, since audit, createRed and loadPTypes unwrap its fields with !!.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.entity.PTypeDetail
import com.ixlevel.checkin.entity.hh.CreateRedIn
import com.ixlevel.checkin.entity.hh.DeleteDlyndxIn
import com.ixlevel.checkin.callback2.BillDetailView
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.ToastUtils
import com.ixlevel.checkin.vo.GetSaleOrderDetialIn
import com.ixlevel.checkin.vo.GetSaleOrderDetialRv
import com.ixlevel.checkin.vo.`in`.AuditingIn
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.CheckLimitIn
import com.ixlevel.checkin.vo.`in`.GetPTypeListDetailIn
import com.ixlevel.checkin.vo.`in`.PTypeIn
import com.ixlevel.checkin.vo.`in`.PostingAccountIn
import com.ixlevel.checkin.vo.`in`.SameAllocationRv
import com.ixlevel.checkin.vo.out.AuditingOut
import com.google.gson.reflect.TypeToken

class SaleOrderPresenter(val view: BillDetailView?) {

    var isAuditing = false
    var vchCode = 0
    var vchType = 0
    var isReady = false
    private var orderDetail: SameAllocationRv? = null
    /**
     * Passed unchanged into the delete and red-reversal requests, so set it before calling
     * deleteOrder or createRed.
     */
    var funName = ""

    /**
     * The order loadSaleOrder last stored, or null before the first successful load.
     */
    fun getOrderDetail(): SameAllocationRv? = orderDetail

    /**
     * The delete request takes vchCode and vchType from the presenter, Number from the loaded
     * order (null if none is loaded) and Actoper from the cached employee's Name.
     */
    private fun buildDeleteIn(): DeleteDlyndxIn {
        return DeleteDlyndxIn().apply {
            VchCode = this@SaleOrderPresenter.vchCode
            VchType = this@SaleOrderPresenter.vchType
            Number = orderDetail?.Number
            FunName = this@SaleOrderPresenter.funName
            Actoper = CacheUtils.getEmployee().Name
        }
    }

    private fun buildGetDetailIn(): GetSaleOrderDetialIn {
        return GetSaleOrderDetialIn().apply {
            VchCode = this@SaleOrderPresenter.vchCode
            VchType = vchType
        }
    }

    /**
     * CreateRed takes the loaded order's VChCode and Number by position, with funName and the
     * cached employee name between them; if there is no order or either field is null, the !!
     * throws, so createRed needs a loaded order.
     */
    private fun buildRedIn(): CreateRedIn {
        return CreateRedIn(
            orderDetail?.VChCode!!, funName, CacheUtils.getEmployee().Name,
            orderDetail?.Number!!
        )
    }

    /**
     * 审核单据
     */
    fun audit(auditType: Int, summary: String) {
        // With no view there is nothing to report to, so the audit request is never sent.
        if (view == null) {
            return
        }
        view.showLoading()
        val input = AuditingIn().apply {
            // The loaded order's own code and type are used here, not the presenter's vchCode and
            // vchType; each !! field must be present or this throws after showLoading.
            VchCode = orderDetail?.VChCode!!
            VchType = orderDetail?.VchType!!
            AuditType = auditType
            Number = orderDetail?.Number
            Total = orderDetail?.Total!!
            BTypeID = orderDetail?.BTypeID
            InputNo = orderDetail?.InputNo
            AuditSummary = summary
        }

        ApiClient.getInstance().postToService(
            ApiMethodNames.GetAuditing,
            "FmcgService",
            input,
            object : BaseResultCallback<AuditingOut>(AuditingTypeToken().type) {
                override fun onFailulreResult(result: AuditingOut) {
                    super.onFailulreResult(result)
                    view.hideLoading()
                    ToastUtils.showToast(result.Result)
                }

                override fun onSuccess(result: AuditingOut) {
                    view.hideLoading()
                    view.showAuditResult(result)
                }
            })
    }

    /**
     * 删除单据
     */
    fun deleteOrder() {
        // showLoading runs before the request, and both callbacks call hideLoading, so each
        // outcome resets the view.
        view?.showLoading()
        ApiClient.getInstance().postToService(
            "DeleteDlyndx",
            "FmcgService",
            buildDeleteIn(),
            object : BaseResultCallback<BaseReturnValue>(BaseReturnValue::class.java) {
                override fun onFailulreResult(value: BaseReturnValue?) {
                    super.onFailulreResult(value)
                    view?.hideLoading()
                }

                override fun onSuccess(value: BaseReturnValue?) {
                    view?.hideLoading()
                    // Only a non-null reply reaches showDeleteResult; a null body just clears
                    // loading.
                    value?.let {
                        view?.showDeleteResult(value)
                    }
                }
            })
    }

    fun loadSaleOrder() {
        view?.showLoading()
        // checkLimit is sent alongside the detail request rather than after it, so the posting
        // button may update before or after the order appears.
        checkLimit()
        ApiClient.getInstance().postToService(
            "GetSaleOrderDetialByYun",
            "FmcgService",
            buildGetDetailIn(),
            object : BaseResultCallback<SameAllocationRv>(SameAllocationRv::class.java) {
                override fun onFailulreResult(rv: SameAllocationRv?) {
                    super.onFailulreResult(rv)
                    view?.hideLoading()
                }

                override fun onSuccess(rv: SameAllocationRv?) {
                    view?.hideLoading()
                    rv?.let {
                        // orderDetail is replaced only on a non-null body, so a failed or empty
                        // reload keeps the previous order for later calls.
                        orderDetail = rv
                        view?.showSameAllocation(rv)
                    }
                }
            })
    }

    /**
     * The server's Boolean in Obj drives the view's posting button directly, and any failure
     * hides it.
     */
    fun checkLimit() {
        if (view == null) {
            return
        }
        val input = CheckLimitIn().apply {
            VchType = vchType
            VchCode = vchCode
        }
        // The anonymous TypeToken subclass keeps the BaseObjRV<Boolean> type argument, so the
        // reply deserializes with a Boolean Obj.
        val type = object : TypeToken<BaseObjRV<Boolean>>() {}.type
        ApiClient.getInstance().postFmcg(
            ApiMethodNames.GetCheckLimit,
            input,
            object : BaseResultCallback<BaseObjRV<Boolean>>(type) {
                override fun onFailulreResult(result: BaseObjRV<Boolean>) {
                    super.onFailulreResult(result)
                    view?.setPostingVisible(false)
                }

                override fun onSuccess(result: BaseObjRV<Boolean>) {
                    view?.setPostingVisible(result.Obj)
                }
            })
    }

    fun loadPTypes() {
        // Without a loaded order there is no detail list to send, so nothing is requested and
        // loading is never shown.
        if (orderDetail == null) {
            return
        }
        view?.showLoading()
        val input = GetPTypeListDetailIn()
        val pTypes = mutableListOf<PTypeIn>()
        // Each detail line becomes one PTypeIn carrying its PTypeID, GoodsOrder, KTypeID and
        // DlyOrder; an empty or null DetailList sends an empty PTypes list.
        if (!ListUtils.isEmpty(orderDetail?.DetailList)) {
            for (detail in orderDetail?.DetailList!!) {
                pTypes.add(
                    PTypeIn().apply {
                        PTypeID = detail.PTypeID
                        GoodsOrder = detail.GoodsOrder
                        KTypeID = detail.KTypeID
                        DlyOrder = detail.DlyOrder
                    })
            }
        }
        input.apply {
            PTypes = pTypes
            BTypeID = orderDetail?.BTypeID
            VChType = orderDetail?.VchType!!
            VchCode = orderDetail?.VChCode!!
        }
        val type = object : TypeToken<BaseObjRV<MutableList<PTypeDetail>>>() {}.type
        ApiClient.getInstance().postFmcg(
            "GetPTypeListDetailByYun", input,
            object : BaseResultCallback<BaseObjRV<MutableList<PTypeDetail>>>(type) {
                override fun onSuccess(result: BaseObjRV<MutableList<PTypeDetail>>) {
                    // The returned list is kept on the order as updateRV as well as shown, so
                    // later callers of getOrderDetail see it.
                    orderDetail?.updateRV = result.Obj
                    view?.showPTypeDetails(result.Obj)
                    view?.hideLoading()
                }

                // onFinish also calls hideLoading, so the loading state is reset on failure even
                // though onFailulreResult is not overridden.
                override fun onFinish() {
                    super.onFinish()
                    view?.hideLoading()
                }
            })
    }

    fun loadPostingAccount() {
        if (view == null) {
            return
        }
        view?.showLoading()
        // Posting uses the presenter's vchCode and vchType but takes Number from the loaded order,
        // which is null if no order has loaded yet.
        val input = PostingAccountIn().apply {
            Vchcode = vchCode
            VchType = vchType
            Number = orderDetail?.Number
        }
        val type = object : TypeToken<BaseObjRV<String>>() {}.type
        ApiClient.getInstance().postFmcg(
            ApiMethodNames.PostingAccountList, input,
            object : BaseResultCallback<BaseObjRV<String>>(type) {
                override fun onFailulreResult(result: BaseObjRV<String>) {
                    super.onFailulreResult(result)
                    view?.hideLoading()
                }

                override fun onSuccess(result: BaseObjRV<String>) {
                    view?.hideLoading()
                    // The string the server returns in Obj is the posting result ("ok" or the
                    // reason it failed).
                    view?.showPostResult(result.Obj)
                }
            })
    }

    /**
     * 红冲单据
     */
    fun createRed() {
        // showLoading runs before buildRedIn, whose !! unwraps need a loaded order.
        view?.showLoading()
        ApiClient.getInstance().postToService(
            "CreateRed",
            "FmcgService",
            buildRedIn(),
            object : BaseResultCallback<BaseReturnValue>(BaseReturnValue::class.java) {
                override fun onFailulreResult(value: BaseReturnValue?) {
                    super.onFailulreResult(value)
                    view?.hideLoading()
                }

                override fun onSuccess(value: BaseReturnValue?) {
                    view?.hideLoading()
                    value?.let {
                        view?.showRedResult(value)
                    }
                }
            })
    }

    /**
     * This Gson token for the AuditingOut reply is used only by audit; the other calls pass a
     * class or an inline TypeToken.
     */
    private class AuditingTypeToken : TypeToken<AuditingOut>()
}
