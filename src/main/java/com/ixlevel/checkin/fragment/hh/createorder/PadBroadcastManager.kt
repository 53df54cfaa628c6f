/*
 * Keeps the list of scanner broadcast settings (alias, action, extra key) stored in MMKV under
 * "PDABroadcastConfig". Construction seeds six built-in entries when the stored list is missing or
 * empty. Every other method reads the stored list again; add and remove write the whole list back.
 * Two entries match when alias, action and filter are all equal.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import com.ixlevel.checkin.entity.hh.PDABroadcastEntity
import com.ixlevel.checkin.manager.ManagerBase
import com.ixlevel.checkin.utils.MmkvUtils
import com.google.gson.reflect.TypeToken

class PadBroadcastManager : ManagerBase() {
    /**
     * Built-in defaults, written only by initDefaultBroadcasts.
     */
    private val sunmiPda = PDABroadcastEntity(
        "商米PDA",
        "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED",
        "data"
    )
    private val xunhuaPda =
        PDABroadcastEntity("讯华PDA", "com.rscja.android.DATA_RESULT", "data")
    /**
     * Same action and extra key as dewirPda, only the alias differs.
     */
    private val chenliychePda =
        PDABroadcastEntity("傅里叶PDA", "com.barcode.sendBroadcast", "BARCODE")
    private val uroviewPda = PDABroadcastEntity(
        "优博讯PDA",
        "android.intent.ACTION_DECODE_DATA",
        "barcode_string"
    )
    private val dewirPda =
        PDABroadcastEntity("德威尔PDA", "com.barcode.sendBroadcast", "BARCODE")
    private val hikvisionPda =
        PDABroadcastEntity("海康威视PDA", "android.intent.ACTION_SCAN_OUTPUT", "barcode")

    /**
     * Seeds only when nothing is stored, so edited lists survive; removing every entry brings the
     * defaults back at the next construction.
     */
    init {
        val list = MmkvUtils.getList<PDABroadcastEntity>(
            "PDABroadcastConfig",
            object : TypeToken<List<PDABroadcastEntity>>() {}.type
        )
        if (list == null || list.isEmpty()) {
            initDefaultBroadcasts()
        }
    }

    private fun initDefaultBroadcasts() {
        MmkvUtils.putObject(
            "PDABroadcastConfig",
            mutableListOf(
                sunmiPda,
                xunhuaPda,
                chenliychePda,
                uroviewPda,
                dewirPda,
                hikvisionPda
            )
        )
    }

    /**
     * Appends without checking for duplicates; containsBroadcast can be used first.
     */
    override fun addBroadcast(broadcastEntity: PDABroadcastEntity) {
        val list = MmkvUtils.getList<PDABroadcastEntity>(
            "PDABroadcastConfig",
            object : TypeToken<List<PDABroadcastEntity>>() {}.type
        ).toMutableList()
        list.add(broadcastEntity)
        MmkvUtils.putObject("PDABroadcastConfig", list)
    }

    /**
     * Returns at the first entry equal in all three fields.
     */
    override fun containsBroadcast(broadcastEntity: PDABroadcastEntity): Boolean {
        MmkvUtils.getList<PDABroadcastEntity>(
            "PDABroadcastConfig",
            object : TypeToken<List<PDABroadcastEntity>>() {}.type
        ).forEach {
            if (it.alias == broadcastEntity.alias && it.action == broadcastEntity.action && it.filter == broadcastEntity.filter)
                return true
        }
        return false
    }

    override fun getBroadcasts(): List<PDABroadcastEntity> {
        return MmkvUtils.getList(
            "PDABroadcastConfig",
            object : TypeToken<List<PDABroadcastEntity>>() {}.type
        )
    }

    override fun removeBroadcast(broadcastEntity: PDABroadcastEntity) {
        val list = MmkvUtils.getList<PDABroadcastEntity>(
            "PDABroadcastConfig",
            object : TypeToken<List<PDABroadcastEntity>>() {}.type
        )
        // Removes from a copy so the list being iterated is left as it is.
        val newList = mutableListOf<PDABroadcastEntity>()
        newList.addAll(list)
        list.forEachIndexed { index, pdaBroadcastEntity ->
            if (pdaBroadcastEntity.alias == broadcastEntity.alias && pdaBroadcastEntity.action == broadcastEntity.action && pdaBroadcastEntity.filter == broadcastEntity.filter) {
                newList.removeAt(index)
                MmkvUtils.putObject("PDABroadcastConfig", newList)
                return
            }
        }
    }
}
