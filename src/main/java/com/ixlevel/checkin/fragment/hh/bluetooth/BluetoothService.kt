/*
 * init is a companion function, reached from Java as BluetoothService.Companion.init. It passes on
 * the application context rather than the caller's, and ignores the manager getInstance returns.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.content.Context
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.BluetoothPrintManager

/**
 * The Bluetooth receipt printer's service: at start-up the application readies the printer
 * connection manager with the application context (init).
 */
class BluetoothService {

    companion object {
        fun init(context: Context) {
            BluetoothPrintManager.getInstance(context.applicationContext)
        }
    }
}
