/*
 * Lets the user pick cloud printers and a print template for one bill, then prints that bill.
 * setPrinterEntity must run first. It copies the bill's identity (vchType, vchCode, billNumber and
 * the bType fields) into fields that every later request and storage key reads, and it posts the
 * printer and template lists with the stored choice for this bill type preselected. There are two
 * print paths. printBill asks the service to print the bill on the server side. print loads the
 * bill detail, fetches a receipt template and builds preview rows locally, then gets a device
 * token and posts base64 print data to the URL in the token reply. Both paths report through
 * errorMessage, and on success they store the chosen printer and template and set the print-once
 * flag.
 */
package com.ixlevel.checkin.fragment.hh.yunprinter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.EncodeUtils
import com.checkin.net.RequestCallback
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.hh.CloudReceiptPrintRv
import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv
import com.ixlevel.checkin.entity.hh.GetCloudPrintTokenIn
import com.ixlevel.checkin.entity.hh.GetCloudPrintTokenRv
import com.ixlevel.checkin.entity.hh.PrintCloudIn
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.entity.hh.PrintTemplateIn
import com.ixlevel.checkin.entity.hh.PrintTemplateRv
import com.ixlevel.checkin.entity.hh.SelectYunPrinterEntity
import com.ixlevel.checkin.entity.hh.YunPrintBillIn
import com.ixlevel.checkin.entity.hh.YunPrinterEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintAndPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.preview.PrintPreviewBuilder
import com.ixlevel.checkin.fragment.hh.bluetooth.print.PrintDataBuilder
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListAdapter.YunPrinterAndTemplateEntity
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.ApiJson
import com.ixlevel.checkin.net.ApiMethodNames
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.print.MoshiUtil
import com.ixlevel.checkin.utils.print.bluetooth.BlueToothPrintData
import com.ixlevel.checkin.utils.ui.buildPrintEntity
import com.ixlevel.checkin.vo.GetSaleOrderDetialIn
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.`in`.GeneralExpenseDetailIN
import com.ixlevel.checkin.vo.`in`.GeneralExpenseDetailRV
import com.ixlevel.checkin.vo.`in`.GetDDDetailedIn
import com.ixlevel.checkin.vo.`in`.PriceAuthRv
import com.ixlevel.checkin.vo.`in`.SFDetailIn
import com.ixlevel.checkin.vo.`in`.SFDetialRv
import com.ixlevel.checkin.vo.`in`.SameAllocationRv
import com.google.gson.reflect.TypeToken
import java.util.Date
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Holds the state of one bill's print session. vchType and vchCode stay 0 and billNumber stays
 * empty until setPrinterEntity runs, so lists, storage keys and requests made before that call use
 * those defaults.
 */
class YunPrinterAndTemplateListViewModel : BaseViewModel() {

    /**
     * Bill content that the receipt preview is built from. print clears it at the start of each
     * run, and whichever detail fetch matches vchType fills it.
     */
    private var printEntity: PrintEntity2? = null
    /**
     * The single channel for user-facing text, carrying both failure messages and success text
     * such as the cloud print result.
     */
    private val errorMessage = MutableLiveData<String>()
    /**
     * saveSelectedPrinter reads the current value of this list and of printers, so the isSelected
     * flags on the posted entities decide what gets stored.
     */
    private val templates = MutableLiveData<List<YunPrinterAndTemplateEntity>>()
    private val printers = MutableLiveData<List<YunPrinterAndTemplateEntity>>()
    /**
     * setPrinterEntity copies the bill identity into these fields. Requests, the selection storage
     * key and the print-once key are all built from them.
     */
    private var vchType = 0
    private var vchCode = 0
    private var billNumber = ""
    private var bTypeId = ""
    private var bTypeName = ""
    /**
     * Rows built from the template and printEntity. cloudPrint turns them into print data, and
     * print asks for a token only when this list is non-empty.
     */
    private var previewEntities: List<PrintAndPreviewEntity> = mutableListOf()
    private var printerEntity: YunPrinterEntity? = null
    private val hintMessage = MutableLiveData<String>()
    /**
     * When false, saveSelectedPrinter stores nothing after a successful print.
     */
    private var autoSelect = true
    /**
     * Read once when the view model is created. When true, setPrinterEntity lists style names
     * instead of cloud templates for every printer type that is not 2.
     */
    private val allRoundEnabled = CacheUtils.getBoolean("EnableALlRound", false)

    fun getAllRoundEnabled(): Boolean {
        return allRoundEnabled
    }

    // 设置自动存储打印机
    fun setAutoSelect(autoSelect: Boolean) {
        this.autoSelect = autoSelect
    }

    fun setPrintEntity(printEntity: PrintEntity2?) {
        this.printEntity = printEntity
    }

    /**
     * vchType is assigned before loadSelectedPrinter runs, so the stored choice is read under this
     * bill type's key. The printer list and the template list are both posted from here, and the
     * printer list is posted before the template source is chosen.
     */
    fun setPrinterEntity(printerEntity: YunPrinterEntity) {
        this.printerEntity = printerEntity
        vchType = printerEntity.VchType
        vchCode = printerEntity.VchCode
        billNumber = printerEntity.BillNumber.orEmpty()
        bTypeId = printerEntity.bTypeId.orEmpty()
        bTypeName = printerEntity.bTypeName.orEmpty()

        val selectYunPrinterEntity = loadSelectedPrinter()
        // Stored printer IDs are strings, and any that cannot be parsed become 0. For example, a
        // stored ["12","x"] gives [12, 0], which marks printer 12 as selected.
        val printerIds = selectYunPrinterEntity?.selectPrintIDList.orEmpty().map { it.toIntOrNull() ?: 0 }
        // The template ID goes through the same parse, so a missing or non-numeric stored ID
        // becomes 0 and is compared with the numeric TemplateID values.
        val defaultTemplateId = selectYunPrinterEntity?.selectTemplateID?.toIntOrNull() ?: 0

        val printerList = printerEntity.Data.YunPrintList.orEmpty().map {
            YunPrinterAndTemplateEntity(
                it.ID.toString(),
                it.Type,
                it.DiviceType.orEmpty(),
                it.StatusStr.orEmpty(),
                isSelected = printerIds.contains(it.ID)
            )
        }
        printers.postValue(printerList)

        // The first selected printer decides the template source. An entityType of 2 (isBlueTooth)
        // uses BlueToothTemplateList. Type 5 or allRoundEnabled uses StyleNames. Anything else,
        // including no selected printer, uses TemplateList.
        val selectedPrinter = printerList.firstOrNull { it.isSelected }
        val isBlueTooth = selectedPrinter?.entityType == 2
        val isStyle = selectedPrinter?.entityType == 5
        templates.postValue(
            if (isBlueTooth) {
                hintMessage.postValue("选择云小票打印模板")
                printerEntity.Data.BlueToothTemplateList.orEmpty().map {
                    YunPrinterAndTemplateEntity(
                        entityId = it.TemplateID.toString(),
                        title = it.TemplateName.orEmpty(),
                        isSelected = defaultTemplateId == it.TemplateID
                    )
                }
            } else {
                hintMessage.postValue("选择云打印模板")
                if (isStyle || allRoundEnabled) {
                    // Style IDs are strings, so they are compared with the raw stored string
                    // rather than the parsed number.
                    val selectTemplateID = selectYunPrinterEntity?.selectTemplateID.orEmpty()
                    printerEntity.Data.StyleNames.orEmpty().map {
                        YunPrinterAndTemplateEntity(
                            entityId = it.ID.orEmpty(),
                            title = it.Name.orEmpty(),
                            isSelected = selectTemplateID == it.ID
                        )
                    }
                } else {
                    printerEntity.Data.TemplateList.orEmpty().map {
                        YunPrinterAndTemplateEntity(
                            entityId = it.TemplateID.toString(),
                            title = it.TemplateName.orEmpty(),
                            isSelected = defaultTemplateId == it.TemplateID
                        )
                    }
                }
            }
        )
    }

    /**
     * Switches the template list to style names. Unlike setPrinterEntity, it preselects no entry.
     * If printerEntity has not been set, the posted value is null.
     */
    fun loadStyleTemplates() {
        templates.postValue(
            printerEntity?.let { entity ->
                entity.Data.StyleNames.orEmpty().map {
                    YunPrinterAndTemplateEntity(
                        entityId = it.ID.orEmpty(),
                        title = it.Name.orEmpty()
                    )
                }
            }
        )
        hintMessage.postValue("选择云打印模板")
    }

    /**
     * Switches the template list to the cloud TemplateList with nothing preselected. The posted
     * value is null when printerEntity is unset.
     */
    fun loadCloudTemplates() {
        templates.postValue(
            printerEntity?.let { entity ->
                entity.Data.TemplateList.orEmpty().map {
                    YunPrinterAndTemplateEntity(
                        entityId = it.TemplateID.toString(),
                        title = it.TemplateName.orEmpty()
                    )
                }
            }
        )
        hintMessage.postValue("选择云打印模板")
    }

    /**
     * Switches the template list to the Bluetooth receipt templates with nothing preselected and
     * sets the matching hint text.
     */
    fun loadBlueToothTemplates() {
        templates.postValue(
            printerEntity?.let { entity ->
                entity.Data.BlueToothTemplateList.orEmpty().map {
                    YunPrinterAndTemplateEntity(
                        entityId = it.TemplateID.toString(),
                        title = it.TemplateName.orEmpty()
                    )
                }
            }
        )
        hintMessage.postValue("选择云小票打印模板")
    }

    fun getPrinters(): MutableLiveData<List<YunPrinterAndTemplateEntity>> {
        return printers
    }

    fun getTemplates(): MutableLiveData<List<YunPrinterAndTemplateEntity>> {
        return templates
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun getVchCode(): Int {
        return vchCode
    }

    fun getVchType(): Int {
        return vchType
    }

    fun getPreviewEntities(): List<PrintAndPreviewEntity> {
        return previewEntities
    }

    fun getHintMessage(): MutableLiveData<String> {
        return hintMessage
    }

    /**
     * 保存选择的打印机信息
     */
    private fun saveSelectedPrinter() {
        if (!autoSelect) return
        val selectedPrinters =
            printers.value?.filter { it.isSelected }.orEmpty().map { it.entityId }
        // When no template is selected, the stored ID is the text "null". setPrinterEntity parses
        // that back to 0, so it preselects no numeric template.
        val selectedTemplateID = templates.value?.find { it.isSelected }?.entityId.toString()
        // Stored under a key derived from vchType, so each bill type keeps its own printers and
        // template.
        MmkvUtils.putParcelable(
            SelectYunPrinterEntity.getKey(vchType),
            SelectYunPrinterEntity(selectedPrinters.toMutableList(), selectedTemplateID)
        )
    }

    private fun loadSelectedPrinter(): SelectYunPrinterEntity? {
        return MmkvUtils.getParcelable(
            SelectYunPrinterEntity.getKey(vchType),
            SelectYunPrinterEntity::class.java
        )
    }

    /**
     * Records a print only for bills flagged OnlyCanPrintOnce. canPrint later reads the same key
     * to refuse a second print.
     */
    private fun markPrintedOnce() {
        if (printerEntity?.OnlyCanPrintOnce == true) {
            MmkvUtils.putBoolean(getOnlyCanPrintOnceKey(), true)
        }
    }

    private fun getOnlyCanPrintOnceKey(): String {
        // Joins type, number and code with plus signs. For example, vchType 11, billNumber "A01"
        // and vchCode 5 give "11+A01+5".
        return "${vchType}+${billNumber}+${vchCode}"
    }

    /**
     * Parses the template JSON as BlueToothPrintData and combines it with the loaded bill to build
     * preview rows for 80 mm paper. An unknown vchType falls back to XSD. If the template or the
     * bill is missing, it posts an error and leaves previewEntities unchanged, and print has
     * already emptied that list.
     */
    private fun printWithTemplate(templateJson: String?) {
        val printEntity = printEntity
        val blueToothPrintData =
            templateJson?.let { MoshiUtil.parseJson(BlueToothPrintData::class.java, it) }
        if (blueToothPrintData != null && printEntity != null) {
            previewEntities = PrintPreviewBuilder.buildPreview(
                printEntity,
                VChType2.getTypeById(vchType) ?: VChType2.XSD,
                "-",
                PrintUtil.PrintPaperWidth.MM80,
                blueToothPrintData,
                true
            )
        } else {
            errorMessage.postValue("获取打印模板失败")
        }
    }

    /**
     * Turns the callback request into a suspend call that resumes exactly once. It resumes with
     * the token reply on success. On failure it posts the server's result text and resumes with
     * null, and on an empty reply it posts an error and resumes with null.
     */
    private suspend fun fetchCloudPrintToken(context: Context, diviceID: Int) =
        suspendCancellableCoroutine<GetCloudPrintTokenRv?> { cont ->
            val typ = object : TypeToken<GetCloudPrintTokenRv>() {}.type
            network.postToService(
                "GetYunPrintToken",
                "FmcgService",
                GetCloudPrintTokenIn(diviceID),
                object : BaseResultCallback<GetCloudPrintTokenRv>(typ) {
                    override fun onFailulreResult(value: GetCloudPrintTokenRv?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(null)
                    }

                    override fun onSuccess(rv: GetCloudPrintTokenRv?) {
                        if (rv != null) {
                            cont.resume(rv)
                        } else {
                            errorMessage.postValue("获取打印模板失败")
                            cont.resume(null)
                        }

                    }
                })
        }

    /**
     * Requests the template for this bill type, sending the current time in milliseconds. On
     * success it builds the preview through printWithTemplate before resuming. A true result
     * therefore means a template reply arrived, not that preview rows were built.
     */
    private suspend fun fetchPrintTemplate(templateId: Int) =
        suspendCancellableCoroutine<Boolean> { cont ->
            val typ = object : TypeToken<PrintTemplateRv>() {}.type
            network.postToService(
                "GetTelPrintTemplate",
                "FmcgService",
                PrintTemplateIn(vchType, Date().time, templateId),
                object : BaseResultCallback<PrintTemplateRv>(typ) {
                    override fun onFailulreResult(value: PrintTemplateRv?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(false)
                    }

                    override fun onSuccess(rv: PrintTemplateRv?) {
                        if (rv != null) {
                            printWithTemplate(rv.TemplateJson)
                            cont.resume(true)
                        } else {
                            errorMessage.postValue("获取打印模板失败")
                            cont.resume(false)
                        }

                    }
                })
        }

    /**
     * Chooses the detail request by bill type. Each request sets printEntity on success, so print
     * detects a failure by printEntity staying null. Types not listed here post an error and load
     * nothing.
     */
    private suspend fun tryPrintOrderDetail() {
        when (vchType) {
            VChType2.TJDB.id, VChType2.BJDB.id,
            VChType2.XSD.id, VChType2.JHD.id, VChType2.XSTH.id, VChType2.JHTD.id, VChType2.QTRKD.id, VChType2.QTCKD.id,
            VChType2.BSD.id, VChType2.BYD.id,
            VChType2.ZHTJXSD.id,
                -> {
                val success = fetchSaleOrderDetail()
                if (!success) return
            }
            VChType2.JHDD.id, VChType2.XSDD.id, VChType2.ZHTJXSDD.id,
                -> {
                val success = fetchDDDetail()
                if (!success) return
            }
            VChType2.SKD.id, VChType2.FKD.id,
                -> {
                val success = fetchSFDetail()
                if (!success) return
            }
            VChType2.XSHHD.id, VChType2.JHHHD.id, VChType2.CZD.id,
                -> {
                val success = fetchExchangeDetail()
                if (!success) return
            }
            VChType2.YBFY.id, VChType2.XJFY.id, VChType2.TXCXZZ.id,
                -> {
                val success = fetchGeneralExpenseDetail()
                if (!success) return
            }
            VChType2.PDD.id -> {
                val success = fetchPDDetail()
                if (!success) return
            }
            // 其他
            else -> {
                errorMessage.postValue("单据不支持小票打印")
                return
            }
        }
    }

    /**
     * Both branches parse the reply as SameAllocationRv. The transfer types TJDB and BJDB use the
     * same-allocation detail method, and every other type listed in tryPrintOrderDetail uses the
     * yun sale-order method. Assist unit names are requested only for XSD.
     */
    private suspend fun fetchSaleOrderDetail(): Boolean =
        suspendCancellableCoroutine { cont ->
            val input = GetSaleOrderDetialIn()
            input.VchType = vchType
            input.VchCode = vchCode
            input.NeedAssistUnitName = if (vchType == VChType2.XSD.id) 1 else 0

            val method = when (input.VchType) {
                VChType2.BJDB.id,
                VChType2.TJDB.id,
                    -> {
                    ApiMethodNames.GetSameAllocationDetail
                }
                else -> {
                    "GetSaleOrderDetialByYun"
                }
            }
            globalLoading.postValue(true)
            val typ = object : TypeToken<SameAllocationRv>() {}.type
            network.postToService(method, "FmcgService", input,
                object : BaseResultCallback<SameAllocationRv>(typ) {
                    override fun onFailulreResult(value: SameAllocationRv?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(false)
                    }

                    override fun onSuccess(value: SameAllocationRv) {
                        setPrintEntity(
                            buildPrintEntity(
                                value
                            )
                        )
                        cont.resume(true)
                    }
                })
        }

    /**
     * Loads the detail for order types. On failure it posts the server message and resumes false.
     * On success it stores the built print entity and then resumes true.
     */
    private suspend fun fetchDDDetail(): Boolean =
        suspendCancellableCoroutine { cont ->
            val input = GetDDDetailedIn()
            input.VchCode = vchCode
            input.VchType = vchType
            val typ = object : TypeToken<DDDetailedEntityRv>() {}.type
            network.postToService(
                ApiMethodNames.GetDDDetailedList,
                "FmcgService",
                input,
                object : BaseResultCallback<DDDetailedEntityRv>(typ) {
                    override fun onFailulreResult(value: DDDetailedEntityRv?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(false)
                    }

                    override fun onSuccess(value: DDDetailedEntityRv) {
                        setPrintEntity(buildPrintEntity(value))
                        cont.resume(true)
                    }
                })
        }

    /**
     * Loads the detail for SKD and FKD bills with the same failure and success handling as the
     * other detail fetches.
     */
    private suspend fun fetchSFDetail(): Boolean =
        suspendCancellableCoroutine { cont ->
            val input = SFDetailIn()
            input.VchCode = vchCode
            input.VchType = vchType
            val typ = object : TypeToken<SFDetialRv>() {}.type
            network.postToService(
                ApiMethodNames.GetSFDetail,
                "FmcgService",
                input,
                object : BaseResultCallback<SFDetialRv>(typ) {
                    override fun onFailulreResult(value: SFDetialRv?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(false)
                    }

                    override fun onSuccess(value: SFDetialRv) {
                        setPrintEntity(buildPrintEntity(value))
                        cont.resume(true)
                    }
                })
        }

    /**
     * Reuses SFDetailIn as the request body, setting only the code and type, and builds the print
     * entity from the exchange detail reply.
     */
    private suspend fun fetchExchangeDetail(): Boolean =
        suspendCancellableCoroutine { cont ->
            val input = SFDetailIn()
            input.VchCode = vchCode
            input.VchType = vchType
            val typ = object : TypeToken<ExchangeDetailRv>() {}.type
            network.postToService(
                ApiMethodNames.GetExchangeDetail,
                "FmcgService",
                input,
                object : BaseResultCallback<ExchangeDetailRv>(typ) {
                    override fun onFailulreResult(value: ExchangeDetailRv?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(false)
                    }

                    override fun onSuccess(value: ExchangeDetailRv) {
                        setPrintEntity(buildPrintEntity(value))
                        cont.resume(true)
                    }
                })
        }

    /**
     * Loads the detail for the expense types listed in tryPrintOrderDetail. The request sends only
     * the code and type.
     */
    private suspend fun fetchGeneralExpenseDetail(): Boolean =
        suspendCancellableCoroutine { cont ->
            val input = GeneralExpenseDetailIN()
            input.VchCode = vchCode
            input.VchType = vchType
            val typ = object : TypeToken<GeneralExpenseDetailRV>() {}.type
            network.postToService(
                "GeneralExpenseDetail",
                "FmcgService",
                input,
                object : BaseResultCallback<GeneralExpenseDetailRV>(typ) {
                    override fun onFailulreResult(value: GeneralExpenseDetailRV?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(false)
                    }

                    override fun onSuccess(value: GeneralExpenseDetailRV) {
                        setPrintEntity(buildPrintEntity(value))
                        cont.resume(true)
                    }
                })
        }

    /**
     * Reuses SFDetailIn and builds the print entity from the reply's Obj field rather than from
     * the reply itself.
     */
    private suspend fun fetchPDDetail(): Boolean =
        suspendCancellableCoroutine { cont ->
            val input = SFDetailIn()
            input.VchCode = vchCode
            input.VchType = vchType
            val typ = object : TypeToken<PriceAuthRv>() {}.type
            network.postToService(
                "GetPDDetail",
                "FmcgService",
                input,
                object : BaseResultCallback<PriceAuthRv>(typ) {
                    override fun onFailulreResult(value: PriceAuthRv?) {
                        errorMessage.postValue(value?.result.orEmpty())
                        cont.resume(false)
                    }

                    override fun onSuccess(value: PriceAuthRv) {
                        setPrintEntity(buildPrintEntity(value.Obj))
                        cont.resume(true)
                    }
                })
        }

    /**
     * The first argument is the device ID that printBill passes in. Every other value comes from
     * the bill fields set by setPrinterEntity and is passed in constructor order.
     */
    private fun buildPrintBill(
        type: Int,
        templateId: Int?,
        attachFileIds: String?
    ): YunPrintBillIn {
        return YunPrintBillIn(
            type,
            vchType,
            vchCode,
            billNumber,
            templateId,
            attachFileIds,
            bTypeId,
            bTypeName
        )
    }

    /**
     * Builds the print data from the preview rows on the Default dispatcher and base64-encodes it.
     * It sends the data with the token reply's AppId, Token and DiviceID to that reply's Url. One
     * request field gets a random digit from 0 to 9.
     */
    private suspend fun cloudPrint(context: Context, cloudPrintToken: GetCloudPrintTokenRv) {
        val esc = withContext(Dispatchers.Default) {
            PrintDataBuilder.buildPrintData(
                context,
                getPreviewEntities()
            )
        }
        val printRequest = with(cloudPrintToken) {
            PrintCloudIn(
                AppId.orEmpty(),
                Token.orEmpty(),
                DiviceID.orEmpty(),
                Random.nextInt(10).toString(),
                EncodeUtils.base64Encode2String(esc)
            )
        }
        network.post(
            cloudPrintToken.Url.orEmpty(),
            printRequest,
            object : RequestCallback() {
                // Shows the transport error text, or a fixed failure text when there is none.
                // Nothing is stored.
                override fun onFailure(t: Throwable, errorinfo: String?) {
                    super.onFailure(t, errorinfo)
                    errorMessage.postValue(errorinfo ?: "打印失败")
                }

                override fun onSuccess(obj: Any) {
                    // A reply that does not parse as CloudReceiptPrintRv is reported as a print
                    // failure.
                    val rv =
                        ApiJson.parseJson(obj.toString(), CloudReceiptPrintRv::class.java)
                    if (rv != null) {
                        // On return_code 0 the return_data text is shown. The selection is saved
                        // and the bill is marked printed only when printer_state is null or empty.
                        // Any other code shows return_msg.
                        if (rv.return_code == 0) {
                            errorMessage.postValue(rv.return_data.orEmpty())
                            if (rv.printer_state.isNullOrEmpty()) {
                                saveSelectedPrinter()
                                markPrintedOnce()
                            }
                        } else {
                            errorMessage.postValue(rv.return_msg.orEmpty())
                        }
                    } else {
                        errorMessage.postValue("打印失败")
                    }
                }
            })
    }

    /**
     * Checks the printer first and then the template, before any loading state or network work
     * begins.
     */
    fun print(context: Context, templateId: Int?, diviceID: Int?) {
        if (diviceID == null) {
            errorMessage.postValue("请选择打印机")
            return
        }
        if (templateId == null) {
            errorMessage.postValue("请选择云打印模板")
            return
        }

        // Runs the whole receipt flow in sequence: load bill detail, fetch the template and build
        // the preview, fetch a token, then send. If the detail or template fetch fails, or no
        // token is obtained, nothing is sent.
        viewModelScope.launch {
            globalLoading.postValue(true)
            // 获取订单详情
            setPrintEntity(null)
            previewEntities = mutableListOf()
            tryPrintOrderDetail()
            // 获取打印模板
            val templateLoaded = printEntity != null && fetchPrintTemplate(templateId)
            // 获取token
            val token = if (templateLoaded && previewEntities.isNotEmpty()) {
                fetchCloudPrintToken(context, diviceID)
            } else {
                null
            }
            // 打印数据
            if (token != null) {
                cloudPrint(context, token)
            }

            // Every path through the block reaches this line, including the paths where an early
            // step failed.
            globalLoading.postValue(false)
        }
    }

    /**
     * Prints on the server side. It needs a device and at least one of a template ID or attachment
     * file IDs, and either one alone passes the check.
     */
    fun printBill(diviceID: Int?, templateId: Int? = null, attachFileIds: String? = null) {
        if (diviceID == null) {
            errorMessage.postValue("请选择打印机")
            return
        }
        if (templateId == null && attachFileIds == null) {
            errorMessage.postValue("请选择云打印模板")
            return
        }
        globalLoading.postValue(true)
        val printBillIn = buildPrintBill(diviceID, templateId, attachFileIds)
        val type = object : TypeToken<BaseReturnValue>() {}.type
        // Runs outside a coroutine, so loading is switched off inside each callback rather than
        // after the call.
        ApiClient.getInstance().postToService(
            "YunPrintBill",
            "FmcgService",
            printBillIn,
            object : BaseResultCallback<BaseReturnValue>(type) {
                // Replaces the server's message with a fixed failure text and leaves the stored
                // selection and print-once flag untouched.
                override fun onFailulreResult(value: BaseReturnValue?) {
                    super.onFailulreResult(value)
                    errorMessage.postValue("云打印失败")
                    globalLoading.postValue(false)
                }

                override fun onSuccess(result: BaseReturnValue) {
                    // Saves the selection and marks the bill as printed before showing the success
                    // text, in the same order cloudPrint uses.
                    saveSelectedPrinter()
                    markPrintedOnce()
                    errorMessage.postValue("云打印成功")
                    globalLoading.postValue(false)
                }
            })
    }

    /**
     * Returns false only when the bill is flagged OnlyCanPrintOnce and markPrintedOnce has already
     * set its key. With no printerEntity set, printing is allowed.
     */
    fun canPrint(): Boolean {
        printerEntity?.let {
            if (MmkvUtils.getBoolean(getOnlyCanPrintOnceKey()) == true && it.OnlyCanPrintOnce) {
                errorMessage.postValue("只允许打印一次")
                return false
            }
        }
        return true
    }
}
