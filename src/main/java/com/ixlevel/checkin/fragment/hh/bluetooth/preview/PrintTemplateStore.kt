/*
 * Keeps one PrintTemplateEntity per index in MMKV storage, each under its own key. Reads go
 * through getTemplate, which saves a default entity the first time an index is missing. The update
 * methods start from that stored or newly saved entity, change one or two fields and write the
 * whole object back.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.preview

import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintTemplateEntity
import com.ixlevel.checkin.utils.MmkvUtils

object PrintTemplateStore {

    /**
     * Index 2 gives the key computer_print_template-2, and every method derives the same key from
     * the index.
     */
    private fun templateKey(index: Int): String =
        "computer_print_template-${index}"

    /**
     * 生成默认模板并保存
     */
    private fun createDefaultTemplate(index: Int): PrintTemplateEntity {
        return PrintTemplateEntity().apply {
            MmkvUtils.putParcelable(templateKey(index), this)
        }
    }

    /**
     * 获取打印模板，不存在时自动创建默认模板
     */
    fun getTemplate(index: Int): PrintTemplateEntity {
        val key = templateKey(index)

        return MmkvUtils.getParcelable(key, PrintTemplateEntity::class.java)
            ?: createDefaultTemplate(index)
    }

    /**
     * 更新模板名称与模板ID
     */
    fun updateTemplate(index: Int, templateName: String, templateId: Int) {
        val key = templateKey(index)

        val model = getTemplate(index).apply {
            this.templateName = templateName
            this.templateId = templateId
        }

        MmkvUtils.putParcelable(key, model)
    }

    /**
     * 设置模板启用状态
     */
    fun setTemplateEnabled(index: Int, enabled: Boolean) {
        val key = templateKey(index)

        val model = getTemplate(index).apply {
            enableTemplatePrint = enabled
        }

        MmkvUtils.putParcelable(key, model)
    }
}
