/*
 * Loads a paged list of product entries from the "GetHH_PTypeListCopy" service, lets the screen
 * replace, remove and select entries, and submits the matched pairs through
 * "CreateMatchBillPtype". The LiveData pTypeList is the shared state: loads replace or append to
 * it, replaceSelectedPType swaps one entry by OrderID, and removePTypeAt drops one by position.
 * Each request builder reads the lateinit shareCreateResultEntity, so setShareCreateResultEntity
 * must run before any load, submit or build call. Outcomes reach the screen through hasNext,
 * saveSuccess and warningMessage, plus the loading, refreshing and globalLoading flags from
 * BaseViewModel.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.result

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.SelectPTypeForShareCreateEntity
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity
import com.ixlevel.checkin.entity.hh.ShareCreateModifyEntity
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ui.NumberUtils
import com.ixlevel.checkin.utils.ui.setPrice
import com.ixlevel.checkin.utils.ui.setQty
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.CreateMatchBillPTypeEntity
import com.ixlevel.checkin.vo.`in`.CreateMatchBillPtypeIn
import com.ixlevel.checkin.vo.`in`.GetHH_PTypeListRv
import com.ixlevel.checkin.vo.`in`.GetPTypeListForCopyIn
import com.ixlevel.checkin.vo.`in`.PTypeForAI
import com.ixlevel.checkin.vo.`in`.ShareCreateResultEntity
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ShareCreateResultViewModel : BaseViewModel() {

    /**
     * Reset to 0 on refresh and incremented on each load-more call in loadCopyPTypeList.
     */
    private var pageIndex: Int = 0

    val toastMessage = MutableLiveData<String>()
    val hasNext = MutableLiveData<Boolean>()
    val saveSuccess = MutableLiveData<Boolean>()

    val pTypeList = MutableLiveData<List<PType>>()
    val warningMessage = MutableLiveData<String?>()

    /**
     * Reading this before setShareCreateResultEntity throws UninitializedPropertyAccessException,
     * as with any lateinit property.
     */
    private lateinit var shareCreateResultEntity: ShareCreateResultEntity

    // Decimal settings for total, price and quantity
    private val ditTotal = MmkvUtils.getInt("DitTotal")
    private val ditPrice = MmkvUtils.getInt("DitPrice")
    private val ditQty = MmkvUtils.getInt("DitQty")

    /**
     * Keeps an entry only when its Counts is nonzero or it was modified by hand, and pairs its ERP
     * id and name with its share-side id and name. An entry with Counts 0 and IsModify false is
     * left out, which is the case checkUnmatchedThenSubmit warns about.
     */
    private fun buildCreateMatchBillRequest(): CreateMatchBillPtypeIn {
        return CreateMatchBillPtypeIn(
            (pTypeList.value ?: emptyList())
                .filter { it.Counts != 0 || it.IsModify }
                .map { pType ->
                    CreateMatchBillPTypeEntity(
                        ErpPFullName = pType.PFullName,
                        ErpPTypeID = pType.PTypeID,
                        SharePFullName = pType.AIFullName,
                        SharePTypeID = pType.AITypeID,
                    )
                },
            Vchtype = shareCreateResultEntity.vchType,
        )
    }

    private fun buildCopyListRequest(): GetPTypeListForCopyIn {
        return GetPTypeListForCopyIn(
            Url = shareCreateResultEntity.data.orEmpty(),
            KTypeID = shareCreateResultEntity.kTypeId.orEmpty(),
            BTypeID = shareCreateResultEntity.bTypeId.orEmpty(),
            VChType = shareCreateResultEntity.vchType,
        )
    }

    /**
     * A refresh restarts at page 0 and shows the full-screen loader. A load-more advances the page
     * and sets globalLoading to false. Every callback path clears loading, refreshing and
     * globalLoading, so a failed request does not leave a spinner running.
     */
    private fun loadCopyPTypeList(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 0
        } else {
            pageIndex++
        }

        globalLoading.value = isRefresh

        // The TypeToken captures the generic type so the callback can deserialize the response
        // into GetHH_PTypeListRv.
        val type: Type = object : TypeToken<GetHH_PTypeListRv?>() {}.type
        val callback: BaseResultCallback<GetHH_PTypeListRv> = object : BaseResultCallback<GetHH_PTypeListRv>(type) {
            override fun onFailulreResult(result: GetHH_PTypeListRv) {
                super.onFailulreResult(result)
                loading.value = false
                refreshing.value = false
                globalLoading.value = false
            }

            override fun onSuccess(result: GetHH_PTypeListRv) {
                mergePTypeList(result, isRefresh)
                loading.value = false
                refreshing.value = false
                globalLoading.value = false
            }

            override fun onFailure(e: Throwable?, errMsg: String?) {
                super.onFailure(e, errMsg)
                loading.value = false
                refreshing.value = false
                globalLoading.value = false
            }
        }
        network.postToService("GetHH_PTypeListCopy", "FmcgService", buildCopyListRequest(), callback)
    }

    /**
     * Copies the unit whose OrdID equals UnitID into the current, sale and gift unit fields. When
     * the unit list has no such entry, these fields stay as they were.
     */
    private fun selectMatchingUnit(pType: PType) {
        if (!ListUtils.isEmpty(pType.PTypeUnitList)) {
            for (unit in pType.PTypeUnitList) {
                if (unit.OrdID == pType.UnitID) {
                    pType.CurruntUnitID = pType.UnitID
                    pType.selectUnit = unit.Unit1
                    pType.selectUnitID = unit.OrdID
                    pType.selectGiftUnit = unit.Unit1
                    pType.selectGiftUnitID = unit.OrdID
                    break
                }
            }
        }
    }

    /**
     * On refresh the list starts empty, so earlier pages are dropped. On load-more the existing
     * entries are copied first and the new page is appended. A new list instance is assigned so
     * observers receive the change.
     */
    private fun mergePTypeList(rv: GetHH_PTypeListRv, isRefresh: Boolean) {
        val currentList = mutableListOf<PType>()
        if (!isRefresh) {
            pTypeList.value?.takeIf { it.isNotEmpty() }?.let {
                currentList.addAll(it)
            }
        }
        rv.ListData?.forEach { pType ->
            currentList.add(preparePType(pType))
        }
        hasNext.value = rv.HasNext
        pTypeList.value = currentList
    }

    /**
     * Mutates the entry in place and returns the same object. Price comes from AIPrice and
     * quantity from Qty. Each JobNumberInfoList child is given the parent's ImageList reference
     * and its own unit selection.
     */
    private fun preparePType(pType: PType): PType {
        setPrice(pType, pType.AIPrice, ditTotal, ditPrice)
        setQty(pType, pType.Qty, ditTotal, ditPrice)
        pType.remark = pType.PRemark
        selectMatchingUnit(pType)

        if (!ListUtils.isEmpty(pType.JobNumberInfoList)) {
            for (jobNumberInfo in pType.JobNumberInfoList) {
                jobNumberInfo.ImageList = pType.ImageList
                selectMatchingUnit(jobNumberInfo)
            }
        }

        return pType
    }

    /**
     * Wraps one entry's OrderID and AIFullName in a single-item list, together with the voucher
     * type, KTypeID and BTypeID of the current result.
     */
    fun buildModifyEntity(pType: PType): ShareCreateModifyEntity {
        return ShareCreateModifyEntity(
            vchType = shareCreateResultEntity.vchType,
            kTypeId = shareCreateResultEntity.kTypeId,
            bTypeId = shareCreateResultEntity.bTypeId,
            pTypeForAIList = arrayListOf(
                PTypeForAI(
                    pType.OrderID,
                    pType.AIFullName
                )
            )
        )
    }

    /**
     * Uses the same filter as the submit request. A selected entry with selectCount 0.0 is given a
     * quantity of 1 before it is returned, and each selected entry gets aiFieldMapType 1. These
     * changes mutate objects held in pTypeList without reassigning it, so no observer is notified.
     */
    fun buildSelectPTypeResult(): SelectPTypeResultEntity {
        val selectedList = (pTypeList.value ?: emptyList())
            .filter { it.Counts != 0 || it.IsModify }
            .onEach { pType ->
                if (pType.selectCount == 0.0) {
                    setQty(pType, 1.0, ditTotal, ditPrice)
                }
                pType.aiFieldMapType = 1
            }
        return SelectPTypeResultEntity(selectedList, 1)
    }

    /**
     * Null KTypeID, BTypeID and AIFullName are sent as empty strings.
     */
    fun buildSelectPTypeEntity(pType: PType): SelectPTypeForShareCreateEntity {
        return SelectPTypeForShareCreateEntity(
            vchType = shareCreateResultEntity.vchType,
            kTypeId = shareCreateResultEntity.kTypeId.orEmpty(),
            bTypeId = shareCreateResultEntity.bTypeId.orEmpty(),
            pTypeName = pType.AIFullName.orEmpty(),
            orderId = pType.OrderID,
        )
    }

    fun setShareCreateResultEntity(entity: ShareCreateResultEntity) {
        shareCreateResultEntity = entity
    }

    /**
     * Only the success path sets saveSuccess. On failure the flags are cleared and the error goes
     * to the base callback's handling.
     */
    fun submitMatchBill() {
        globalLoading.value = true
        val type: Type = object : TypeToken<BaseReturnValue?>() {}.type
        val callback: BaseResultCallback<BaseReturnValue> =
            object : BaseResultCallback<BaseReturnValue>(type) {
                override fun onFailulreResult(result: BaseReturnValue) {
                    super.onFailulreResult(result)
                    loading.value = false
                    refreshing.value = false
                    globalLoading.value = false
                }

                override fun onFailure(e: Throwable?, errMsg: String?) {
                    super.onFailure(e, errMsg)
                    loading.value = false
                    refreshing.value = false
                    globalLoading.value = false
                }

                override fun onSuccess(result: BaseReturnValue) {
                    saveSuccess.value = true
                    loading.value = false
                    refreshing.value = false
                    globalLoading.value = false
                }
            }
        network.postToService("CreateMatchBillPtype", "FmcgService", buildCreateMatchBillRequest(), callback)
    }

    /**
     * If any entry has Counts 0 and was not modified, this posts the warning and returns without
     * submitting. Calling submitMatchBill directly skips this check, and
     * buildCreateMatchBillRequest then leaves those entries out.
     */
    fun checkUnmatchedThenSubmit() {
        val hasUnmatched = (pTypeList.value ?: emptyList())
            .any { it.Counts == 0 && !it.IsModify }
        if (hasUnmatched) {
            warningMessage.value = "有未识别到且未手动对照的商品数据，确认后将被删除！"
            return
        }
        submitMatchBill()
    }

    fun replaceSelectedPType(data: SelectPTypeResultEntity) {
        // Only the first returned entry is used. A null or empty result list leaves pTypeList
        // unchanged.
        val newPType = data.pTypeList?.firstOrNull() ?: return
        val currentList = (pTypeList.value ?: emptyList()).toMutableList()
        // The match is by OrderID. When no entry matches, the chosen product is discarded.
        val index = currentList.indexOfFirst { it.OrderID == newPType.OrderID }
        
        if (index != -1) {
            val oldPType = currentList[index]
            // 1. Keep count, qty, price, remark and name of the existing entry
            newPType.Counts = oldPType.Counts
            newPType.Qty = oldPType.Qty
            newPType.AIPrice = oldPType.AIPrice
            newPType.PRemark = oldPType.PRemark
            newPType.AIFullName = oldPType.AIFullName

            // 2. Take the unit whose OrdID equals UnitID, falling back to the first unit
            val targetUnit = newPType.PTypeUnitList?.let { unitList ->
                unitList.firstOrNull { it.OrdID == newPType.UnitID } ?: unitList.firstOrNull()
            }
            targetUnit?.let {
                newPType.selectUnit = it.Unit1
                newPType.selectUnitID = it.OrdID
                newPType.selectGiftUnit = it.Unit1
                newPType.selectGiftUnitID = it.OrdID
            }
            // AIUnit becomes an empty string when the new product has no unit list.
            newPType.AIUnit = targetUnit?.Unit1 ?: ""
            // After this, UnitID holds the chosen unit's OrdID (0 when there is no unit list).
            newPType.UnitID = targetUnit?.OrdID ?: 0
            
            // 3. Mark as modified
            newPType.IsModify = true

            // 4. Recalculate with rounded price and quantity
            setPrice(newPType, NumberUtils.roundSafe(newPType.AIPrice, ditPrice), ditTotal, ditPrice)
            // Price is rounded to ditPrice decimals and quantity to ditQty decimals before
            // setPrice and setQty recompute the derived fields.
            setQty(newPType, NumberUtils.roundSafe(newPType.Qty, ditQty), ditTotal, ditPrice)
            newPType.remark = newPType.PRemark

            // The replaced entry goes into a copied list, and that copy is assigned so LiveData
            // emits the change.
            currentList[index] = newPType
            pTypeList.value = currentList
        }
    }

    /**
     * Filtering by position never throws. An out-of-range index removes nothing, so index 5 on a
     * 3-item list yields a new list with the same 3 items.
     */
    fun removePTypeAt(index: Int) {
        val currentList = pTypeList.value ?: return
        if (currentList.isEmpty()) return
        
        val mutableList = currentList.filterIndexed { i, _ -> i != index }.toMutableList()
        pTypeList.value = mutableList
    }

    /**
     * Reloads from the first page and discards earlier pages.
     */
    fun onRefresh(isRefresh: Boolean) {
        loadCopyPTypeList(true)
    }
}
