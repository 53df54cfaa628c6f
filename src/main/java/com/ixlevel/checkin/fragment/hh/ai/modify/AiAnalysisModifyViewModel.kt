/*
 * Loads paged catalogue matches for one recognized product and publishes them through LiveData:
 * the rows, the header texts, a has-next flag and an error text. setAnalysisEntity must be called
 * first, because buildRequest, handleResult and buildSelectEntity all read the lateinit entity and
 * would throw if it were unset. loadData moves the page counter, then builds the request from the
 * entity and that page, then posts it. A successful reply goes through handleResult, which
 * prepares each returned PType and either replaces the shown list or extends it. Each of the three
 * callbacks overridden here posts false to the loading flags inherited from BaseViewModel.
 */
package com.ixlevel.checkin.fragment.hh.ai.modify

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.AiAnalysisModifyEntity
import com.ixlevel.checkin.entity.hh.SelectPTypeForAiEntity
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ui.setPrice
import com.ixlevel.checkin.utils.ui.setQty
import com.ixlevel.checkin.vo.`in`.GetHH_PTypeListRv
import com.ixlevel.checkin.vo.`in`.GetPTypeListForAiIn
import com.google.gson.reflect.TypeToken

class AiAnalysisModifyViewModel : BaseViewModel() {
    /**
     * Source of every request field and every header text; being lateinit, it must be set before
     * loadData or buildSelectEntity runs.
     */
    private lateinit var aiAnalysisModifyEntity: AiAnalysisModifyEntity
    private val errorMessage = MutableLiveData<String>()
    private val hasNextData = MutableLiveData<Boolean>()
    /**
     * Zero-based page index sent with each request; a refresh resets it to 0 and a load-more
     * raises it by one.
     */
    private var page = 0
    /**
     * Holds the rows accumulated so far; handleResult reads its current value when appending a
     * further page.
     */
    private var pTypeList = MutableLiveData<List<PType>>()
    private val productNameText = MutableLiveData<String>()
    private val barCodeText = MutableLiveData<String>()
    private val matchCountText = MutableLiveData<String>()
    /**
     * Decimal places are read once, when the view model is constructed; totalDecimals and
     * priceDecimals are passed to setPrice and setQty for each product.
     */
    private val totalDecimals = MmkvUtils.getInt("DitTotal")
    private val priceDecimals = MmkvUtils.getInt("DitPrice")
    private val qtyDecimals = MmkvUtils.getInt("DitQty")
    /**
     * A null kTypeId or bTypeId becomes an empty string and a null recognized list becomes an
     * empty list, so the request is never built with null fields; Page is assigned after
     * construction from the current counter.
     */
    private fun buildRequest(): GetPTypeListForAiIn {
        val type = aiAnalysisModifyEntity.type
        val vchType = aiAnalysisModifyEntity.vchType
        val kTypeId = aiAnalysisModifyEntity.kTypeId ?: ""
        val bTypeId = aiAnalysisModifyEntity.bTypeId ?: ""
        val pTypeForAIList = aiAnalysisModifyEntity.pTypeForAIList ?: emptyList()
        val req = GetPTypeListForAiIn(
            Type = type,
            VChType = vchType,
            KTypeID = kTypeId,
            BTypeID = bTypeId,
            PTypeList = pTypeForAIList
        )
        req.Page = page
        return req
    }

    // Picks the unit whose OrdID matches the product's current unit for both normal and gift selection
    private fun selectDefaultUnit(product: PType) {
        if (ListUtils.isEmpty(product.PTypeUnitList)) return
        // The first unit whose OrdID equals CurruntUnitID wins because of the break; if none
        // matches, all four selection fields keep their previous values.
        for (unit in product.PTypeUnitList) {
            if (unit.OrdID == product.CurruntUnitID) {
                val unitName = unit.Unit1
                product.selectUnit = unitName
                product.selectUnitID = unit.OrdID
                product.selectGiftUnit = unitName
                product.selectGiftUnitID = unit.OrdID
                break
            }
        }
    }

    /**
     * The header texts come from the first recognized entry of the entity, not from rv, so every
     * page repeats them unchanged; only the match count uses rv.Counts.
     */
    private fun handleResult(rv: GetHH_PTypeListRv, isRefresh: Boolean) {
        val recognized = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()
        productNameText.postValue("商品名称：${recognized?.FullName ?: ""}")
        barCodeText.postValue("条码：${recognized?.BarCode ?: ""}")
        matchCountText.postValue("共${rv.Counts}条匹配结果")
        val currentList = pTypeList.value
        // Loading a further page appends to the rows already shown
        val merged: ArrayList<PType> = if (isRefresh || currentList.isNullOrEmpty()) {
            // A refresh, or a list that is still null or empty, starts from nothing; e.g. with 20
            // rows shown and a second page of 20, a load-more posts 40 rows.
            arrayListOf()
        } else {
            ArrayList(currentList)
        }
        // A null ListData adds no rows, so a refresh with no data posts an empty list.
        rv.ListData?.forEach { merged.add(prepareProduct(it)) }
        hasNextData.postValue(rv.HasNext)
        pTypeList.postValue(merged)
    }

    /**
     * Mutates the product in place and returns the same instance. It applies the AI price and the
     * quantity with the stored decimal settings, copies PRemark into remark, and picks default
     * units for the product and for each JobNumberInfoList entry; each of those entries also
     * receives the parent's ImageList.
     */
    private fun prepareProduct(product: PType): PType {
        setPrice(product, product.AIPrice, totalDecimals, priceDecimals)
        setQty(product, product.Qty, totalDecimals, priceDecimals)
        product.remark = product.PRemark
        selectDefaultUnit(product)
        if (!ListUtils.isEmpty(product.JobNumberInfoList)) {
            product.JobNumberInfoList.forEach {
                it.ImageList = product.ImageList
                selectDefaultUnit(it)
            }
        }
        return product
    }

    fun setAnalysisEntity(entity: AiAnalysisModifyEntity) {
        this.aiAnalysisModifyEntity = entity
    }

    /**
     * Combines the entity's request scope with the first recognized item's name, unit and order
     * id; missing values fall back to empty strings or 0.
     */
    fun buildSelectEntity(): SelectPTypeForAiEntity {
        return SelectPTypeForAiEntity(
            type = aiAnalysisModifyEntity.type,
            vchType = aiAnalysisModifyEntity.vchType,
            kTypeId = aiAnalysisModifyEntity.kTypeId ?: "",
            bTypeId = aiAnalysisModifyEntity.bTypeId ?: "",
            pTypeName = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()?.FullName ?: "",
            unitName = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()?.Unit ?: "",
            orderId = aiAnalysisModifyEntity.pTypeForAIList?.firstOrNull()?.OrderID ?: 0
        )
    }

    fun getProductNameText(): MutableLiveData<String> = productNameText

    fun getBarCodeText(): MutableLiveData<String> = barCodeText

    fun getMatchCountText(): MutableLiveData<String> = matchCountText

    fun getHasNextData(): MutableLiveData<Boolean> = hasNextData

    fun getPTypeList(): MutableLiveData<List<PType>> = pTypeList

    /**
     * The page moves before the request is built; a load-more that fails on the network steps page
     * back, so the next attempt asks for the same page again.
     */
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        // Gson's TypeToken captures GetHH_PTypeListRv as a Type object, which is handed to the
        // callback's constructor.
        val type = object : TypeToken<GetHH_PTypeListRv>() {}.type
        network.postToService(
            "GetHH_AIPTypeInfo",
            "FmcgService",
            buildRequest(),
            object : BaseResultCallback<GetHH_PTypeListRv>(type) {
                // Unlike in onFailure, page keeps its advanced value on this path.
                override fun onFailulreResult(result: GetHH_PTypeListRv) {
                    super.onFailulreResult(result)
                    errorMessage.postValue("签名获取失败")
                    loading.postValue(false)
                    refreshing.postValue(false)
                    globalLoading.postValue(false)
                }

                // isRefresh is captured from the loadData call, so each reply replaces or extends
                // the list according to how it was requested.
                override fun onSuccess(result: GetHH_PTypeListRv) {
                    handleResult(result, isRefresh)
                    loading.postValue(false)
                    refreshing.postValue(false)
                    globalLoading.postValue(false)
                }

                override fun onFailure(t: Throwable?, errorMsg: String?) {
                    super.onFailure(t, errorMsg)
                    // A refresh has already reset page to 0, so only a load-more is stepped back;
                    // e.g. a failed request for page 2 returns page to 1.
                    if (!isRefresh) {
                        page--
                    }
                    loading.postValue(false)
                    refreshing.postValue(false)
                    globalLoading.postValue(false)
                }
            }
        )
    }

    fun getErrorMessage(): MutableLiveData<String> = errorMessage
}
