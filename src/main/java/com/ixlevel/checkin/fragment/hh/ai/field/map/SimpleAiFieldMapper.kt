/*
 * Provides a plain mapper whose handleAiData recognises only the exact headers 数量, 单价, 单位 and 商品全名
 * and ignores every other column. Matching rules and saving are delegated to a private
 * DefaultAiFieldMapImp.
 */
package com.ixlevel.checkin.fragment.hh.ai.field.map

import com.ixlevel.checkin.entity.hh.AiFieldListEntity
import com.ixlevel.checkin.utils.ui.orDefault
import com.ixlevel.checkin.vo.`in`.PTypeForAI

class SimpleAiFieldMapper : AiFieldMapper {

    private val delegate = DefaultAiFieldMapImp()

    override fun handleAiData(context: AiFieldMapContext) {
        // Appends to any list already in the context instead of pairing by index, so calling this
        // twice adds each row twice.
        val res = context.pTypeForAiList ?: mutableListOf()
        context.tabRes.forEachIndexed { index, it ->
            val pTypeForAi = PTypeForAI()
            it.keys.forEach { key ->
                when (key) {
                     "数量" -> {
                        // Text that is not a valid decimal yields null here before orDefault is
                        // applied.
                        pTypeForAi.Qty = it[key]?.toBigDecimalOrNull().orDefault()

                    }

                    "单价" -> {
                        pTypeForAi.Price = it[key]?.toBigDecimalOrNull().orDefault()

                    }

                    "单位" -> {
                        pTypeForAi.Unit = it[key] ?: ""

                    }


                    "商品全名"-> {
                        pTypeForAi.FullName = it[key] ?: ""

                    }


                }
                // This is the 1-based row position; a row with no keys does not get OrderID
                // assigned.
                pTypeForAi.OrderID = index + 1
            }

            res.add(pTypeForAi)

        }
        context.pTypeForAiList = res
    }

    override fun matchFieldRules(context: AiFieldMapContext) {
        delegate.matchFieldRules(context)
    }

    override fun saveAiFieldList(aiFieldEntity: AiFieldListEntity) {
        delegate.saveAiFieldList(aiFieldEntity)
    }
}
