/*
 * Stores the label print field list, with a show flag and an editable display name for each field,
 * under its own storage key, apart from the plain settings list. loadSettings reads the stored
 * list. When that list comes back empty, it builds and saves the twelve default fields, all shown
 * and named after themselves. updateEntity and resetSettings both go through loadSettings, so the
 * first call to any of the three writes the defaults.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import com.ixlevel.checkin.entity.hh.LabelPrintEntity2
import com.ixlevel.checkin.entity.hh.LabelPrintFieldEnum
import com.ixlevel.checkin.utils.MmkvUtils
import com.google.gson.reflect.TypeToken

class LabelPrintSettingNameRepository {

    /**
     * 存储key
     */
    private val storageKey = "LabelPrintSettingName"

    /**
     * 实体map
     */
    private val entityMap get() = mapOf(
        "商品名称" to LabelPrintEntity2(LabelPrintFieldEnum.PFullName.id, true, "商品名称", "商品名称"),
        "商品编号" to LabelPrintEntity2(LabelPrintFieldEnum.PUserCode.id, true, "商品编号", "商品编号"),
        "单位" to LabelPrintEntity2(LabelPrintFieldEnum.PUnit.id, true, "单位", "单位"),
        "单位关系" to LabelPrintEntity2(LabelPrintFieldEnum.PUnitRelations.id, true, "单位关系", "单位关系"),
        "零售价" to LabelPrintEntity2(LabelPrintFieldEnum.PRetailPrice.id, true, "零售价", "零售价"),
        "预设售价1" to LabelPrintEntity2(LabelPrintFieldEnum.PResetPriceOne.id, true, "预设售价1", "预设售价1"),
        "预设售价2" to LabelPrintEntity2(LabelPrintFieldEnum.PResetPriceTwo.id, true, "预设售价2", "预设售价2"),
        "预设售价3" to LabelPrintEntity2(LabelPrintFieldEnum.PResetPriceThree.id, true, "预设售价3", "预设售价3"),
        "最近折后进价" to LabelPrintEntity2(LabelPrintFieldEnum.PLastDisPrice.id, true, "最近折后进价", "最近折后进价"),
        "最低售价" to LabelPrintEntity2(LabelPrintFieldEnum.PLowestPrice.id, true, "最低售价", "最低售价"),
        "条码" to LabelPrintEntity2(LabelPrintFieldEnum.PBarCode.id, true, "条码", "条码"),
        "打印时间" to LabelPrintEntity2(LabelPrintFieldEnum.PTime.id, true, "打印时间", "打印时间")
    )

    /**
     * 初始配置列表
     */
    private fun buildDefaultSettings(): List<LabelPrintEntity2> = mutableListOf<LabelPrintEntity2>().apply {
        // The array fixes the default order. entityMap is a getter, so each call builds fresh
        // entity objects and no default instance is shared between lists.
        arrayOf("商品名称", "商品编号", "单位", "单位关系", "零售价", "预设售价1", "预设售价2", "预设售价3", "最近折后进价", "最低售价", "条码", "打印时间")
            .map {
                // A name missing from entityMap throws here instead of leaving a gap in the list.
                add(entityMap[it] ?: error(""))
            }
    }

    /**
     * Every entry whose id matches, duplicates included, gets the new flag and name in place, and
     * then the whole list is saved again. An id that matches nothing saves the list unchanged.
     */
    fun updateEntity(id: Int, show: Boolean, showName: String) {
        loadSettings().run {
            val data: MutableList<LabelPrintEntity2> = mutableListOf<LabelPrintEntity2>()
            map {
                if (it.id == id) {
                    it.apply {
                        this.showName = showName
                        this.show = show
                    }
                }
                data.add(it)
            }
            saveSettings(data)
        }
    }

    /**
     * 获取打印页所有字段，如果本地记录为空，则返回一份初始配置
     */
    fun loadSettings(): List<LabelPrintEntity2> =
        MmkvUtils.getList<LabelPrintEntity2>(storageKey, object : TypeToken<List<LabelPrintEntity2>>() {}.type).run {
            // An empty stored list is treated as no record. The defaults are saved, so the next
            // load reads them back from storage.
            if (isEmpty()) buildDefaultSettings().also { saveSettings(it) }
            else this
        }

    /**
     * 重置打印页个性化配置
     */
    fun resetSettings(): List<LabelPrintEntity2> {
        // Removing the key first makes the following load find nothing and rebuild the defaults.
        MmkvUtils.remove(storageKey)
        return loadSettings()
    }

    /**
     * 保存个性化配置
     */
    fun saveSettings(list: List<LabelPrintEntity2>) {
        MmkvUtils.putObject(storageKey, list)
    }
}
