/*
 * Fetches a paged cost-detail list for one goods and warehouse pair from the "FmcgService" service
 * and publishes it through LiveData. Callers set the goods and warehouse ids, then call loadData.
 * On success, the callback records the page and passes the response to onLoadedData, which either
 * replaces or extends the list and publishes formatted totals. The cost total shows as "***"
 * unless the response has costingAuth equal to 1.
 */
package com.ixlevel.checkin.fragment.hh.report

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.vo.`in`.GetDataGoodsSaleCostDetailIn
import com.ixlevel.checkin.vo.`in`.GetDataGoodsSaleCostDetailRv
import com.ixlevel.checkin.vo.`in`.GoodsSaleCostDetailEntity
import com.google.gson.reflect.TypeToken

class GoodsSaleCostDetailViewModel : BaseViewModel() {
    /**
     * Goods and warehouse ids default to 0, and loadData sends them as they are if the setters
     * were not called first.
     */
    private var goodsId = 0
    private var warehouseId = 0
    /**
     * Index of the last page that loaded successfully. It starts at 0, so the first load-more
     * without a refresh asks for page 1.
     */
    private var page = 0
    val toast = MutableLiveData<String>()
    val hasNext = MutableLiveData<Boolean>()
    val discountTotal = MutableLiveData<String>()
    val costTotal = MutableLiveData<String>()
    val list = MutableLiveData<List<GoodsSaleCostDetailEntity>>()
    val costingAuth = MutableLiveData<Boolean>()
    /**
     * Read once when the view model is created and passed as the second argument to
     * NumberFormatUtils.scale for both totals.
     */
    private val ditTotal = MmkvUtils.getInt("DitTotal")

    fun setGoodsId(id: Int) {
        goodsId = id
    }

    fun setWarehouseId(id: Int) {
        warehouseId = id
    }

    /**
     * A refresh starts from an empty list; otherwise the current value is copied and the new page
     * is appended, so 20 old rows plus 20 new rows posts 40. A null rv appends nothing, sets
     * hasNext false, scales 0.0 for the discount and shows "***" for the cost.
     */
    private fun onLoadedData(isRefresh: Boolean, rv: GetDataGoodsSaleCostDetailRv?) {
        val oldList = this.list.value ?: emptyList()
        val list: MutableList<GoodsSaleCostDetailEntity> = if (isRefresh) {
            mutableListOf()
        } else {
            oldList.toMutableList()
        }
        list.addAll(rv?.ListData ?: emptyList())
        this.list.postValue(list)
        hasNext.postValue(rv?.HasNext ?: false)
        costingAuth.postValue(rv != null && rv.costingAuth == 1)
        discountTotal.postValue(NumberFormatUtils.scale(rv?.discountTotal ?: 0.0, ditTotal))
        // Uses the same costingAuth == 1 test as the costingAuth LiveData, so the masked cost and
        // the auth flag always agree.
        costTotal.postValue(if (rv != null && rv.costingAuth == 1) NumberFormatUtils.scale(rv.costTotal, ditTotal) else "***")
    }

    /**
     * Keeps the full generic response type so the callback can deserialize into
     * GetDataGoodsSaleCostDetailRv.
     */
    class GoodsSaleCostDetailRvType : TypeToken<GetDataGoodsSaleCostDetailRv>()


    fun loadData(isRefresh: Boolean) {
        /**
         * Refresh requests page 0; any other call requests the page after the last one loaded.
         * The page counter only moves once a request succeeds.
         */
        val requestPage = if (isRefresh) 0 else page + 1
        val input = GetDataGoodsSaleCostDetailIn(goodsId, warehouseId)
        input.Page = requestPage
        val type = GoodsSaleCostDetailRvType().type
        ApiClient.getInstance().postToService(ApiMethodNames.GetDataGoodsSaleCostDetail,
                "FmcgService", input, object : BaseResultCallback<GetDataGoodsSaleCostDetailRv>(type) {
            override fun onSuccess(rv: GetDataGoodsSaleCostDetailRv?) {
                // The page is stored before the list is merged, so the next non-refresh call asks
                // for requestPage + 1.
                page = requestPage
                onLoadedData(isRefresh, rv)
                refreshing.postValue(false)
                loading.postValue(false)
            }

            override fun onFailulreResult(rv: GetDataGoodsSaleCostDetailRv?) {
                super.onFailulreResult(rv)
                this@GoodsSaleCostDetailViewModel.toast.postValue("获取商品成本明细失败")
                // Forcing hasNext to false stops further load-more calls, while the list, the
                // totals and page keep their earlier values.
                hasNext.postValue(false)
                refreshing.postValue(false)
                loading.postValue(false)
            }
        })
    }


}
