/*
 * Keeps the ordered list of label print fields and their show flags under one storage key. When
 * nothing is stored, it returns twelve defaults and saves them on first use. It has no per-field
 * update: callers change the entities and pass the whole list to saveSettings. resetSettings
 * removes the key so that the next load writes the defaults again.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import com.ixlevel.checkin.entity.hh.LabelPrintEntity
import com.ixlevel.checkin.entity.hh.LabelPrintFieldEnum
import com.ixlevel.checkin.utils.MmkvUtils
import com.google.gson.reflect.TypeToken

/**
 * 打印字段配置存取中间类
 */
class LabelPrintSettingRepository {

    /**
     * 存储key
     */
    private val storageKey = "LabelPrintSetting"

    /**
     * 实体map
     */
    private val entityMap get() = mapOf(
        "商品名称" to LabelPrintEntity(LabelPrintFieldEnum.PFullName.id, "商品名称", true),
        "商品编号" to LabelPrintEntity(LabelPrintFieldEnum.PUserCode.id, "商品编号", true),
        "单位" to LabelPrintEntity(LabelPrintFieldEnum.PUnit.id, "单位", true),
        "单位关系" to LabelPrintEntity(LabelPrintFieldEnum.PUnitRelations.id, "单位关系", false),
        "零售价" to LabelPrintEntity(LabelPrintFieldEnum.PRetailPrice.id, "零售价", true),
        "预设售价1" to LabelPrintEntity(LabelPrintFieldEnum.PResetPriceOne.id, "预设售价1", false),
        "预设售价2" to LabelPrintEntity(LabelPrintFieldEnum.PResetPriceTwo.id, "预设售价2", false),
        "预设售价3" to LabelPrintEntity(LabelPrintFieldEnum.PResetPriceThree.id, "预设售价3", false),
        "最近折后进价" to LabelPrintEntity(LabelPrintFieldEnum.PLastDisPrice.id, "最近折后进价", false),
        "最低售价" to LabelPrintEntity(LabelPrintFieldEnum.PLowestPrice.id, "最低售价", false),
        "条码" to LabelPrintEntity(LabelPrintFieldEnum.PBarCode.id, "条码", true),
        "打印时间" to LabelPrintEntity(LabelPrintFieldEnum.PTime.id, "打印时间", false)
    )

    /**
     * 初始配置列表
     */
    private fun buildDefaultSettings(): List<LabelPrintEntity> = mutableListOf<LabelPrintEntity>().apply {
        // Five of the twelve defaults start shown, which is exactly the most that
        // LabelPrintAdapter lets a user select at once.
        arrayOf("商品名称", "商品编号", "单位", "单位关系", "零售价", "预设售价1", "预设售价2", "预设售价3", "最近折后进价", "最低售价", "条码", "打印时间")
            .map {
                // This fails at once if the array and entityMap disagree on a name.
                add(entityMap[it] ?: error(""))
            }
    }

    /**
     * 获取打印页所有字段，如果本地记录为空，则返回一份初始配置
     */
    fun loadSettings(): List<LabelPrintEntity> =
        MmkvUtils.getList<LabelPrintEntity>(storageKey, object : TypeToken<List<LabelPrintEntity>>() {}.type).run {
            // The defaults are saved before they are returned, so later loads read the stored
            // copy.
            if (isEmpty()) buildDefaultSettings().also { saveSettings(it) }
            else this
        }

    /**
     * 重置打印页个性化配置
     */
    fun resetSettings(): List<LabelPrintEntity> {
        MmkvUtils.remove(storageKey)
        return loadSettings()
    }

    /**
     * 保存个性化配置
     */
    fun saveSettings(list: List<LabelPrintEntity>) {
        MmkvUtils.putObject(storageKey, list)
    }
}
