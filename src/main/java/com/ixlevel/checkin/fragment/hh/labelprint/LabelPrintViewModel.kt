/*
 * Holds the label print screen's state: the chosen print type, the preview entities built from it,
 * and the printer connection status. setPrintType must be called before generatePreview, which
 * otherwise does nothing. Each rebuild replaces the contents of entities in place and then sets
 * refreshCountLiveData. checkConnection uses the default Bluetooth adapter and publishes a
 * connected flag and a status text.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import android.bluetooth.BluetoothAdapter
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.ixlevel.checkin.app.CheckInApplication
import com.ixlevel.checkin.entity.hh.LabelPrintPType
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.newhh.base.BaseViewModel

class LabelPrintViewModel : BaseViewModel() {

    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    val stepLiveData = MutableLiveData<Int>(1)
    private var printType: LabelPrintPType? = null
    val entities = mutableListOf<LabelPrintPreviewHelper.PrintAndPreviewEntity>()

    val refreshCountLiveData = MutableLiveData<Int>()
    val connectedLiveData = MutableLiveData<Boolean>()
    val statusTextLiveData = MutableLiveData<String>()

    fun generatePreview(context: Context) {
        printType?.let {
            LabelPrintPreviewHelper.buildPreviewEntities(it, context).run {
                entities.clear()
                entities.addAll(this)
                // The entities list itself is not observable, so assigning this value is what
                // notifies observers that it was rebuilt.
                refreshCountLiveData.value = refreshCountLiveData.value?.plus(1)
            }
        }
    }

    fun checkConnection() {
        if (PrintUtil.isConnected(CheckInApplication.getInstance(), bluetoothAdapter)) {
            // The connected flag is published before the status text. LiveData values assigned
            // this way must be set on the main thread.
            connectedLiveData.value = true
            statusTextLiveData.value = getDeviceName()
        } else {
            connectedLiveData.value = false
            statusTextLiveData.value = "未连接"
        }
    }

    private fun getDeviceName(): String {
        return PrintUtil.getDeviceName(CheckInApplication.getInstance())
            .let { if (it.isNullOrEmpty()) "未知设备" else it }
    }

    fun setPrintType(type: LabelPrintPType?) {
        printType = type
    }
}
