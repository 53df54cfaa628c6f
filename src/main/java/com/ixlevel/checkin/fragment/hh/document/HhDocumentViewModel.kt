/*
 * Loads and acts on one document, identified by the three fields that callers set. Each request is
 * sent through ApiClient, and its callback reports the outcome by posting to one of the
 * MutableLiveData fields. loadData starts the detail query and the limit check together.
 * fetchPTypeDetails takes such a detail, fetches product details for its in and out lines, and
 * merges them into two PType lists. audit, deleteOrder, createRed and postingAccount act on the
 * same document and set the inherited globalLoading flag before the call and clear it in the
 * callback. Only postValue is used, so observers receive values on the main thread, and if several
 * posts arrive before it runs, only the last one is delivered.
 */
package com.ixlevel.checkin.fragment.hh.document

import androidx.lifecycle.MutableLiveData

import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.PTypeDetail
import com.ixlevel.checkin.entity.hh.CreateRedIn
import com.ixlevel.checkin.entity.hh.DeleteDlyndxIn
import com.ixlevel.checkin.entity.hh.PList
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.vo.`in`.AuditingIn
import com.ixlevel.checkin.vo.`in`.BaseObjRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.CheckLimitIn
import com.ixlevel.checkin.vo.`in`.CreateBaseObj
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.`in`.GetPTypeListDetailIn
import com.ixlevel.checkin.vo.`in`.PTypeIn
import com.ixlevel.checkin.vo.`in`.PostingAccountIn
import com.ixlevel.checkin.vo.`in`.SFDetailIn
import com.ixlevel.checkin.vo.out.AuditingOut

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * 单据详情 ViewModel
 */
class HhDocumentViewModel : BaseViewModel() {
    
    /**
     * Stays 0 until a caller sets it, like VchType and patrolStoreId. Every request reads these
     * fields when it is built, so they must be set before loadData or any action is called.
     */
    var vchCode: Int = 0
    var VchType: Int = 0
    /**
     * Sent only by the detail query and the limit check; the other requests carry no store ID.
     */
    var patrolStoreId: Int = 0
    
        // LiveData
    val errorMessage = MutableLiveData<String>()
    /**
     * Posted only when the detail query succeeds; a failure only clears refreshing, and any
     * earlier value stays.
     */
    val exchangeDetail = MutableLiveData<ExchangeDetailRv>()
    /**
     * Posts false when the check fails, so observers cannot tell a failed check from a limit that
     * was not exceeded.
     */
    val limitExceeded = MutableLiveData<Boolean>()
    /**
     * Posted only when the audit succeeds; failure text goes to errorMessage instead.
     */
    val auditResult = MutableLiveData<AuditingOut>()
    val createBaseObj = MutableLiveData<CreateBaseObj>()
    /**
     * The first list holds the in lines and the second the out lines, each keeping only the lines
     * that matched a product detail.
     */
    val pTypePairs = MutableLiveData<Pair<ArrayList<PType>, ArrayList<PType>>>()
    /**
     * deleteResult and redResult carry only success or failure; neither action posts any error
     * text.
     */
    val deleteResult = MutableLiveData<Boolean>()
    val redResult = MutableLiveData<Boolean>()
    
    /**
     * 构建查询参数对象
     */
    private fun buildQueryIn() = SFDetailIn().apply {
        // The explicit outer label is needed because, inside apply, an unqualified VchType would
        // resolve to the SFDetailIn property rather than to this view model's field.
        this.VchCode = this@HhDocumentViewModel.vchCode
        this.VchType = this@HhDocumentViewModel.VchType
        this.PatrolStoreID = this@HhDocumentViewModel.patrolStoreId
    }
    
    /**
     * 查询单据详情
     */
    private fun fetchExchangeDetail() {
        val param = buildQueryIn()
        // refreshing is inherited, not declared here; both callback paths below clear it.
        refreshing.postValue(true)

        // The anonymous TypeToken subclass keeps the full generic type at runtime, and
        // BaseResultCallback is given that type for the response.
        val typeTok = object : TypeToken<ExchangeDetailRv>() {}.type
        ApiClient.getInstance().postToService(
            ApiMethodNames.GetExchangeDetail,
            "FmcgService",
            param,
            object : BaseResultCallback<ExchangeDetailRv>(typeTok) {
                override fun onSuccess(result: ExchangeDetailRv) {
                    refreshing.postValue(false)
                    exchangeDetail.postValue(result)
                }

                // The base failure handler runs first, then refreshing is cleared.
                override fun onFailulreResult(result: ExchangeDetailRv) {
                    super.onFailulreResult(result)
                    refreshing.postValue(false)
                }
            }
        )
    }
    
    /**
     * 验证信用额度
     */
    private fun checkLimit() {
        // Carries the same three identifiers as buildQueryIn, but as a CheckLimitIn.
        val param = CheckLimitIn().apply {
            this.VchType = this@HhDocumentViewModel.VchType
            this.VchCode = this@HhDocumentViewModel.vchCode
            this.PatrolStoreID = this@HhDocumentViewModel.patrolStoreId
        }

        val typeTok = object : TypeToken<BaseObjRV<Boolean>>() {}.type
        // Unlike the detail query, this request touches neither refreshing nor globalLoading, so
        // it runs with no visible loading state.
        ApiClient.getInstance().postFmcg(
            ApiMethodNames.GetCheckLimit,
            param,
            object : BaseResultCallback<BaseObjRV<Boolean>>(typeTok) {
                override fun onSuccess(result: BaseObjRV<Boolean>) {
                    limitExceeded.postValue(result.Obj)
                }

                override fun onFailulreResult(result: BaseObjRV<Boolean>) {
                    super.onFailulreResult(result)
                    limitExceeded.postValue(false)
                }
            }
        )
    }
    
    /**
     * 审核单据
     */
    fun audit(
        auditType: Int,
        number: String?,
        total: Double,
        bTypeId: String?,
        inputNo: String?,
        auditSummary: String?
    ) {
        // Set before the request is built; both callback paths clear it again.
        globalLoading.postValue(true)
        // The audit arguments are sent unchanged; only the document code and type come from the
        // fields.
        val param = AuditingIn().apply {
            VchCode = this@HhDocumentViewModel.vchCode
            VchType = this@HhDocumentViewModel.VchType
            AuditType = auditType
            Number = number
            Total = total
            BTypeID = bTypeId
            InputNo = inputNo
            AuditSummary = auditSummary
        }
        val typeTok = object : TypeToken<AuditingOut>() {}.type
        ApiClient.getInstance().postToService(
            ApiMethodNames.GetAuditing,
            "FmcgService",
            param,
            object : BaseResultCallback<AuditingOut>(typeTok) {
                override fun onSuccess(result: AuditingOut) {
                    globalLoading.postValue(false)
                    auditResult.postValue(result)
                }

                override fun onFailulreResult(result: AuditingOut) {
                    super.onFailulreResult(result)
                    globalLoading.postValue(false)
                    // A null Result is replaced by an empty string, so errorMessage never receives
                    // null.
                    errorMessage.postValue(result.Result ?: "")
                }
            }
        )
    }
    
    /**
     * 删除单据
     */
    fun deleteOrder(number: String?) {
        globalLoading.postValue(true)
        val param = DeleteDlyndxIn().apply {
            VchCode = this@HhDocumentViewModel.vchCode
            VchType = this@HhDocumentViewModel.VchType
            Number = number
            // The same VChType2.getTypeNameById lookup on the current VchType also feeds
            // createRed.
            FunName = VChType2.getTypeNameById(this@HhDocumentViewModel.VchType)
            // Read from CacheUtils.getEmployee() at call time, not stored in the view model.
            Actoper = CacheUtils.getEmployee().Name
        }
        val typeTok = object : TypeToken<BaseReturnValue>() {}.type
        ApiClient.getInstance().postToService(
            "DeleteDlyndx",
            "FmcgService",
            param,
            object : BaseResultCallback<BaseReturnValue>(typeTok) {
                override fun onSuccess(result: BaseReturnValue) {
                    globalLoading.postValue(false)
                    // Any successful response posts true; the content of the BaseReturnValue is
                    // not inspected.
                    deleteResult.postValue(true)
                }

                override fun onFailulreResult(baseReturnValue: BaseReturnValue) {
                    super.onFailulreResult(baseReturnValue)
                    globalLoading.postValue(false)
                    deleteResult.postValue(false)
                }
            }
        )
    }
    
    /**
     * 红冲单据
     */
    fun createRed(number: String) {
        globalLoading.postValue(true)
        // Arguments are passed by position in this order: vchCode, type name, employee name,
        // number. Unlike deleteOrder, the numeric VchType is not sent.
        val param = CreateRedIn(
            this@HhDocumentViewModel.vchCode,
            VChType2.getTypeNameById(this@HhDocumentViewModel.VchType),
            CacheUtils.getEmployee().Name,
            number
        )
        val typeTok = object : TypeToken<BaseReturnValue>() {}.type
        ApiClient.getInstance().postToService(
            "CreateRed",
            "FmcgService",
            param,
            object : BaseResultCallback<BaseReturnValue>(typeTok) {
                override fun onSuccess(result: BaseReturnValue) {
                    globalLoading.postValue(false)
                    redResult.postValue(true)
                }

                override fun onFailulreResult(baseReturnValue: BaseReturnValue) {
                    super.onFailulreResult(baseReturnValue)
                    globalLoading.postValue(false)
                    redResult.postValue(false)
                }
            }
        )
    }

    /**
     * 加载单据详情并验证信用额度
     */
    fun loadData() {
        // Both requests start at once and their replies may arrive in either order, so observers
        // of exchangeDetail and limitExceeded must not rely on one coming first.
        fetchExchangeDetail()
        checkLimit()
    }

    
    /**
     * results is captured by the callback and reused for the merge, so the same detail that
     * produced the request also decides which lines are kept.
     */
    fun fetchPTypeDetails(results: ExchangeDetailRv) {
        globalLoading.postValue(true)
        val pTypeList = ArrayList<PTypeIn>()
        // For each line only PTypeID, GoodsOrder, DlyOrder and KTypeID are sent, with all in lines
        // ahead of all out lines.
        for (pList in results.InPtype) {
            val pTypeItem = PTypeIn()
            pTypeItem.PTypeID = pList.PTypeID
            pTypeItem.GoodsOrder = pList.GoodsOrder
            pTypeItem.DlyOrder = pList.DlyOrder
            pTypeItem.KTypeID = pList.KTypeID
            pTypeList.add(pTypeItem)
        }
        for (pList in results.OutPType) {
            val pTypeItem = PTypeIn()
            pTypeItem.PTypeID = pList.PTypeID
            pTypeItem.GoodsOrder = pList.GoodsOrder
            pTypeItem.DlyOrder = pList.DlyOrder
            pTypeItem.KTypeID = pList.KTypeID
            pTypeList.add(pTypeItem)
        }
        // Type and code are taken from results, not from this view model's fields.
        val param = GetPTypeListDetailIn().apply {
            PTypes = pTypeList
            BTypeID = results.BTypeID
            VChType = results.VchType
            VchCode = results.VchCode
        }
        val typeTok = object : TypeToken<BaseObjRV<List<PTypeDetail>>>() {}.type
        ApiClient.getInstance().postFmcg(
            "GetPTypeListDetailByYun",
            param,
            object : BaseResultCallback<BaseObjRV<List<PTypeDetail>>>(typeTok) {
                override fun onSuccess(result: BaseObjRV<List<PTypeDetail>>) {
                    globalLoading.postValue(false)
                    // Example: with two in lines and one out line, where details come back only
                    // for the first in line and the out line, the pair holds one in PType and one
                    // out PType.
                    val pTypes = buildPTypeLists(result.Obj, results)
                    // buildPTypeLists always returns exactly two lists, so this check passes even
                    // when both are empty, and an empty pair is then posted.
                    if (pTypes.size > 1) {
                        pTypePairs.postValue(Pair(pTypes[0], pTypes[1]))
                    }
                }

                override fun onFailulreResult(result: BaseObjRV<List<PTypeDetail>>) {
                    super.onFailulreResult(result)
                    globalLoading.postValue(false)
                    errorMessage.postValue(result.Result ?: "")
                }
            }
        )
    }

    /**
     * 过账，成功与失败的结果都发布到 createBaseObj
     */
    fun postingAccount(removeCheckFlag: List<Int>?) {
        globalLoading.postValue(true)
        val param = PostingAccountIn().apply {
            Vchcode = this@HhDocumentViewModel.vchCode
            VchType = this@HhDocumentViewModel.VchType
            // May be null and is passed through unchanged.
            RemoveCheckFlag = removeCheckFlag
        }
        val typeTok = object : TypeToken<CreateBaseObj>() {}.type
        ApiClient.getInstance().postFmcg(
            ApiMethodNames.PostingAccountList,
            param,
            object : BaseResultCallback<CreateBaseObj>(typeTok) {
                override fun onSuccess(result: CreateBaseObj) {
                    globalLoading.postValue(false)
                    createBaseObj.postValue(result)
                }

                override fun onFailulreResult(result: CreateBaseObj) {
                    super.onFailulreResult(result)
                    globalLoading.postValue(false)
                    // The failure object is posted as it came back, so observers must read its
                    // content to tell it apart from a success.
                    createBaseObj.postValue(result)
                }
            }
        )
    }
    
        /**
     * 按 PTypeID 与 DlyOrder 匹配商品详情，构建入库与出库两组 PType 列表
     */
    private fun buildPTypeLists(listData: List<PTypeDetail>, results: ExchangeDetailRv): ArrayList<ArrayList<PType>> {
        // Lines without any matching detail are dropped, and each list keeps the line order of
        // results.
        val pTypeArrays: ArrayList<ArrayList<PType>> = ArrayList()
        val inPTypes: ArrayList<PType> = ArrayList()
        val outPTypes: ArrayList<PType> = ArrayList()

        // 构建入库商品列表
        for (pList in results.InPtype) {
            for (pTypeDetail in listData) {
                // Matching on DlyOrder as well lets the same PTypeID appear on two lines, say with
                // DlyOrder 1 and 2, and each line still gets its own detail.
                if (pList.PTypeID == pTypeDetail.PTypeID && pList.DlyOrder == pTypeDetail.DlyOrder) {
                    val pType = PType()
                    copyPTypeFields(pType, pList, pTypeDetail)
                    inPTypes.add(pType)
                    // Only the first matching detail is used; any later duplicate is ignored.
                    break
                }
            }
        }

        // 构建出库商品列表
        for (pList in results.OutPType) {
            // Same matching as for the in lines, applied to the out lines.
            for (pTypeDetail in listData) {
                if (pList.PTypeID == pTypeDetail.PTypeID && pList.DlyOrder == pTypeDetail.DlyOrder) {
                    val pType = PType()
                    copyPTypeFields(pType, pList, pTypeDetail)
                    outPTypes.add(pType)
                    break
                }
            }
        }

        // Order matters: fetchPTypeDetails reads index 0 as the in list and index 1 as the out
        // list.
        pTypeArrays.add(inPTypes)
        pTypeArrays.add(outPTypes)
        return pTypeArrays
    }

    /**
     * PType字段复制逻辑
     */
    private fun copyPTypeFields(pType: PType, pList: PList, pTypeDetail: PTypeDetail) {
        // === 1. 从 PList 复制基础订单信息 ===
        pType.PTypeID = pList.PTypeID
        pType.PFullName = pList.ProductName
        pType.selectCount = pList.Qty.toDouble()
        
        // === 2. 价格相关字段 ===
        pType.selectPrice = pList.Price.toDouble()
        // Price name and price type are fixed values here and are not read from the line.
        pType.selectPriceName = "价格*数量"
        pType.selectPriceType = 6
        
        // === 3. 折扣与金额信息 ===
        pType.Discount = pList.Discount.toDouble()
        pType.createOrderDiscountedPrice = pList.DiscountPrice.toDouble()
        pType.createOrderPriceWithTax = pList.TaxPrice.toDouble()
        pType.createOrderAmount = pList.Total.toDouble()
        pType.createOrderDiscountedAmount = pList.DisCountTotal.toDouble()
        pType.createOrderTaxAmount = pList.TaxTotal.toDouble()
        pType.createOrderAmountWithTax = pList.Tax_Total.toDouble()
        
        // === 4. 单位信息 ===
        pType.selectUnitID = pList.Unit
        pType.selectUnit = pList.UnitName
        
        // === 5. 商品状态和其他订单信息 ===
        pType.PStatus = pList.PStatus
        pType.CostMode = pList.CostMode
        pType.JobNumber = pList.JobNumber
        pType.GoodsOrder = pList.GoodsOrder
        pType.GoodsOrderID = pList.GoodsOrderID
        pType.PJobManCode = pList.PJobManCode
        pType.GoodsBatchID = pList.GoodsBatchID
        pType.UsefulEndDate = pList.UsefulEndDate
        // The line's Prodate is stored as OutFactoryDate.
        pType.OutFactoryDate = pList.Prodate
        pType.GoodPrice = pList.GoodPrice.toDouble()

        // === 6. 编码、规格与备注 ===
        pType.PUserCode = pList.PUserCode
        pType.Standard = pTypeDetail.Standard
        pType.Type = pTypeDetail.Type
        pType.remark = pList.VchMemo

        // === 7. 从 PTypeDetail 复制列表数据 ===
        pType.PTypePriceList = pTypeDetail.PTypePriceList
        pType.PTypeUnitList = pTypeDetail.PTypeUnitList
        pType.PTypeKPriceList = pTypeDetail.PTypeKPriceList
        pType.HistoryPriceList = pTypeDetail.HistoryPriceList
        pType.CustomPriceList = pTypeDetail.CustomPriceList
        pType.SNDataList = pTypeDetail.SNDataList

        // === 8. 商品扩展信息 ===
        pType.SNManCode = pTypeDetail.SNManCode
        pType.ImageList = pTypeDetail.ImageList
        // Stored as text through toString.
        pType.UsefulLifeDay = pTypeDetail.UsefulLifeDay.toString()
        pType.UsedType = pList.UsedType

        // === 9. 默认税率 ===
        pType.DefaultTax = pList.Tax.toDouble()

        // === 10. 从PTypeUnit获取对应单位的信息 ===
        for (unit in pType.PTypeUnitList) {
            // Depends on PTypeUnitList and selectUnitID being set above. There is no break, so if
            // several units share the selected OrdID, the last one's rate and bar code remain; if
            // none matches, selectURate and BarCode keep PType's own values.
            if (unit.OrdID == pType.selectUnitID) {
                pType.selectURate = unit.URate
                pType.BarCode = unit.BarCode
            }
        }
    }
}
