/*
 * Holds the state of the print preview screen and builds the preview rows for the current
 * document. print checks the stored template setting for vchType and either requests a server
 * template through loadTemplate or builds the rows locally. Both paths refill previewItems and
 * then post refreshCount, so observers re-read the list. checkConnection reports the Bluetooth
 * state and device label through LiveData, and errors arrive through errorMessage. printEntity and
 * vchType must be set first, because print does nothing while printEntity is null.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.app.CheckInApplication
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.entity.hh.PrintTemplateIn
import com.ixlevel.checkin.entity.hh.PrintTemplateRv
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintAndPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.preview.PrintTemplateStore
import com.ixlevel.checkin.fragment.hh.bluetooth.preview.PrintPreviewBuilder as TemplatePreviewBuilder
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.print.MoshiUtil
import com.ixlevel.checkin.utils.print.bluetooth.BlueToothPrintData
import com.google.gson.reflect.TypeToken
import java.util.Date

class PrintPreviewViewModel : BaseViewModel() {
    /**
     * Document type id; it selects the stored template and, on the template path, is mapped to
     * VChType2.
     */
    var vchType = 0
    var printEntity: PrintEntity2? = null
    val errorMessage = MutableLiveData<String>()
    private var pageIndex = MutableLiveData(1)
    val pageCount: MutableLiveData<Int> get() = pageIndex
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    val connected = MutableLiveData<Boolean>()
    val statusText = MutableLiveData<String>()
    /**
     * Filled in place; observers learn of changes through refreshCount rather than receiving the
     * list as a value.
     */
    val previewItems: MutableList<PrintAndPreviewEntity> = mutableListOf()
    val refreshCount = MutableLiveData<Int>()
    private val printingFlag = MutableLiveData(false)
    /**
     * Separator text passed to both preview builders.
     */
    val separator = "- "

    /**
     * Subclassed so the generic PrintTemplateRv type is kept for the callback despite erasure.
     */
    class PrintTemplateTypeToken : TypeToken<PrintTemplateRv>()

    fun print() {
        val entity = printEntity ?: return
        val template = PrintTemplateStore.getTemplate(vchType)
        /**
         * Posted before branching, so it tells observers which path this call takes.
         */
        printingFlag.postValue(template.enableTemplatePrint)
        if (template.enableTemplatePrint) {
            val templateType = template.templateId
            val showIndex = isShowIndex()
            // 将String类型的printSize转换为枚举类型
            val paperWidth = PrintUtil.PrintPaperWidth.values().find { it.size == PrintUtil.getPrintSize() }
                ?: PrintUtil.PrintPaperWidth.MM58
            // Returns at once; the rows arrive later in the network callback, which posts
            // refreshCount itself.
            loadTemplate(templateType, entity, paperWidth, showIndex)
            return
        }
        /**
         * Local builder from this package, distinct from the TemplatePreviewBuilder alias used for
         * server templates.
         */
        val builder = PrintPreviewBuilder
        // 将String类型的printSize转换为枚举类型
        val paperWidth = PrintUtil.PrintPaperWidth.values().find { it.size == PrintUtil.getPrintSize() }
            ?: PrintUtil.PrintPaperWidth.MM58
        val previews = builder.buildPrintPreview(entity, vchType, paperWidth, separator, isShowIndex())
        previewItems.clear()
        previewItems.addAll(previews)
        refreshCount.postValue(refreshCount.value?.plus(1))
    }

    fun checkConnection() {
        val connected = PrintUtil.isConnected(CheckInApplication.getInstance(), bluetoothAdapter)
        if (connected) {
            this.connected.postValue(true)
            statusText.postValue(getDeviceName())
            return
        }
        this.connected.postValue(false)
        statusText.postValue("未连接")
    }

    fun isShowIndex():Boolean{
        return PrintUtil.isShowIndex()
    }

    fun getPrintSize():String{
        return  PrintUtil.getPrintSize()
    }

    private fun getDeviceName(): String {
        val deviceName = PrintUtil.getConnectedDeviceName(CheckInApplication.getInstance())
        return if (deviceName.isNullOrEmpty()) "未知设备" else deviceName
    }


    private fun loadTemplate(
        templateType: Int,
        entity: PrintEntity2,
        paperWidth: PrintUtil.PrintPaperWidth,
        showIndex: Boolean
    ) {
        val token = PrintTemplateTypeToken().type
        // The request carries the document type, the current time in milliseconds and the template
        // id.
        val input = PrintTemplateIn(vchType, Date().time, templateType)
        network.postToService("GetTelPrintTemplate", "FmcgService", input, object : BaseResultCallback<PrintTemplateRv>(token) {
            override fun onFailulreResult(rv: PrintTemplateRv?) {
                loading.postValue(false)
                errorMessage.postValue(rv?.result ?: "")
            }

            override fun onSuccess(rv: PrintTemplateRv?) {
                loading.postValue(false)
                if (rv != null && rv.result == "ok") {
                    // Cleared before parsing, so a template that fails to parse leaves an empty
                    // list and posts no refreshCount.
                    previewItems.clear()
                    val json = rv.TemplateJson
                    val data = MoshiUtil.parseJson(BlueToothPrintData::class.java, json)
                    if (data != null) {
                        val builder = TemplatePreviewBuilder
                        val vchTypeEnum = VChType2.getTypeById(vchType)
                        // The argument order differs from the local builder: separator comes
                        // before paperWidth, and the parsed template data follows.
                        val previews = builder.buildPreview(entity, vchTypeEnum, separator, paperWidth, data, showIndex)
                        previewItems.addAll(previews)
                        refreshCount.postValue(refreshCount.value?.plus(1))
                    } else {
                        errorMessage.postValue("解析模板失败")
                    }
                } else {
                    // Any result other than "ok", or a null response, is posted as an error
                    // message.
                    errorMessage.postValue(rv?.result ?: "")
                }
            }
        })
    }
}
