/*
 * Holds the state of an exchange order form: header fields, two product lists and order settings,
 * all set by the screen before building the request. buildExchangeOrderIn reads those fields and
 * turns each product list into PEntity lines, the first tagged with usedType 1 and the second with
 * 2. submitExchangeOrder posts that input and publishes the server reply on createResultLiveData.
 * requestOrderNumber publishes the returned number on orderNumberLiveData. Both requests switch
 * globalLoading on first and off in either callback.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.PEntity
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.CreateBaseObj
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.`in`.ExchangeOrderIn
import com.ixlevel.checkin.vo.`in`.GetOrderNumberIn
import com.ixlevel.checkin.vo.`in`.GetOrderSettingRv
import com.google.gson.reflect.TypeToken

class ExchangeOrderViewModel : BaseViewModel() {
    var vchType = 0
    var storeOrderType = 0
    var updateVchCode = 0
    var outKTypeId: String? = null
    var inKTypeId: String? = null
    var eTypeId: String? = null
    var bTypeId: String? = null
    var bTypeName: String? = null
    var remark: String? = null
    var exchangeDetail: ExchangeDetailRv? = null
    var firstPTypeList = arrayListOf<PType>()
    var secondPTypeList = arrayListOf<PType>()
    /**
     * Must be assigned before resolveDefaultETypeName runs, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var orderSettings: GetOrderSettingRv
    var total: Double = 0.0
    var discountAmount: Double = 0.0
    var date: String? = null
    var patrolStoreItemId: Int = 0
    var patrolStoreId: Int = 0

    val orderNumberLiveData = MutableLiveData<String>()
    /**
     * Pairs the server reply with the IsGuoZhang flag of the submitted input, so the observer
     * knows which kind of submit produced it.
     */
    val createResultLiveData = MutableLiveData<Pair<CreateBaseObj, Boolean>>()

    /**
     * Maps each PType to a PEntity in list order, and an empty list gives an empty result. Line
     * amounts come from the selected quantity, price and discount: Qty 3, Price 10 and Discount
     * 0.9 give Total 30, DiscountPrice 9 and DisCountTotal 27.
     */
    fun toPEntityList(mPTypes: ArrayList<PType>, usedType: Int): List<PEntity> {
        val result = mutableListOf<PEntity>()
        mPTypes.forEach {
            val pEntity = PEntity().apply {
                UsedType = usedType
                KTypeID = it.selectStockID
                PTypeID = it.PTypeID
                Qty = it.selectCount
                Price = it.selectPrice
                // This runs inside apply after Qty and Price are assigned, so it uses the new
                // values and not the PEntity defaults.
                Total = Qty * Price
                Discount = it.Discount
                DiscountPrice = Price * Discount
                DisCountTotal = Qty * Price * Discount
                PStatus = it.PStatus
                Unit = it.selectUnitID
                CostMode = it.CostMode
                JobNumber = it.JobNumber
                OutFactoryDate = it.OutFactoryDate
                GoodsOrder = it.GoodsOrder
                GoodsBatchID = it.GoodsBatchID
                GoodsOrderID = it.GoodsOrderID
                UsefulEndDate = it.UsefulEndDate
                GoodPrice = it.GoodPrice
                BarCode = it.BarCode
                Comment = it.remark
                SNDataList = it.SNDataList
                // retail price: the "0001" price of the selected unit
                if (!ListUtils.isEmpty(it.PTypePriceList)) {
                    // The first entry that matches both the price type and the selected unit wins.
                    // If none matches, RetailPrice keeps the PEntity default.
                    for (ptypePrice in it.PTypePriceList) {
                        if (ptypePrice.PrTypeID == "0001" && ptypePrice.UnitID == it.selectUnitID) {
                            RetailPrice = ptypePrice.Price
                            break
                        }
                    }
                }
            }
            result.add(pEntity)
        }
        return result
    }


    /**
     * Snapshots the current view-model fields into a request. Total is copied from the total field
     * and not summed from the lines, so the caller must keep total up to date. ChangeType is
     * always sent as 0.
     */
    fun buildExchangeOrderIn(
        isGuoZhang: Boolean,
        num: String,
        summary: String,
        comment: String,
        removeCheckFlag: List<Int>?
    ): ExchangeOrderIn {
        return ExchangeOrderIn().apply {
            VchType = this@ExchangeOrderViewModel.vchType
            Number = num
            ETypeID = eTypeId
            BTypeID = bTypeId
            ChangeType = 0
            Summary = summary
            Comment = comment
            IsGuoZhang = isGuoZhang
            Total = this@ExchangeOrderViewModel.total
            Date = this@ExchangeOrderViewModel.date
            UpdateVchCode = this@ExchangeOrderViewModel.updateVchCode
            PatrolStoreID = this@ExchangeOrderViewModel.patrolStoreId
            PatrolStoreItemID = this@ExchangeOrderViewModel.patrolStoreItemId
            InKTypeID = this@ExchangeOrderViewModel.inKTypeId
            OutKTypeID = this@ExchangeOrderViewModel.outKTypeId
            PtpyeList = toPEntityList(firstPTypeList, 1)
            PtpyeList2 = toPEntityList(secondPTypeList, 2)
            RemoveCheckFlag = removeCheckFlag
            VchType = this@ExchangeOrderViewModel.vchType
        }
    }

    fun submitExchangeOrder(input: ExchangeOrderIn) {
        // The loading flag is turned off in both the failure and success callbacks below.
        globalLoading.setValue(true)
        val type = object : TypeToken<CreateBaseObj>() {}.type
        ApiClient.getInstance()
            .postFmcg(ApiMethodNames.GetExchangeOrder, input, object : BaseResultCallback<CreateBaseObj>(type) {
                override fun onFailulreResult(result: CreateBaseObj) {
                    // Failure handling is left to the base callback, and only the loading flag is
                    // added here.
                    super.onFailulreResult(result)
                    globalLoading.setValue(false)
                }

                override fun onSuccess(result: CreateBaseObj) {
                    globalLoading.setValue(false)
                    createResultLiveData.setValue(Pair(result, input.IsGuoZhang))
                }
            })
    }

    /**
     * Picks the default employee: the saved default setting first, then the order settings,
     * then the logged-in employee.
     */
    fun resolveDefaultETypeName(context: Context): String {
        // Resolves the employee in three tiers, and a tier applies only when both its id and its
        // name are non-empty. The chosen id is written to eTypeId as a side effect. If no tier
        // applies, the result is an empty string and eTypeId is left as it was.
        var eTypeName = ""
        val filterDialog = FilterDialog(context, "hhDefaultSetting")
        val name = filterDialog.getObject("ETypeName", String::class.java) ?: ""
        val id = filterDialog.getObject("ETypeID", String::class.java) ?: ""
        val defaultInputEtypeId = orderSettings.DefaultInput ?: ""
        val defaultInputEtypeName = orderSettings.DefaultInputName ?: ""
        if (name.isNotEmpty() && id.isNotEmpty()) {
            eTypeId = id
            eTypeName = name
        } else if (defaultInputEtypeId.isNotEmpty() && defaultInputEtypeName.isNotEmpty()) {
            eTypeId = defaultInputEtypeId
            eTypeName = defaultInputEtypeName
        } else {
            val staffID = CacheUtils.getString("ETypeID")
            // When the cached id equals "00000", neither eTypeId nor the returned name is set.
            if ("00000" != staffID) {
                eTypeId = staffID
                eTypeName = CacheUtils.getEmployee().Name
            }
        }
        return eTypeName;
    }

    /**
     * The warehouseId argument is sent in the request's OrderNumber field.
     */
    fun requestOrderNumber(vchType: Int, warehouseId: String?, date: String?) {
        globalLoading.setValue(true)
        val input = GetOrderNumberIn()
        input.VchType = vchType
        input.OrderNumber = warehouseId
        input.OrderDate = date
        val type = object : TypeToken<BaseObjRV<String>>() {}.type
        ApiClient.getInstance().postToService(
            ApiMethodNames.GetOrderNumber, "FmcgService", input, object : BaseResultCallback<BaseObjRV<String>>(type) {
                override fun onFailulreResult(result: BaseObjRV<String>) {
                    super.onFailulreResult(result)
                    globalLoading.setValue(false)
                }

                override fun onSuccess(result: BaseObjRV<String>) {
                    globalLoading.setValue(false)
                    // Only the Obj payload of the reply is published.
                    orderNumberLiveData.setValue(result.Obj)
                }
            })

    }
}
