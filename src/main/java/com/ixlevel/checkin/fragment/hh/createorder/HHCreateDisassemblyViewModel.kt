/*
 * Holds the state of an order form being filled in (store, supplier, contact, dates, selected
 * goods and gifts, fetched order settings) and sends its remote requests. loadOrderSetting and
 * queryGoodStocks post to the service through ApiClient and hand their results to the UI through
 * LiveData. validateOrderItems checks the out and in item lists before submission and returns a
 * numeric code. Failures of the stock query and of the serial-number check are posted to
 * errorMessageLiveData. globalLoading, from the base class, is switched on before the settings
 * request and off in both of its callbacks.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import androidx.lifecycle.MutableLiveData

import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.GoodStock
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.`in`.GetGoodStocksIn
import com.ixlevel.checkin.vo.`in`.GetOrderSettingIn
import com.ixlevel.checkin.vo.`in`.GetOrderSettingRv
import com.google.gson.reflect.TypeToken

class HHCreateDisassemblyViewModel : BaseViewModel() {
    var priceType = 0
    var stockType = 0
    var orderSubType = 0
    var patrolStoreId = 0       // 门店ID
    var exchangeDetail: ExchangeDetailRv? = null    // 单据详情
    var orderSetting: GetOrderSettingRv? = null     // 单据设置
    val orderSettingLiveData = MutableLiveData<Boolean>()
    /**
     * Pairs each stock result with the request that produced it, so the observer knows which query
     * the stocks answer.
     */
    val goodStocksLiveData = MutableLiveData<Pair<BaseObjRV<List<GoodStock>>, GetGoodStocksIn>>()
    val errorMessageLiveData = MutableLiveData<String>()
    val selectedGoods = arrayListOf<PType>()         // 选中的商品
    val selectedGiftGoods = arrayListOf<PType>()     // 选中的赠品

    /**
     * Fixed for this form and sent as VChType in loadOrderSetting.
     */
    val vchType = VChType2.CZD.id       // 单据类型ID
    var storeName: String = ""          // 门店名称
    var btypeId: String = ""
    var supplierName: String = ""       // 供应商名称
    var contactName: String = ""        // 联系人
    var address: String = ""            // 地址
    var deliveryDate: String = ""       // 交货日期
    var remarkText: String = ""         // 备注

    /**
     * 验证提交的单据
     * @param outData 出库商品列表
     * @param inData 入库商品列表
     * @return 0验证通过，否则返回对应的错误码
     */
    fun validateOrderItems(outData: List<PType>, inData: List<PType>): Int {
        // Checks run item by item, out list first, and the first failure returns: zero count gives
        // 1, amount of at least 1e9 gives 2, zero price with PStatus 0 gives 3, serial mismatch
        // gives 4. For example, count 2 at price 600,000,000 gives a total of 1.2e9 and returns 2.
        for (goods in outData) {
            val n = goods.selectCount
            val p = goods.selectPrice
            val total = n * p
            // Exact comparison with 0.0, so negative counts get past this check.
            if (n == 0.0) return 1

            if (total >= 1000000000) return 2

            // A zero price is rejected only when PStatus is 0; any other status lets the item
            // through.
            if (p == 0.0) {
                if (goods.PStatus == 0) {
                    return 3
                }
            }
            //序列号个数缺省值
            var c = 0
            // An empty serial list counts as zero serials.
            if (!ListUtils.isEmpty(goods.SNDataList))
                c = goods.SNDataList.size
            // Only SNManCode 1 requires the count to equal the number of serials; count 3 with two
            // serials returns 4. Only this code posts a message; codes 1 to 3 leave the message to
            // the caller.
            if (goods.SNManCode == 1) {
                if (goods.selectCount != c.toDouble()) {
                    errorMessageLiveData.postValue("\"" + goods.PFullName + "\"数量和序列号数量不等")
                    return 4
                }
            }
        }
        // Same checks, applied to the in list once every out item has passed.
        for (goods in inData) {
            val n = goods.selectCount
            val p = goods.selectPrice
            val total = n * p
            if (n == 0.0) return 1

            if (total >= 1000000000) return 2

            if (p == 0.0) {
                if (goods.PStatus == 0) {
                    return 3
                }
            }
            //序列号个数缺省值
            val c = if (!ListUtils.isEmpty(goods.SNDataList))
                goods.SNDataList.size else 0
            if (goods.SNManCode == 1) {
                if (goods.selectCount != c.toDouble()) {
                    errorMessageLiveData.postValue("\"" + goods.PFullName + "\"数量和序列号数量不等")
                    return 4
                }
            }
        }
        return 0
    }

    fun queryGoodStocks(input: GetGoodStocksIn) {
        // The callback parses the reply into BaseObjRV<List<GoodStock>> using the TypeToken type.
        ApiClient.getInstance().postToService(
            "GetGoodStocksByYun", "FmcgService", input,
            object : BaseResultCallback<BaseObjRV<List<GoodStock>>>(object : TypeToken<BaseObjRV<List<GoodStock>>>() {}.type) {

                override fun onSuccess(result: BaseObjRV<List<GoodStock>>) {
                    goodStocksLiveData.postValue(Pair(result, input))
                }

                override fun onFailulreResult(result: BaseObjRV<List<GoodStock>>) {
                    super.onFailulreResult(result)
                    // A null Result is posted as an empty string.
                    errorMessageLiveData.postValue(result.Result ?: "")
                }
            })
    }

    /**
     * 获取最新的单据设置并通知UI
     */
    fun loadOrderSetting(isRefresh: Boolean) {
        // Shown before the request is sent; both callbacks clear it.
        globalLoading.postValue(true)
        // Built from the current vchType, btypeId and patrolStoreId, so those must be set before
        // this call.
        val input = GetOrderSettingIn().apply {
            VChType = vchType
            BTypeID = btypeId
            PatrolStoreID = patrolStoreId
        }
        ApiClient.getInstance().postToService("GetOrderSetting", "FmcgService", input,
            object : BaseResultCallback<GetOrderSettingRv>(object : TypeToken<GetOrderSettingRv>() {}.type) {
                override fun onFailulreResult(result: GetOrderSettingRv) {
                    super.onFailulreResult(result)
                    // On failure orderSettingLiveData is not posted and orderSetting keeps its
                    // previous value.
                    globalLoading.postValue(false)
                }

                override fun onSuccess(result: GetOrderSettingRv) {
                    // Stored before notifying, so observers reading orderSetting see the new
                    // value; isRefresh is passed on unchanged.
                    orderSetting = result
                    globalLoading.postValue(false)
                    orderSettingLiveData.postValue(isRefresh)
                }
            })
    }

    companion object
}
