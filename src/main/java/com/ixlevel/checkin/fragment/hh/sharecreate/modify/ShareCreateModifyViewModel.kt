/*
 * Loads paged product candidates from the "GetHH_CopyPTypeInfo" call on "FmcgService" for the
 * entity given to setModifyEntity, then formats them and publishes them through LiveData.
 * setModifyEntity must run before loadData or buildSelectEntity, because the lateinit entity feeds
 * both the request and the selection snapshot. loadData moves pageIndex first, and buildRequest
 * copies the entity's type, IDs and AI list along with that page. On success, applyResult replaces
 * or extends pTypeList and updates hasNext and the header texts. Every callback clears the
 * loading, refreshing and globalLoading flags from BaseViewModel.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.modify

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.SelectPTypeForAiEntity
import com.ixlevel.checkin.entity.hh.ShareCreateModifyEntity
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ui.setPrice
import com.ixlevel.checkin.utils.ui.setQty
import com.ixlevel.checkin.vo.`in`.GetHH_PTypeListRv
import com.ixlevel.checkin.vo.`in`.GetPTypeListForAiIn

class ShareCreateModifyViewModel : BaseViewModel() {
    val toastMessage = MutableLiveData<String>()
    private lateinit var aiAnalysisModifyEntity: ShareCreateModifyEntity

    val hasNext = MutableLiveData<Boolean>()
    var pTypeList = MutableLiveData<List<PType>>()
        private set

    /**
     * These digit counts are read once, when the view model is built, so later changes under these
     * keys are not seen here.
     */
    private val totalDigits = MmkvUtils.getInt("DitTotal")
    private val priceDigits = MmkvUtils.getInt("DitPrice")
    private val qtyDigits = MmkvUtils.getInt("DitQty")

    val productName = MutableLiveData<String>()
    private val barCode = MutableLiveData<String>()
    val countMessage = MutableLiveData<String>()

    /**
     * Shared by loadData and buildRequest, so loadData must update it before the request is built.
     */
    private var pageIndex = 0

    private fun buildRequest(): GetPTypeListForAiIn {
        // The first argument is always 0. Null IDs become empty strings, and a null AI list
        // becomes an empty list.
        return GetPTypeListForAiIn(
            0,
            VChType = aiAnalysisModifyEntity.vchType,
            KTypeID = aiAnalysisModifyEntity.kTypeId ?: "",
            BTypeID = aiAnalysisModifyEntity.bTypeId ?: "",
            PTypeList = aiAnalysisModifyEntity.pTypeForAIList ?: emptyList()
        ).apply {
            // Set after construction, so the request carries whatever pageIndex loadData has just
            // chosen.
            Page = pageIndex
        }
    }

    // Selects the unit matching the current unit ID for both sale and gift.
    private fun applyDefaultUnit(target: PType) {
        if (ListUtils.isEmpty(target.PTypeUnitList)) return
        // If no unit has an OrdID equal to CurruntUnitID, the method returns and any earlier
        // selections stay as they were.
        val defaultUnit = target.PTypeUnitList?.firstOrNull { it.OrdID == target.CurruntUnitID } ?: return
        target.selectUnit = defaultUnit.Unit1
        target.selectUnitID = defaultUnit.OrdID
        target.selectGiftUnit = defaultUnit.Unit1
        target.selectGiftUnitID = defaultUnit.OrdID
    }

    /**
     * Changes the target in place and returns the same object. The price comes from AIPrice, the
     * quantity from Qty, and the remark from PRemark.
     */
    private fun formatPType(target: PType): PType {
        setPrice(target, target.AIPrice, totalDigits, priceDigits)
        setQty(target, target.Qty, totalDigits, priceDigits)
        target.remark = target.PRemark
        applyDefaultUnit(target)
        if (!ListUtils.isEmpty(target.JobNumberInfoList)) {
            // Each job-number entry shares the parent's ImageList object and gets its own default
            // unit, picked from its own unit list.
            target.JobNumberInfoList?.forEach {
                it.ImageList = target.ImageList
                applyDefaultUnit(it)
            }
        }
        return target
    }

    private fun applyResult(rv: GetHH_PTypeListRv, isRefresh: Boolean) {
        // The header texts come from the first AI item of the entity, not from the server result.
        // Missing names show as empty text.
        val ai = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()
        productName.value = "商品名称：${ai?.FullName ?: ""}"
        barCode.value = "条码：${ai?.BarCode ?: ""}"
        countMessage.value = "共${rv.Counts}条匹配结果"

        val currentList = pTypeList.value
        // A refresh, or an empty current list, starts a fresh list. Otherwise the old rows are
        // copied and the new page is appended to them. For example, 20 loaded rows plus a page of
        // 20 give 40. Either way a new list object is posted, so observers are notified.
        val resultList = if (isRefresh || currentList.isNullOrEmpty()) ArrayList() else ArrayList(currentList)
        rv.ListData?.forEach {
            resultList.add(formatPType(it))
        }

        hasNext.value = rv.HasNext
        // Posted after hasNext, so observers of the list already see the updated hasNext value.
        pTypeList.value = resultList
    }

    /**
     * Built from the entity's first AI item with type fixed at 0. A missing name or unit becomes
     * empty text, and a missing OrderID becomes 0.
     */
    fun buildSelectEntity(): SelectPTypeForAiEntity {
        return SelectPTypeForAiEntity(
            type = 0,
            vchType = aiAnalysisModifyEntity.vchType,
            kTypeId = aiAnalysisModifyEntity.kTypeId ?: "",
            bTypeId = aiAnalysisModifyEntity.bTypeId ?: "",
            pTypeName = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()?.FullName ?: "",
            unitName = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()?.Unit ?: "",
            orderId = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()?.OrderID ?: 0,
        )
    }

    fun setModifyEntity(entity: ShareCreateModifyEntity) {
        aiAnalysisModifyEntity = entity
    }

    fun loadData(isRefresh: Boolean) {
        // A refresh resets to page 0; each later call moves one page on, and a failed load-more
        // steps back so the same page is requested again.
        if (isRefresh) pageIndex = 0 else pageIndex++
        val page = pageIndex

        network.postToService("GetHH_CopyPTypeInfo", "FmcgService", buildRequest(), object : BaseResultCallback<GetHH_PTypeListRv>(
            RvTypeToken().type
        ) {
            // Failure reported by the service. It sets the toast text, rolls back the page on
            // load-more, and clears all three loading flags.
            override fun onFailulreResult(result: GetHH_PTypeListRv) {
                super.onFailulreResult(result)
                toastMessage.value = "签名获取失败"
                if (!isRefresh) pageIndex = page - 1
                loading.value = false
                refreshing.value = false
                globalLoading.value = false
            }

            override fun onSuccess(result: GetHH_PTypeListRv) {
                applyResult(result, isRefresh)
                loading.value = false
                refreshing.value = false
                globalLoading.value = false
            }

            // Failure of the call itself. It rolls back the page like onFailulreResult but sets no
            // toastMessage here.
            override fun onFailure(throwable: Throwable?, message: String?) {
                super.onFailure(throwable, message)
                if (!isRefresh) pageIndex = page - 1
                loading.value = false
                refreshing.value = false
                globalLoading.value = false
            }
        })
    }
}
