/*
 * Holds the cloud printer form values and sends them as one add-or-update request. The fragment
 * sets the public fields and then calls submit. The answer comes back through saveResult, and the
 * loading flag brackets the call.
 */
package com.ixlevel.checkin.fragment.hh.cloudprint

import androidx.lifecycle.MutableLiveData
import com.ixlevel.checkin.entity.hh.UpdateYunPrinterRv
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.google.gson.reflect.TypeToken

class AddCloudPrintViewModel : BaseViewModel() {

    val saveResult = MutableLiveData<BaseReturnValue>()

    var deviceId = ""
    var checkCode = ""
    var remark = ""
    var deviceType = ""
    var statusCode = 0
    var id = 0

    var type = 0

    // 始终为 0，仅作为请求参数传递
     private var printerCategory= 0

    /**
     * Positional arguments, so their order has to match the UpdateYunPrinterRv constructor. id
     * stays 0 unless the fragment loaded an existing printer.
     */
    private fun buildRequest() = UpdateYunPrinterRv(
        id,
        deviceId,
        checkCode,
        remark,
        printerCategory,
        deviceType,
        statusCode,
        type
    )

    fun submit() {
        loading.postValue(true)

        val rv = buildRequest()

        val resultType = object : TypeToken<BaseReturnValue>() {}.type

        ApiClient.getInstance().postToService(
            "AddOrUpdateYunPrinter",
            "FmcgService",
            rv,
            object : BaseResultCallback<BaseReturnValue>(resultType) {

                // Only the flags are cleared here and saveResult is not posted, so the fragment's
                // result observer gets nothing from this path.
                override fun onFailulreResult(value: BaseReturnValue) {
                    super.onFailulreResult(value)
                    loading.postValue(false)
                    refreshing.postValue(false)
                }

                override fun onSuccess(result: BaseReturnValue) {
                    loading.postValue(false)
                    refreshing.postValue(false)
                    // postValue accepts a call from any thread and delivers to observers on the
                    // main thread.
                    saveResult.postValue(result)
                }
            }
        )
    }
}
