/*
 * Keeps a cloud-printer list for a screen and sends add/update, delete and list requests to the
 * FmcgService backend through ApiClient. Each call posts loading true, builds a request object and
 * passes postToService a BaseResultCallback built with a Gson type token. That callback clears the
 * flags and publishes the result through LiveData. Loaded printers pile up in a private list that
 * the UI reads through printerListView. loadPrinters(true) starts over, since without reset each
 * successful response is appended.
 */
package com.ixlevel.checkin.fragment.hh.cloudprint

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.hh.GetYunPrinterListIn
import com.ixlevel.checkin.entity.hh.UpdateYunPrinterRv
import com.ixlevel.checkin.entity.hh.YunPrinterModel
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.ui.increment
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.google.gson.reflect.TypeToken

class PrinterListViewModel : BaseViewModel() {

    private val printers = ArrayList<YunPrinterModel>()
    /**
     * This is the same list object as printers under a read-only type, so it reflects every clear
     * and addAll without copying.
     */
    val printerListView: List<YunPrinterModel> = printers

    /**
     * It is increased after each successful load, so observers can take a change as the signal to
     * redraw from printerListView.
     */
    val pageIndex = MutableLiveData<Int>()

    val deleteResult = MutableLiveData<BaseReturnValue>()

    val addOrUpdateResult = MutableLiveData<BaseReturnValue>()

    /**
     * It is sent as Type in the list and delete requests.
     */
    private var filterId = -1

    fun addOrUpdatePrinter(
        filterId: Int,
        diviceID: String,
        checkCode: String,
        remark: String
    ) {
        loading.postValue(true)

        // Type comes from the filterId parameter, which shadows the field of the same name and
        // leaves it unchanged. IsDeleted is 0 here, against 1 in deletePrinter.
        val rv = UpdateYunPrinterRv(
            ID = 0,
            DiviceID = diviceID,
            CheckCode = checkCode,
            Remark = remark,
            IsDeleted = 0,
            DiviceType = "",
            StatusCode = 0,
            Type = filterId
        )
        val type = UpdatePrinterTypeToken().type
        ApiClient.getInstance().postToService(
            "AddOrUpdateYunPrinter",
            "FmcgService",
            rv,
            object : BaseResultCallback<BaseReturnValue>(type) {
                override fun onFailulreResult(value: BaseReturnValue?) {
                    super.onFailulreResult(value)
                    loading.postValue(false)
                    refreshing.postValue(false)
                }

                override fun onSuccess(result: BaseReturnValue) {
                    loading.postValue(false)
                    refreshing.postValue(false)
                    addOrUpdateResult.postValue(result)
                }
            })
    }

    fun deletePrinter(info: YunPrinterModel) {
        loading.postValue(true)

        // The printer's own fields are sent back with IsDeleted set to 1, so only that flag and
        // Type differ from the loaded model.
        val rv = UpdateYunPrinterRv(
            ID = info.ID,
            DiviceID = info.DiviceID,
            CheckCode = info.CheckCode,
            Remark = info.Remark,
            IsDeleted = 1,
            DiviceType = info.DiviceType,
            StatusCode = info.StatusCode,
            Type = filterId
        )
        val type = DeletePrinterTypeToken().type
        ApiClient.getInstance().postToService(
            "DeleteYunPrinter",
            "FmcgService",
            rv,
            object : BaseResultCallback<BaseReturnValue>(type) {
                override fun onFailulreResult(value: BaseReturnValue?) {
                    super.onFailulreResult(value)
                    loading.postValue(false)
                }

                override fun onSuccess(result: BaseReturnValue) {
                    loading.postValue(false)
                    deleteResult.postValue(result)
                }
            })
    }

    fun loadPrinters(reset: Boolean) {
        loading.postValue(true)
        if (reset) {
            // Clearing before the request empties the list at once. Without reset, the response is
            // appended after the rows already held.
            printers.clear()
        }
        val type = PrinterListTypeToken().type
        ApiClient.getInstance().postToService(
            "GetYunPrinterList",
            "FmcgService",
            GetYunPrinterListIn(Type = filterId),
            object : BaseResultCallback<BaseListRV<YunPrinterModel>>(type) {
                override fun onFailulreResult(rv: BaseListRV<YunPrinterModel>?) {
                    super.onFailulreResult(rv)
                    refreshing.postValue(false)
                    loading.postValue(false)
                }

                override fun onSuccess(result: BaseListRV<YunPrinterModel>) {
                    refreshing.postValue(false)
                    loading.postValue(false)
                    printers.addAll(result.ListData)
                    pageIndex.increment()
                }
            })
    }

    /**
     * Named TypeToken subclasses keep the generic type at runtime, so Gson can parse the response
     * into BaseListRV or BaseReturnValue.
     */
    class PrinterListTypeToken : TypeToken<BaseListRV<YunPrinterModel>>()
    class UpdatePrinterTypeToken : TypeToken<BaseReturnValue>()
    class DeletePrinterTypeToken : TypeToken<BaseReturnValue>()
}
