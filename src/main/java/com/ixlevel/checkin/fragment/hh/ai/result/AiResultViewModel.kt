/*
 * Turns an AI analysis result into an editable product list. setAnalysisResult must come first,
 * since the stored entity is lateinit. refreshData runs the field mappers over the analysed rows
 * to build the request list, posts it to "GetHH_PTypeListForAI", and merges the returned products
 * into pTypeList. Later edits (replacePType, removePType) post new copies of that list, and
 * getSelectResult checks it before handing it on.
 */
package com.ixlevel.checkin.fragment.hh.ai.result

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.AiAnalysisModifyEntity
import com.ixlevel.checkin.entity.hh.AiFieldListEntity
import com.ixlevel.checkin.entity.hh.SelectPTypeForAiEntity
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity
import com.ixlevel.checkin.fragment.hh.ai.field.map.AiFieldMapContext
import com.ixlevel.checkin.fragment.hh.ai.field.map.AiFieldMapper
import com.ixlevel.checkin.fragment.hh.ai.field.map.BasicAiFieldMap
import com.ixlevel.checkin.fragment.hh.ai.field.map.DefaultAiFieldMapImp
import com.ixlevel.checkin.fragment.hh.ai.field.map.SimpleAiFieldMapper
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ui.NumberUtils
import com.ixlevel.checkin.utils.ui.setPrice
import com.ixlevel.checkin.utils.ui.setQty
import com.ixlevel.checkin.vo.`in`.AiAnalysisResultEntity
import com.ixlevel.checkin.vo.`in`.GetHH_PTypeListRv
import com.ixlevel.checkin.vo.`in`.GetPTypeListForAiIn
import com.ixlevel.checkin.vo.`in`.PTypeForAI

class AiResultViewModel : BaseViewModel() {
    private val message = MutableLiveData<String>()
    private val hasNext = MutableLiveData<Boolean>()
    private var pTypeList = MutableLiveData<List<PType>>()
    /**
     * The digit counts are read once, at construction, so later changes to the stored values do
     * not reach this instance.
     */
    private val totalDit = MmkvUtils.getInt("DitTotal")
    private val priceDit = MmkvUtils.getInt("DitPrice")
    private val qtyDit = MmkvUtils.getInt("DitQty")
    private var page = 0
    /**
     * Holds the mapper lists keyed by aiFieldMapType, so the same mapper instances are reused by
     * getFieldList and mapFields.
     */
    private var fieldMapCache = mutableMapOf<Int, List<AiFieldMapper>>()
    private var fieldMapFlag = MutableLiveData<Boolean>()

    /**
     * It is set by setAnalysisResult; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var aiAnalysisResultEntity: AiAnalysisResultEntity


    /**
     * Built by refreshData. Until then it is null, so the request carries a null list and the
     * lookups by OrderID find nothing.
     */
    private var aiPTypeList: List<PTypeForAI>? = null
    private var aiFieldMapType = 0

    private fun buildRequest(): GetPTypeListForAiIn {
        return GetPTypeListForAiIn(
            Type = aiAnalysisResultEntity.type,
            VChType = aiAnalysisResultEntity.vchType,
            KTypeID = aiAnalysisResultEntity.kTypeId.orEmpty(),
            BTypeID = aiAnalysisResultEntity.bTypeId.orEmpty(),
            PTypeList = aiPTypeList
        )
    }

    /**
     * Type 1 gives two mappers, run in the order basic then default; any other type gives the
     * single simple mapper.
     */
    private fun getFieldMaps(): List<AiFieldMapper> {
        return fieldMapCache.getOrPut(aiFieldMapType) {
            if (aiFieldMapType == 1) {
                listOf(BasicAiFieldMap(), DefaultAiFieldMapImp())
            } else {
                listOf(SimpleAiFieldMapper())
            }
        }
    }


    /**
     * The full-screen loader is shown only for a first load. All three callbacks clear loading,
     * refreshing and globalLoading, so no spinner is left running; only success merges data.
     */
    private fun loadPTypes(isFirst: Boolean) {
        if (isFirst) {
            page = 0
        } else {
            page++
        }
        globalLoading.postValue(isFirst)
        // Captures the generic response type so the callback can parse the body.
        val type = ResultTypeToken().type

        network.postToService(
            "GetHH_PTypeListForAI",
            "FmcgService",
            buildRequest(),
            object : BaseResultCallback<GetHH_PTypeListRv>(type) {
                override fun onFailulreResult(result: GetHH_PTypeListRv) {
                    super.onFailulreResult(result)
                    // A failed result also posts a message to the user; a transport failure in
                    // onFailure does not.
                    message.postValue("签名获取失败")
                    loading.postValue(false)
                    refreshing.postValue(false)
                    globalLoading.postValue(false)
                }

                override fun onSuccess(result: GetHH_PTypeListRv) {
                    mergeResult(result, isFirst)
                    loading.postValue(false)
                    refreshing.postValue(false)
                    globalLoading.postValue(false)
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                    super.onFailure(e, errorMsg)
                    loading.postValue(false)
                    refreshing.postValue(false)
                    globalLoading.postValue(false)
                }
            })
    }

    /**
     * The first unit whose OrdID equals UnitID sets both the normal and the gift selection. With
     * no match or an empty list, the fields stay unchanged.
     */
    private fun selectDefaultUnit(type: PType) {
        if (ListUtils.isEmpty(type.PTypeUnitList)) return
        for (unit in type.PTypeUnitList) {
            if (unit.OrdID != type.UnitID) continue
            type.CurruntUnitID = type.UnitID
            type.selectUnit = unit.Unit1
            type.selectUnitID = unit.OrdID
            type.selectGiftUnit = unit.Unit1
            type.selectGiftUnitID = unit.OrdID
            break
        }
    }

    /**
     * A first page, or an empty current list, starts fresh; otherwise the new rows go onto a copy
     * of the old list. For example, 20 shown plus 20 returned posts 40. A null ListData adds
     * nothing, but HasNext is still posted.
     */
    private fun mergeResult(rv: GetHH_PTypeListRv, isFirst: Boolean) {
        val old = pTypeList.value
        val result: MutableList<PType> =
            if (isFirst || old.isNullOrEmpty()) ArrayList() else ArrayList(old)
        rv.ListData?.forEach { tp -> result.add(preparePType(tp)) }
        hasNext.postValue(rv.HasNext)
        pTypeList.postValue(result)
    }

    /**
     * A mapper runs only while context.onNext is true, and after each run onNext becomes !isFirst.
     * With isFirst true, at most one mapper runs; with it false, every mapper after the first one
     * that runs also runs. A null result gives an empty list.
     */
    private fun mapFields(listForUI: List<Map<String, String>>, isFirst: Boolean): List<PTypeForAI> {
        val context = AiFieldMapContext(listForUI)

        for (it in getFieldMaps()) {
            if (context.onNext) {
                it.handleAiData(context)
                context.onNext = !isFirst
            }
        }
        return context.pTypeForAiList ?: emptyList()
    }

    /**
     * Mutates tp in place: price from AIPrice, quantity from Qty, remark from PRemark, then the
     * default unit. Each job-number item gets the parent's ImageList and its own default unit.
     */
    private fun preparePType(tp: PType): PType {
        setPrice(tp, tp.AIPrice, totalDit, priceDit)
        setQty(tp, tp.Qty, totalDit, priceDit)
        tp.remark = tp.PRemark
        selectDefaultUnit(tp)

        if (!ListUtils.isEmpty(tp.JobNumberInfoList)) {
            tp.JobNumberInfoList.forEach { item ->
                item.ImageList = tp.ImageList
                selectDefaultUnit(item)
            }
        }
        return tp
    }

    /**
     * Uses a fresh context from the raw rows, on which every cached mapper applies its rules; a
     * null field list becomes an empty one.
     */
    fun getFieldList(): AiFieldListEntity {
        val ctx = AiFieldMapContext(aiAnalysisResultEntity.data ?: emptyList())

        getFieldMaps().forEach { it.matchFieldRules(ctx) }
        return AiFieldListEntity(ctx.aiFieldList?.toMutableList() ?: mutableListOf())
    }


    /**
     * Only the AI rows with the given OrderID are included; a null aiPTypeList gives a null list.
     */
    fun getModifyEntity(orderID: Int): AiAnalysisModifyEntity {
        return AiAnalysisModifyEntity(
            type = aiAnalysisResultEntity.type,
            vchType = aiAnalysisResultEntity.vchType,
            kTypeId = aiAnalysisResultEntity.kTypeId,
            bTypeId = aiAnalysisResultEntity.bTypeId,
            pTypeForAIList = aiPTypeList?.filterTo(ArrayList()) { it.OrderID == orderID }
        )
    }

    fun getSelectResult(): SelectPTypeResultEntity? {
        val list = pTypeList.value ?: emptyList()

        // A row with Counts 0 blocks completion unless it was replaced through replacePType, which
        // sets IsModify.
        val hasWrongPType = list.filterTo(ArrayList()) { it.Counts == 0 && !it.IsModify }
        if (hasWrongPType.isNotEmpty()) {
            message.postValue("有识别异常的商品数据，请处理后再完成！")
            return null
        }
        val result: List<PType> = pTypeList.value ?: emptyList()
        result.forEach {
            it.aiFieldMapType = aiFieldMapType

            // A row with selectCount 0.0 is given quantity 1.0 before it is returned; the same
            // instances are mutated, not copied.
            if (it.selectCount == 0.0) {
                setQty(it, 1.0, totalDit, priceDit)
            }
        }
        return SelectPTypeResultEntity(result, aiFieldMapType)
    }

    /**
     * Takes the first AI row with the given OrderID. With none, the name and unit are empty and
     * orderId is 0.
     */
    fun getSelectEntity(orderID: Int): SelectPTypeForAiEntity {


        val ai = aiPTypeList?.firstOrNull { it.OrderID == orderID }

        return SelectPTypeForAiEntity(
            type = aiAnalysisResultEntity.type,
            vchType = aiAnalysisResultEntity.vchType,
            kTypeId = aiAnalysisResultEntity.kTypeId.orEmpty(),
            bTypeId = aiAnalysisResultEntity.bTypeId.orEmpty(),
            pTypeName = ai?.FullName.orEmpty(),
            unitName = ai?.Unit.orEmpty(),
            orderId = ai?.OrderID ?: 0
        )
    }


    /**
     * Must run before any other call here. The flag posts true only for map type 1.
     */
    fun setAnalysisResult(entity: AiAnalysisResultEntity) {
        aiAnalysisResultEntity = entity
        aiFieldMapType = entity.aiFieldMapType
        fieldMapFlag.postValue(entity.aiFieldMapType == 1)
    }


    fun getHasNext(): MutableLiveData<Boolean> {
        return hasNext
    }

    fun getPTypeList(): MutableLiveData<List<PType>> {
        return pTypeList
    }

    fun getMessage(): MutableLiveData<String> {
        return message
    }

    /**
     * Puts the user's chosen product in place of the row with the same OrderID. With no chosen
     * product, or no such row, nothing changes.
     */
    fun replacePType(data: SelectPTypeResultEntity) {
        val newType = data.pTypeList.firstOrNull() ?: return
        val list = (pTypeList.value ?: emptyList()).toMutableList()
        val result = list.firstOrNull { it.OrderID == newType.OrderID } ?: return

        // The recognised values of the old row are kept on the new product, so counts, quantity,
        // price and remark survive the swap.
        newType.Counts = result.Counts
        newType.Qty = result.Qty
        newType.AIPrice = result.AIPrice
        newType.PRemark = result.PRemark
        newType.AIFullName = result.AIFullName

        // The unit whose OrdID equals UnitID is taken; with no match the first unit is taken.
        // With no unit list, AIUnit becomes empty and UnitID 0.
        val selectedUnit = newType.PTypeUnitList?.let { units ->
            units.firstOrNull { it.OrdID == newType.UnitID } ?: units.firstOrNull()
        }

        if (selectedUnit != null) {
            newType.selectUnit = selectedUnit.Unit1
            newType.selectUnitID = selectedUnit.OrdID
            newType.selectGiftUnit = selectedUnit.Unit1
            newType.selectGiftUnitID = selectedUnit.OrdID
        }
        newType.AIUnit = selectedUnit?.Unit1 ?: ""
        newType.UnitID = selectedUnit?.OrdID ?: 0

        // IsModify lets getSelectResult accept this row even when Counts is 0.
        newType.IsModify = true
        // Price is rounded to priceDit digits and quantity to qtyDit digits via roundSafe before
        // the setters apply them.
        setPrice(newType, NumberUtils.roundSafe(newType.AIPrice, priceDit), totalDit, priceDit)
        setQty(newType, NumberUtils.roundSafe(newType.Qty, qtyDit), totalDit, priceDit)

        newType.remark = newType.PRemark


        // Replaces the row in the copied list and posts the copy, so observers receive a new list
        // instance.
        val index = list.indexOf(result)
        list[index] = newType
        pTypeList.postValue(list)
    }

    fun getFieldMapFlag(): MutableLiveData<Boolean> {
        return fieldMapFlag
    }

    /**
     * An index outside the list removes nothing, but a copy is still posted.
     */
    fun removePType(index: Int) {
        val currentList = pTypeList.value ?: return
        if (currentList.isEmpty()) return
        val newList = currentList.filterIndexedTo(ArrayList()) { i, _ -> i != index }
        pTypeList.postValue(newList)
    }

    /**
     * isFirst affects only how the fields are mapped; the product load always starts again from
     * page 0.
     */
    fun refreshData(isFirst: Boolean) {
        aiPTypeList = mapFields(aiAnalysisResultEntity.data ?: emptyList(), isFirst)
        loadPTypes(true)
    }


}
