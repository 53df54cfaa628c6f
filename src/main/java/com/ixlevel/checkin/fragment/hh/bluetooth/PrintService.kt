/*
 * startPrint returns at once, and the bytes are built a single time however many copies are asked
 * for. The same array is queued before autoConnect runs, so the jobs are already waiting when a
 * connection is made.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.app.Activity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintAndPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.print.PrintDataBuilder
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.BluetoothPrintManager

/**
 * Prints preview entities on the Bluetooth receipt printer: the ESC bytes are built on a worker
 * thread (images are downloaded there) and queued once per copy with BluetoothPrintManager.
 */
object PrintService {

    @JvmStatic
    fun startPrint(activity: Activity, copies: Int, data: List<PrintAndPreviewEntity>) {
        // Only the application context goes into the thread, so the activity is not held while
        // images download.
        val context = activity.applicationContext
        Thread({
            val bytes = PrintDataBuilder.buildPrintData(context, data)
            val queue = ArrayList<ByteArray>()
            // Zero or negative copies still print one.
            repeat(copies.coerceAtLeast(1)) { queue.add(bytes) }
            val manager = BluetoothPrintManager.getInstance(context)
            manager.enqueue(queue)
            manager.autoConnect()
        }, "bluetooth-print").start()
    }
}
