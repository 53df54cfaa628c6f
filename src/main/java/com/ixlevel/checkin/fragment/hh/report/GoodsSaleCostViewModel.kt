/*
 * Loads a paged goods sale cost report and an employee list from the backend and publishes both
 * through LiveData. The filter and sort setters only store values. loadList reads them on every
 * call and sends null filters as empty strings, so a new filter applies only after the next
 * loadList. On success, loadList records the page, and onResult publishes the raw response, the
 * costingAuth flag, hasNext and the merged list. loadEmployees is independent of the list and
 * clears globalLoading whether it succeeds or fails.
 */
package com.ixlevel.checkin.fragment.hh.report

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.hh.GraspEmployees
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.GetDataGoodsSaleCostIn
import com.ixlevel.checkin.vo.`in`.GetDataGoodsSaleCostRv
import com.ixlevel.checkin.vo.`in`.GoodsSaleCostEntity
import com.ixlevel.checkin.vo.out.BaseIN
import com.google.gson.reflect.TypeToken

class GoodsSaleCostViewModel : BaseViewModel() {
    /**
     * Nullable filters become "" when the request is built, and the sort field and sort order
     * start as "".
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private var employeeId: String? = null
    private var shopId: String? = null
    private var keyword: String? = null
    private var sortField: String = ""
    private var sortOrder: String = ""
    /**
     * Index of the last page that loaded successfully; a refresh resets it to 0 only after the
     * request succeeds.
     */
    private var page = 0
    /**
     * Holds the whole last response, and posts null when the service returns no body.
     */
    val result = MutableLiveData<GetDataGoodsSaleCostRv>()
    val list = MutableLiveData<List<GoodsSaleCostEntity>>()
    val employees = MutableLiveData<List<GraspEmployees>>()
    val costingAuth = MutableLiveData<Boolean>()
    val hasNext = MutableLiveData<Boolean>()
    val toast = MutableLiveData<String>()

    fun loadEmployees() {
        val type = GraspEmployeesType().type
        // Posts rv?.Obj, so a null response posts a null employee list rather than an empty one.
        ApiClient.getInstance().postFmcg("GetGraspEmployees", BaseIN(), object : BaseResultCallback<BaseObjRV<List<GraspEmployees>>>(type) {
            override fun onSuccess(rv: BaseObjRV<List<GraspEmployees>>?) {
                employees.postValue(rv?.Obj)
                globalLoading.postValue(false)
            }

            // Failure only clears globalLoading and leaves the previously posted employees in
            // place.
            override fun onFailulreResult(rv: BaseObjRV<List<GraspEmployees>>?) {
                super.onFailulreResult(rv)
                globalLoading.postValue(false)
            }
        })
    }

    class GraspEmployeesType : TypeToken<BaseObjRV<List<GraspEmployees>>>()

    fun loadList(isRefresh: Boolean) {
        /**
         * Refresh requests page 0; any other call requests the page after the last one loaded.
         * The page counter only moves once a request succeeds.
         */
        val requestPage = if (isRefresh) 0 else page + 1
        val input = GetDataGoodsSaleCostIn(startDate ?: "", endDate ?: "", employeeId ?: "",
                shopId ?: "", keyword ?: "", sortField, sortOrder)
        input.Page = requestPage
        ApiClient.getInstance().postToService("GetDataGoodsSaleCost", "FmcgService",
                input, object : BaseResultCallback<GetDataGoodsSaleCostRv>(GoodsSaleCostRvType().type) {
            override fun onSuccess(rv: GetDataGoodsSaleCostRv?) {
                // The page advances only here, so a failed load-more that is retried asks for the
                // same page again.
                page = requestPage
                onResult(isRefresh, rv)
                refreshing.postValue(false)
                loading.postValue(false)
            }

            // Unlike success, failure leaves page, hasNext, result and the list untouched.
            override fun onFailulreResult(rv: GetDataGoodsSaleCostRv?) {
                super.onFailulreResult(rv)
                toast.postValue("获取商品销售成本表失败")
                refreshing.postValue(false)
                loading.postValue(false)
            }
        })
    }

    class GoodsSaleCostRvType : TypeToken<GetDataGoodsSaleCostRv>()

    /**
     * rv?.costingAuth == 1 and rv?.HasNext == true are false when rv is null, so a missing
     * response hides costs and stops paging. A refresh starts from an empty list; otherwise, for
     * example, 30 existing rows plus 15 new rows posts 45.
     */
    private fun onResult(isRefresh: Boolean, rv: GetDataGoodsSaleCostRv?) {
        costingAuth.postValue(rv?.costingAuth == 1)
        result.postValue(rv)
        hasNext.postValue(rv?.HasNext == true)
        val oldList = if (isRefresh) mutableListOf<GoodsSaleCostEntity>()
                else (list.value ?: emptyList()).toMutableList()
        oldList.addAll(rv?.ListData ?: mutableListOf())
        list.postValue(oldList)
    }

    /**
     * Each setter only stores its value, and nothing reloads until loadList is called.
     */
    fun setStartDate(value: String?) {
        startDate = value
    }

    fun setSortField(value: String) {
        sortField = value
    }

    fun setShopId(value: String?) {
        shopId = value
    }

    fun setEmployeeId(value: String?) {
        employeeId = value
    }

    fun setSortOrder(value: String) {
        sortOrder = value
    }

    fun setEndDate(value: String?) {
        endDate = value

    }

    fun setKeyword(value: String?) {
        keyword = value
    }
}
