/*
 * Sends bill-creation and bill-number requests through ApiClient and reports the results to a
 * CreateBillView, switching its loading state on before each call and off in both callbacks. Both
 * methods return at once when no view is attached. Each callback reads view again when it runs, so
 * results go to whichever view is set at that moment.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback2.CreateBillView
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.CreateBaseObj
import com.ixlevel.checkin.vo.`in`.CreateHH_TJSaleOrderIN
import com.ixlevel.checkin.vo.`in`.GetOrderNumberIn
import com.google.gson.reflect.TypeToken

class CreateBillPresenter(private var view: CreateBillView?) {

    fun getView() = view

    //创建单据
    fun createSaleOrder(input: CreateHH_TJSaleOrderIN) {
        if (view == null) return
        view?.setLoading(true)
        val type = object : TypeToken<CreateBaseObj>() {}.type
        // Only a VchType equal to VChType2.ZHTJXSD.id is posted to CreateHH_TJSaleOrder; every
        // other type, including unknown ones, goes to CreateTJDD.
        val fun_name = if (input.VchType == VChType2.ZHTJXSD.id) "CreateHH_TJSaleOrder" else "CreateTJDD"
        ApiClient.getInstance().postFmcg(
            fun_name, input, object : BaseResultCallback<CreateBaseObj>(type) {
                override fun onSuccess(result: CreateBaseObj) {
                    view?.setLoading(false)
                    // The request's IsGuoZhang flag is handed to the view along with the server
                    // result, so the view gets both from this one call.
                    view?.showCreateResult(result, input.IsGuoZhang)
                }

                override fun onFailulreResult(result: CreateBaseObj?) {
                    // The base callback's failure handling runs first; afterwards only the loading
                    // indicator is cleared and nothing else is sent to the view.
                    super.onFailulreResult(result)
                    view?.setLoading(false)
                }
            }
        )
    }

    //获取单据编号
    fun loadOrderNumber(vchType: Int, orderNumber: String, orderDate: String) {
        if (view == null) return
        view?.setLoading(true)
        val input = GetOrderNumberIn().apply {
            VchType = vchType
            OrderNumber = orderNumber
            OrderDate = orderDate
        }
        // The anonymous TypeToken subclass keeps the generic argument of BaseObjRV<String>, which
        // erasure would otherwise drop, so the callback can parse the response.
        val type = object : TypeToken<BaseObjRV<String>>() {}.type
        ApiClient.getInstance().postToService(
            ApiMethodNames.getOrderNumber,
            "FmcgService",
            input,
            object :
                BaseResultCallback<BaseObjRV<String>>(type) {
                override fun onSuccess(result: BaseObjRV<String>) {
                    view?.setLoading(false)
                    view?.showError(result.Obj)
                }

                override fun onFailulreResult(result: BaseObjRV<String>) {
                    super.onFailulreResult(result)
                    view?.setLoading(false)
                }
            }
        )
    }
}
